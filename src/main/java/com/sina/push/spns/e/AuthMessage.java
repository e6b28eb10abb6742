/*
 * Serialises an authentication request into a binary packet of type 12. The builder chain's order
 * is the wire layout the peer parses: the strings aid, gdid, client UA and token, then appId,
 * gsid, uid and master.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

public class AuthMessage {

	private String  gdid;
	private String  aid;
	private String  clientUa;	
	private String  tokenId;
	private int     appId;
	private String  gsid;
	private int     uid;
	private int     master;
	
	public AuthMessage(String aid, String gdid, String clientUa, String tokenId, int appId, String gsid, int uid, int master) {
		this.aid = aid;
		this.gdid = gdid;
		this.clientUa = clientUa;		
		this.tokenId = tokenId;
		this.appId = appId;
		this.gsid = gsid;
		this.uid = uid;
		this.master = master;
	}

	/**
	 * Each call takes the next shared sequence number by post-increment; once the counter passes
	 * 255 the byte cast keeps only its low 8 bits, e.g. 300 goes out as 44.
	 */
	public BinMessage toPacket() {
		// message type 12; integers are written with the given width
		PacketBuilder packer = new PacketBuilder((byte) ProtocolConstants.HEAD, (byte) 12, (byte) ProtocolConstants.sequence++);
		return packer.putString(aid).putString(gdid).putString(clientUa).putString(tokenId).putInt(appId, 2).putString(gsid).putInt(uid,4).putInt(master,1).build();
	}

	@Override
	public String toString() {
		return "AuthMessage ["  + "gdid=" + gdid + ", aid=" + aid + ", client_ua=" + clientUa + ", tokenid=" + tokenId + ", appid=" + appId + ", gsid=" + gsid
				+ ", uid=" + uid + ", master=" + master + "]";
	}

}

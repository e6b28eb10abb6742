/*
 * Serialises a connect request as a type-21 packet with the same kinds of fields as AuthMessage,
 * but in a different order and with uid as a long.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

public class ConnectMessage {

	private String aid;
	private String gdid;
	private String clientUa;
	private int appId;
    private String gsid;
    private long uid;
    private String tokenId;
	private int master;

	/**
	 * Parameter order differs from AuthMessage's: tokenId comes after uid here, so check call
	 * sites when switching between them.
	 */
	public ConnectMessage(String aid, String gdid, String clientUa, int appId, String gsid, long uid,String tokenId, int master) {
		this.aid = aid;
		this.gdid = gdid;
		this.clientUa = clientUa;
		this.appId = appId;
        this.gsid = gsid;
        this.uid = uid;
        this.tokenId = tokenId;
		this.master = master;
	}

	/**
	 * Wire order is aid, gdid, client UA, appId in 2 bytes, gsid, uid via putLong, token, then
	 * master in 1 byte; the token follows uid here but precedes appId in AuthMessage, so the two
	 * layouts are not interchangeable.
	 */
	public BinMessage toPacket() {
		PacketBuilder packer = new PacketBuilder((byte) ProtocolConstants.HEAD, (byte) 21, (byte) ProtocolConstants.sequence++);
		return packer.putString(aid).putString(gdid).putString(clientUa).putInt(appId,2).putString(gsid).putLong(uid).putString(tokenId).putInt(master,1).build();
	}

    @Override
    public String toString() {
        return "ConnectMessage [" +
                "aid=" + aid +
                ", gdid=" + gdid +
                ", client_ua=" + clientUa +
                ", appid=" + appId +
                ", gsid=" + gsid +
                ", uid=" + uid +
                ", tokenid=" + tokenId +
                ", master=" + master +
                ']';
    }
}

/*
 * Serialises a login request as a type-14 packet.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

public class LoginMessage {

	private String gdid;
	private int appId;
	private String aid;
	private int master;

	/**
	 * Parameter order matches the wire order used in toPacket.
	 */
	public LoginMessage(String gdid, int appId, String aid, int master) {
		this.aid = aid;
		this.gdid = gdid;
		this.appId = appId;
		this.master = master;
	}

	/**
	 * gdid goes first, before appId and aid, unlike the messages that start with aid; appId takes
	 * 2 bytes and master 1.
	 */
	public BinMessage toPacket() {
		PacketBuilder packer = new PacketBuilder((byte) ProtocolConstants.HEAD, (byte) 14, (byte) ProtocolConstants.sequence++);
		return packer.putString(gdid).putInt(appId,2).putString(aid).putInt(master,1).build();
	}

	@Override
	public String toString() {
		return "LoginMessage [gdid=" + gdid  + ", appid=" + appId + ", aid=" + aid +", master=" + master + "]";
	}

}

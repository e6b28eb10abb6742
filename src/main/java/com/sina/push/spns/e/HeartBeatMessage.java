/*
 * Builds the keep-alive packet, type 16, from the aid string followed by appId in 2 bytes.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

public class HeartBeatMessage {

	private String aid;
    private int appId;

	public HeartBeatMessage(String aid, int  appId) {
		this.aid = aid;
		this.appId = appId;
	}

	/**
	 * Every heartbeat uses up one sequence number from the counter that all other outgoing
	 * messages share.
	 */
	public BinMessage toPacket() {
		PacketBuilder packer = new PacketBuilder((byte) ProtocolConstants.HEAD, (byte) 16, (byte) ProtocolConstants.sequence++);
		return packer.putString(aid).putInt(appId, 2).build();
	}


	@Override
	public String toString() {
		return "HeartBeatMessage [aid=" + aid + ", appid=" + appId +  "]";
	}

}

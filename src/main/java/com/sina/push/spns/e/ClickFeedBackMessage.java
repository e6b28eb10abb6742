/*
 * Reports that a pushed message was clicked, as a type-22 packet holding msgId, aid and time.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

public class ClickFeedBackMessage {

	private String  msgId;
	private String  aid;
	private int     time;

	public ClickFeedBackMessage(String msgId, String aid, int time) {
		this.msgId = msgId;
		this.aid = aid;
		this.time = time;
	}

	/**
	 * time is written in 4 bytes after the two strings; the peer reads this fixed order.
	 */
	public BinMessage toPacket() {
		PacketBuilder packer = new PacketBuilder((byte) ProtocolConstants.HEAD, (byte) 22, (byte) ProtocolConstants.sequence++);
		return packer.putString(msgId).putString(aid).putInt(time,4).build();
	}

	public String getMsgId() {
		return msgId;
	}

	@Override
	public String toString() {
		return "ClickFeedBackMessage [msgid=" + msgId + ", aid=" + aid + ",time=" + time +"]";
	}

}

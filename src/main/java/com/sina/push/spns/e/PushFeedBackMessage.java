/*
 * Acknowledges receipt of a pushed message as a type-18 packet holding only the message id and aid
 * strings, in that order.
 */
package com.sina.push.spns.e;

import com.sina.push.spns.g.BinMessage;
import com.sina.push.spns.g.PacketBuilder;
import com.sina.push.spns.g.ProtocolConstants;

public class PushFeedBackMessage {

	private String  msgId;
	private String  aid;

	public PushFeedBackMessage(String msgId, String aid) {
		this.msgId = msgId;
		this.aid = aid;
	}

	/**
	 * Unlike the click report, no timestamp is sent.
	 */
	public BinMessage toPacket() {
		PacketBuilder packer = new PacketBuilder((byte) ProtocolConstants.HEAD, (byte) 18, (byte) ProtocolConstants.sequence++);
		return packer.putString(msgId).putString(aid).build();
	}

	@Override
	public String toString() {
		return "PushFeedBackMessage [msgid=" + msgId + ", aid=" + aid + "]";
	}

}

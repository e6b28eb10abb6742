/*
 * Event that wraps the PushDataPacket taken from PushMsgRecvService's start intent; getPayload
 * returns it as an Object.
 */
package com.sina.push.spns.receiver;

import com.sina.push.spns.response.PushDataPacket;

/** Carries a received push message. */
public class PacketEvent implements IEvent {

	private final PushDataPacket payload;

	public PacketEvent(PushDataPacket payload) {
		this.payload = payload;
	}

	@Override
	public Object getPayload() {
		return payload;
	}
}

/*
 * Event that wraps the text extra of PushMsgRecvService's start intent, returned as an Object.
 */
package com.sina.push.spns.receiver;

/** Carries a text message. */
public class StrEvent implements IEvent {

	private final String payload;

	public StrEvent(String payload) {
		this.payload = payload;
	}

	@Override
	public Object getPayload() {
		return payload;
	}
}

package com.sina.push.spns.receiver;

/** Carries the aid the push server assigned. */
public class AidEvent implements IEvent {

	private final String payload;

	public AidEvent(String payload) {
		this.payload = payload;
	}

	@Override
	public Object getPayload() {
		return payload;
	}
}

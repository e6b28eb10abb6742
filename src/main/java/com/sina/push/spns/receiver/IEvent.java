package com.sina.push.spns.receiver;

/** An event that the push service hands to the app's PushMsgRecvService. */
public interface IEvent {
	Object getPayload();
}

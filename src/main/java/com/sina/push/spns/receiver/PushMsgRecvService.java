package com.sina.push.spns.receiver;

import android.app.Service;
import android.content.Intent;

import com.sina.push.spns.response.PushDataPacket;

/**
 * The app's end of the push service: started with the message action, it turns the intent into an
 * event for {@link #onPush}.
 */
public abstract class PushMsgRecvService extends Service {

	public static final String EXTRA_PACKET = "key.push.packet";
	public static final String EXTRA_AID = "key.push.aid";
	public static final String EXTRA_TEXT = "key.push.text";

	public abstract void onPush(IEvent event);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			intent.setExtrasClassLoader(PushDataPacket.class.getClassLoader());
			if (intent.hasExtra(EXTRA_PACKET)) {
				onPush(new PacketEvent((PushDataPacket) intent.getParcelableExtra(EXTRA_PACKET)));
			} else if (intent.hasExtra(EXTRA_AID)) {
				onPush(new AidEvent(intent.getStringExtra(EXTRA_AID)));
			} else if (intent.hasExtra(EXTRA_TEXT)) {
				onPush(new StrEvent(intent.getStringExtra(EXTRA_TEXT)));
			}
		}
		return START_NOT_STICKY;
	}
}

package com.sina.push.spns.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sina.push.spns.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The service's alarms and the managers that they drive. Alarm types: 1 state check, 2 heartbeat,
 * 3 log config check, 4 HTTP push, 5 push task check, 6 log upload; each fires its action
 * followed by the app id, which AlarmReceiver handles.
 */
public class PushCore {

	private static final String[] ACTIONS = {null, "com.sina.check.state.action.", "com.sina.heartbeat.action.",
			"com.sina.log.event.check.action.", "com.sina.httppushtask.action.", "com.sina.pushtask.isruning.action.",
			"com.sina.log.event.upload.action."};

	final PushConfig clientInfo;
	final PushTaskManager pushTaskManager;
	final LogManager logManager = new LogManager();
	private final SinaPushService service;
	private final Map<Integer, PendingIntent> pendingIntents = new HashMap<Integer, PendingIntent>();

	PushCore(SinaPushService service) {
		this.service = service;
		this.clientInfo = service.clientInfo;
		this.pushTaskManager = service.pushManager;
	}

	IntentFilter alarmFilter() {
		IntentFilter filter = new IntentFilter();
		for (int i = 1; i < ACTIONS.length; i++) {
			filter.addAction(ACTIONS[i] + clientInfo.getAppId());
		}
		return filter;
	}

	/** Fires alarm {@code type} at {@code triggerAtTime} (elapsed realtime), then every {@code interval} ms. */
	synchronized void setAlarm(int type, long interval, long triggerAtTime) {
		PendingIntent pi = pendingIntents.get(type);
		if (pi == null) {
			Intent intent = new Intent(ACTIONS[type] + clientInfo.getAppId()).setPackage(service.getPackageName());
			pi = PendingIntent.getBroadcast(service, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			pendingIntents.put(type, pi);
		}
		Logger.debug("setAlarm type=" + type + ", interval=" + interval + ", trigger=" + triggerAtTime);
		alarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, interval, pi);
	}

	synchronized void cancelAlarm(int type) {
		PendingIntent pi = pendingIntents.remove(type);
		if (pi != null) {
			alarmManager().cancel(pi);
		}
	}

	synchronized void cancelAll() {
		for (PendingIntent pi : pendingIntents.values()) {
			alarmManager().cancel(pi);
		}
		pendingIntents.clear();
	}

	public void schedule(int type, long interval, long triggerAtTime) {
		setAlarm(type, interval, triggerAtTime);
	}

	public void cancel(int type) {
		cancelAlarm(type);
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
	}
}

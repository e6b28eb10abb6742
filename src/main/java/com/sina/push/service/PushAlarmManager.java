/*
 * Schedules and cancels wake-up alarms for the push service and turns their broadcasts back into
 * push channel commands. setAlarm builds one cached broadcast PendingIntent per alarm type, stores
 * it in pendingIntents and arms it on the elapsed-realtime clock. Every read or change of alarm
 * state locks on that map. AlarmReceiver is registered through registerAction and matches each
 * incoming action against fixed prefixes ending in the app id. A match sends command code 600, 601
 * or 602 to the service's push channel. The service calls unregister and clearAlarms from its
 * onDestroy.
 */
package com.sina.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sina.push.model.Command;
import com.sina.push.utils.LocalLogWriter;
import com.sina.push.utils.LogUtil;
import com.sina.push.utils.PreferenceUtil;

import java.util.Collection;
import java.util.HashMap;

/**
 * 闹钟报警管理
 */
public class PushAlarmManager {


	private volatile static int wakeLockCount = 0;
	private PreferenceUtil preferenceUtil = null;

	/**
	 * Cached PendingIntent per alarm type; this map is also the lock object for every method that
	 * touches alarm state.
	 */
	private HashMap<Integer, PendingIntent> pendingIntents = new HashMap<Integer, PendingIntent>();
	/**
	 * Last interval given to setAlarm for each type, removed again by cancelAlarm and clearAlarms.
	 */
	private SparseArray<Long> alarmIntervals = new SparseArray<Long>();

	private final SinaPushService service;
	private AlarmManager alarmManager;
	/**
	 * Set by registerAction, so that unregister calls unregisterReceiver only after a registration
	 * has happened.
	 */
	private boolean registered = false;
	private AlarmReceiver alarmReceiver;

	public PushAlarmManager(SinaPushService spservice) {
		this.service = spservice;
		preferenceUtil = PreferenceUtil.getInstance(spservice);
		alarmManager = (AlarmManager) spservice.getSystemService(Context.ALARM_SERVICE);

		this.initReceiver();
	}

	private void initReceiver() {
		alarmReceiver = new AlarmReceiver();
	}

	private void logAlarms() {
		// Logs the count and each type with its PendingIntent; every caller holds the
		// pendingIntents lock while it runs.
		StringBuffer all = new StringBuffer("Alarm:[all=" + pendingIntents.size() + ";type=");
		Object[] objects = pendingIntents.keySet().toArray();
		for (int i = 0; i < pendingIntents.size(); i++) {
			all.append(objects[i] + ",").append(pendingIntents.get(objects[i]));
		}
		all.append("]");
		LogUtil.info(all.toString());
	}

	/**
	 * 注销相应receiver
	 */
	public void unregister() {
		LogUtil.info("PushAlarmManager.unregister: isRegister=" + registered);

		if (null != alarmReceiver && registered) {
			registered = false;
			service.unregisterReceiver(alarmReceiver);
		}
	}

	/**
	 * 取消指定类型的Alarm
	 */
	public void cancelAlarm(int alarmType) {
		synchronized (pendingIntents) {

			// Both the interval and the cached PendingIntent are dropped, so a later setAlarm for
			// this type creates a fresh PendingIntent; cancelling a type that was never set only
			// logs.
			if (null != alarmIntervals.get(alarmType)) alarmIntervals.remove(alarmType);
			PendingIntent pendingIntent = pendingIntents.get(alarmType);
			if (pendingIntent != null) {
				pendingIntents.remove(alarmType);
				alarmManager.cancel(pendingIntent);
				LogUtil.info("cancleAlarm type=" + alarmType);
			} else {
				LogUtil.info("cancleAlarm[type=" + alarmType + "] not get PendingIntent");
			}
			this.logAlarms();
		}
	}

	/**
	 * 设置指定类型的Alarm, 在triggerAtTime(elapsedRealtime)触发
	 */
	public void setAlarm(int alarmType, long elapsed, long triggerAtTime) {
		synchronized (pendingIntents) {
			alarmIntervals.put(alarmType, elapsed);

			// Only types 2 (heartbeat action) and 5 (task-running action) map to an intent; any
			// other type with no cached intent returns here without arming, after its interval has
			// already been stored.
			PendingIntent pendingIntent = pendingIntents.get(alarmType);
			if (pendingIntent == null) {
				Intent intent = null;
				switch (alarmType) {
					case 2:
						intent = new Intent("com.sina.heartbeat.action." + preferenceUtil.getAppid());
						break;
					case 5:
						intent = new Intent("com.sina.pushtask.isruning.action." + preferenceUtil.getAppid());
						break;
					default:
						break;
				}

				if (null == intent) return;

				// Both types use request code 0 and flags 0, and their different action strings
				// keep the two PendingIntents distinct.
				pendingIntent = PendingIntent.getBroadcast(service, 0, intent, 0);
				pendingIntents.put(alarmType, pendingIntent);
				LogUtil.info("regisiter alarm = " + alarmType + ", inteval=" + elapsed + ", triggerAtTime=" + triggerAtTime);
				this.logAlarms();
			}

			// From API 19 a plain set() may be deferred and batched, so setExact is used to keep
			// the trigger time; triggerAtTime must come from SystemClock.elapsedRealtime, as
			// ELAPSED_REALTIME_WAKEUP requires.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				LogUtil.debug("API >= 19, Use Exact Alarm");
				alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
			} else {
				LogUtil.debug("API < 19, Use Normal Alarm");
				alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
			}
		}

	}

	/**
	 * 指定的action进行注册
	 */
	public void registerAction(String action) {

		LogUtil.info("PushAlarmManager.register: action=" + action);

		if (TextUtils.isEmpty(action)) {
			return;
		}

		// The same alarmReceiver instance is registered with a filter for the given action; an
		// empty action returns earlier and leaves the flag unchanged.
		registered = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action);
		service.registerReceiver(alarmReceiver, intentFilter);
	}


	public void clearAlarms() {
		synchronized (pendingIntents) {
			Collection<PendingIntent> collection = pendingIntents.values();

			for (PendingIntent pi : collection) {
				alarmManager.cancel(pi);
			}
			this.logAlarms();

			// The map is cleared only after each of its PendingIntents has been cancelled with the
			// AlarmManager.
			pendingIntents.clear();
			alarmIntervals.clear();
		}
	}



	/**
	 * Each action compared below is a fixed prefix followed by the current app id, so broadcasts
	 * for another app id do not match.
	 */
	private class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			try {
				LogUtil.info("AlarmReceiver onReceive firstly, mWakeLockCount: " + wakeLockCount);

				if (null == intent) {
					return;
				}

				String action = intent.getAction();

				// The state-check and log-event actions are matched but only ignored or logged.
				if (("com.sina.check.state.action." + preferenceUtil.getAppid()).equals(action)) {

				} else if (("com.sina.heartbeat.action." + preferenceUtil.getAppid()).equals(action)) {
					LogUtil.info("AlarmReceiver onReceive, HEART_BEAT_ACTION_PREFIX");
					LocalLogWriter.getInstance(context).writeLog(new String[]{"AlarmReceiver onReceive, HEART_BEAT_ACTION_PREFIX"});
					// Each heartbeat alarm sends command 600 on channel 0 to the push channel;
					// this branch does not re-arm the heartbeat alarm.
					Command command = new Command();
					command.setChannelCode(0);
					command.setCmdCode(600);
					service.getPushChannel().handleCommand(command);

				} else if (("com.sina.log.event.check.action." + preferenceUtil.getAppid()).equals(action)) {
					LogUtil.debug("检测Log设置接口");

				} else if (("com.sina.pushtask.isruning.action." + preferenceUtil.getAppid()).equals(action)) {
					LogUtil.info("AlarmReceiver onReceive, PUSHTASK_ISRUNING_ACTION_PREFIX");
					LocalLogWriter.getInstance(context).writeLog(new String[]{"AlarmReceiver onReceive, PUSHTASK_ISRUNING_ACTION_PREFIX"});
					Command command = new Command();
					command.setChannelCode(0);
					command.setCmdCode(602);
					service.getPushChannel().handleCommand(command);
					// The task check re-arms itself: the old alarm and its cached PendingIntent
					// are removed, then a new one fires 600000 ms (ten minutes) later, e.g. at
					// elapsedRealtime 5000 the next trigger is 605000.
					cancelAlarm(5);
					long elapsedTime = 600000L;
					long triggerAtTime = SystemClock.elapsedRealtime() + elapsedTime;
					setAlarm(5, elapsedTime, triggerAtTime);
				} else if (("com.sina.httppushtask.action." + preferenceUtil.getAppid()).equals(action)) {
					Command command = new Command();
					command.setChannelCode(0);
					command.setCmdCode(601);
					service.getPushChannel().handleCommand(command);
				}

				LogUtil.info("AlarmReceiver onReceive , action: " + intent.getAction());
			} catch (Exception e) {
				// Any failure while handling is logged together with the action and not thrown
				// back to the system.
				LogUtil.error("AlarmReceiver onReceive err:" + e.toString() + "action: " + intent.getAction());
			} finally {
				LogUtil.info("AlarmReceiver onReceive finally, mWakeLockCount: " + wakeLockCount);
			}
		}
	}

	/**
	 * 检查注册
	 */

	public boolean hasAlarm(int alarmType) {
		synchronized (pendingIntents) {
			this.logAlarms();
			boolean result = false;
			// Returns true from setAlarm for that type until cancelAlarm or clearAlarms removes
			// its PendingIntent.
			if (null != pendingIntents) {
				result = pendingIntents.containsKey(alarmType);
				LogUtil.info("containAlarm function is invoked! result:" + result);
			} else {
				LogUtil.info("containAlarm function is invoked! result:" + result);
			}

			return result;
		}
	}

	@Override
	public String toString() {
		synchronized (pendingIntents) {
			// Same summary as logAlarms but lists only the types, and it is both logged and
			// returned.
			StringBuffer all = new StringBuffer("Alarm:[all=" + pendingIntents.size() + ";type=");
			Object[] objects = pendingIntents.keySet().toArray();
			for (int i = 0; i < pendingIntents.size(); i++) {
				all.append(objects[i] + ",");
			}
			all.append("]");
			LogUtil.info(all.toString());
			return all.toString();
		}
	}
}

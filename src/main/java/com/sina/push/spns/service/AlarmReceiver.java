/*
 * Dispatches the push service's alarm broadcasts by action. Each action name ends in the client's
 * app id, so alarms of different apps on one device don't cross. A heartbeat alarm either sends a
 * heartbeat or, if the connection was active within the interval, re-arms itself. The other
 * actions hand off to the log manager or the push task manager.
 */
package com.sina.push.spns.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.sina.push.spns.utils.Logger;

class AlarmReceiver extends BroadcastReceiver {

	final PushCore core;

	AlarmReceiver(PushCore core) {
		this.core = core;
	}

	@Override
	public void onReceive(final Context ctx, final Intent orgIntent) {
		try {
			if (orgIntent != null) {
				String action = orgIntent.getAction();
				if (("com.sina.check.state.action." + core.clientInfo.getAppId()).equals(action)) {
					// state check alarm: nothing to do
				}
				else if (("com.sina.heartbeat.action." + core.clientInfo.getAppId()).equals(action)
						&& core.pushTaskManager.getPushTask() != null) {
					long hb = core.pushTaskManager.getPushTask().getHeartbeatInfo().getInterval();
					long la = core.pushTaskManager.getPushTask().getHeartbeatInfo().getLastActiveTime();
					Logger.debug("HB lastActive=" + la + ", interval=" + hb);
					// Both times are on the elapsedRealtime clock. Example: interval 60000, last
					// active 100000, now 130000 gives 30000 < 60000, so alarm 2 is cancelled and
					// set again with the time 160000 instead of sending a heartbeat.
					if (SystemClock.elapsedRealtime() - la < hb) {
						Logger.debug("Alarm HB: delayed!");
						core.cancelAlarm(2);
						core.setAlarm(2, hb, la + hb);
					} else {
						if (core.pushTaskManager.getPushTask() != null) {
							Logger.debug("Alarm HB: sent!");
							core.pushTaskManager.getPushTask().sendHeartbeat();
						}
					}
				}
				else if (("com.sina.log.event.check.action." + core.clientInfo.getAppId()).equals(action)) {
					Logger.debug("检测Log设置接口");
					core.logManager.checkLogConfig();
				}
				else if (("com.sina.log.event.upload.action." + core.clientInfo.getAppId()).equals(action)) {
				    core.logManager.uploadLog();	
				}
				else if (("com.sina.pushtask.isruning.action." + core.clientInfo.getAppId()).equals(action)) {
					core.pushTaskManager.checkPushTaskRunning();
				}
				else if (("com.sina.httppushtask.action." + core.clientInfo.getAppId()).equals(action)) {	
						if(core.pushTaskManager.getPushTask() != null)
						core.pushTaskManager.getPushTask().onAlarm(4);
				}
				Logger.debug("AlarmReceiver onReceive , action: "
						+ orgIntent.getAction());
			}
		} catch (Exception e) {
			// Any exception from the handlers above is logged here and not rethrown from
			// onReceive.
			Logger.error("AlarmReceiver onReceive err:" + e.toString()
					+ "action: " + orgIntent.getAction());
		}

	}



}

/*
 * Keeps at most one PushTask. start and stop are synchronized so two callers cannot start two
 * tasks, while the volatile field lets getPushTask and send read it without the lock.
 */
package com.sina.push.spns.service;

import com.sina.push.spns.e.ClickFeedBackMessage;
import com.sina.push.spns.task.PushTask;

/** Runs the one PushTask of the service while it is the master. */
class PushTaskManager {

	private final SinaPushService service;
	private volatile PushTask task;

	PushTaskManager(SinaPushService service) {
		this.service = service;
	}

	synchronized void start() {
		// A task whose loop has ended is replaced by a new one.
		if (task == null || !task.isRunning()) {
			task = new PushTask(service);
			task.start();
		}
	}

	synchronized void stop() {
		if (task != null) {
			task.stop();
			task = null;
		}
	}

	PushTask getPushTask() {
		return task;
	}

	void checkPushTaskRunning() {
		// Only the master restarts its task; a slave, or a service whose election has not begun,
		// does nothing.
		if (service.selfInfo != null && service.selfInfo.getRole() == ServiceRole.Master) {
			start();
		}
	}

	void send(ClickFeedBackMessage message) {
		// Read once, so a concurrent stop that clears the field cannot cause a call on null.
		PushTask t = task;
		if (t != null) {
			t.onClickFeedback(message);
		}
	}
}

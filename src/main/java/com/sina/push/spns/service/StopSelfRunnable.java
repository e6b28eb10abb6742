/*
 * Wraps stopping the push service as a Runnable, logging just before and after stopSelf is called.
 */
package com.sina.push.spns.service;

import com.sina.push.spns.utils.Logger;

class StopSelfRunnable implements Runnable {
	final SinaPushService service;
	StopSelfRunnable(SinaPushService service) {
		this.service = service;
	}
	public void run() {
		Logger.error("before stopself");
		service.stopSelf();
		Logger.error("after stopself");
	}
}

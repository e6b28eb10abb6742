/*
 * Runs the master election loop. While this service is a Slave with no known master, it keeps its
 * push manager stopped and broadcasts its info. After more than 5000 ms since searchStartTime with
 * no answer, it makes itself Master and starts pushing. Once it is Master or has a master, the
 * monitor stops and alarm 1 is set with 300000 ms.
 */
package com.sina.push.spns.service;

import android.os.SystemClock;

import com.sina.push.spns.utils.Logger;

class MonitorRunnable implements Runnable {

	final MasterMonitor monitor;
	MonitorRunnable(MasterMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void run() {
		try {
			while (monitor.running) {
				if (monitor.service.selfInfo.getRole() == ServiceRole.Slave) {
					monitor.service.pushManager.stop();
					if (monitor.service.masterInfo == null) {
						if (System.currentTimeMillis() - monitor.service.searchStartTime > 5000L) {
							Logger.info("MASTER is self, appid=" + monitor.service.selfInfo.getAppId());
							monitor.service.selfInfo.setRole(ServiceRole.Master);
							monitor.service.pushManager.start();
						} else {
							Logger.debug("Slave search... my-appid=" + monitor.service.selfInfo.getAppId());
							monitor.service.broadcastInfo();
						}
					}
				}
				if (monitor.service.selfInfo.getRole() == ServiceRole.Master || monitor.service.masterInfo != null) {
					// stop clears running and interrupts this same thread, so the sleep below
					// throws and the empty catch ends run.
					monitor.stop();
					monitor.service.pushCore.setAlarm(1, 300000L, SystemClock.elapsedRealtime());
				}
				Thread.sleep(monitor.randomDelay());
			}
		} catch (InterruptedException e) {
		}
	}
}

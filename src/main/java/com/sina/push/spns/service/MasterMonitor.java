/*
 * Holds the state for a background thread running MonitorRunnable, which reads the running flag,
 * waits randomDelay between rounds and calls stop when the master search ends.
 */
package com.sina.push.spns.service;

class MasterMonitor {

	final SinaPushService service;
	private final long timeoutMillis;
	volatile boolean running;
	private Thread thread;

	MasterMonitor(SinaPushService service) {
		this.service = service;
		running = false;
		timeoutMillis = 5000L; // 5s
		thread = new Thread(new MonitorRunnable(this));
	}

	final long randomDelay() {
		// Between 500 ms inclusive and 1500 ms exclusive.
		return (long) (500 + Math.random() * 1000);
	}

	public void start() {
		running = true;
		thread.start();
	}

	public void stop() {
		running = false;
		thread.interrupt();
	}
}

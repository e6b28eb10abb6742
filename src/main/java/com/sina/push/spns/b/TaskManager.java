/*
 * Holds pending data tasks under a string id; removing one runs it and then releases it, which
 * starts its icon task.
 */
package com.sina.push.spns.b;

import com.sina.push.spns.service.SinaPushService;

import java.util.HashMap;

public class TaskManager {
	
	private SinaPushService service;
	/**
	 * Raw map from id to DataTask; removeTask casts each value back to DataTask.
	 */
	private HashMap tasks = null;
	
	public TaskManager(SinaPushService service) {
		this.service = service;
		this.tasks = new HashMap();
	}
	
	public void removeTask(String guidTmp) {
		DataTask task = (DataTask) tasks.remove(guidTmp);
		if (task != null) {
			task.execute();
			task.release();
		}
		// Runs even when no task matched the id.
		System.gc();
	}

}

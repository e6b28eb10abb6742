/*
 * Base for a unit of work on a received packet, paired with an icon task that release starts
 * afterwards.
 */
package com.sina.push.spns.b;

import com.sina.push.spns.response.PushDataPacket;

public abstract class DataTask {
	
	protected PushDataPacket packet;
	protected IconTask       iconTask;
	
	public abstract void execute();
	
	/**
	 * Drops the packet and then starts the icon task, so execute must run before release, as
	 * TaskManager calls them.
	 */
	public void release() {
		packet = null;
		iconTask.start();
		iconTask = null;
	}

}

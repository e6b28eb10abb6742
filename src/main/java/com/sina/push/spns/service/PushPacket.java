/*
 * Common base for the messages the services exchange through Messenger: an app id, a type that
 * callers use as the Message what code, and a counter. Subclasses fill the per-instance bundle in
 * toBundle, so repeated calls reuse and overwrite one Bundle.
 */
package com.sina.push.spns.service;

import android.os.Bundle;

public abstract class PushPacket {

	private String appId;
	private int type;
	private int counter;
	protected Bundle bundle = new Bundle();

	public void setType(int t) {
		this.type = t;
	}

	public abstract Bundle toBundle();

	public abstract PushPacket fromBundle(Bundle bundle);

	// set
	public void setAppId(String value) {
		this.appId = value;
	}

	// get
	public int getType() {
		return this.type;
	}

	public String getAppId() {
		return this.appId;
	}

	public int getCounter() {
		return counter;
	}

	public void increment() {
		counter++;
	}

}

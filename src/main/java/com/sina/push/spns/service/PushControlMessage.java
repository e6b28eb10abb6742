/*
 * Register and unregister message between services. Only the app id and type travel, under the
 * keys appid and type, which fromBundle reads back; the type is left for the caller to set.
 */
package com.sina.push.spns.service;

import android.os.Bundle;

public class PushControlMessage extends PushPacket {

	public PushControlMessage() {

	}

	public Bundle toBundle() {
		bundle.putString("appid", getAppId());
		bundle.putInt("type", getType());
		return bundle;
	}

	public PushPacket fromBundle(Bundle b) {
		this.setAppId(b.getString("appid"));
		this.setType(b.getInt("type"));
		return this;
	}

}

/*
 * Carries a push payload between services as message type 3. It packs the app id, the type and the
 * Parcelable PushDataPacket into a Bundle and reads them back under the same keys.
 */
package com.sina.push.spns.service;

import android.os.Bundle;

import com.sina.push.spns.response.PushDataPacket;

public class PushDataMessage extends PushPacket {

	private PushDataPacket payload;

	public PushDataMessage() {
		// push data message type
		setType(3);
	}

	public Bundle toBundle() {
		bundle.putString("appid", getAppId());
		bundle.putInt("type", getType());
		bundle.putParcelable("payload", getPayload());
		return bundle;
	}

	public PushPacket fromBundle(Bundle bundle) {
		return readBundle(bundle);
	}

	public void setPayload(PushDataPacket payload) {
		this.payload = payload;
	}

	public PushDataPacket getPayload() {

		return payload;
	}

	public PushDataMessage readBundle(Bundle b) {
		this.setAppId(b.getString("appid"));
		this.setType(b.getInt("type"));
		// The receiving side must set the bundle's class loader before this, as
		// ServiceMessageHandler does, or the payload can't be unparcelled.
		this.setPayload((PushDataPacket) b.getParcelable("payload"));
		return this;
	}

}

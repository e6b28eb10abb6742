/*
 * Rebuilds a PushServiceInfo from a Parcel by reading role, IP address, action, app id and random
 * id in that fixed order, so the writer must use the same order and types.
 */
package com.sina.push.spns.service;

import android.os.Parcel;
import android.os.Parcelable;

final class PushServiceInfoCreator implements
		Parcelable.Creator<PushServiceInfo> {

	public PushServiceInfo createFromParcel(Parcel source) {

		PushServiceInfo info = new PushServiceInfo();
		// The role travels as its ordinal: 0 is Slave, 1 is Master.
		info.setRole(ServiceRole.values()[source.readInt()]);
		info.setIpAddress(source.readString());
		info.setAction(source.readString());
		info.setAppId(source.readString());
		info.setRandomId(source.readLong());
		return info;
	}

	public PushServiceInfo[] newArray(int size) {
		return new PushServiceInfo[size];
	}
}

/*
 * Holds one push service's identity for the election and carries it across processes as a
 * Parcelable. writeToParcel writes the role ordinal, IP address, action, app id and random id in
 * that order, and whatever reads the parcel must take them back in the same order. equals and
 * hashCode judge identity by the app id alone.
 */
package com.sina.push.spns.service;

import android.os.Parcel;
import android.os.Parcelable;

/** A push service as the master election sees it; two are the same when their app ids are. */
public class PushServiceInfo implements Parcelable {

	public static final Creator<PushServiceInfo> CREATOR = new PushServiceInfoCreator();

	/**
	 * Every info starts as slave; the role travels as its ordinal, so the order of the ServiceRole
	 * constants is part of the parcel.
	 */
	private ServiceRole role = ServiceRole.Slave;
	private String ipAddress;
	private String action;
	private String appId;
	private long randomId;
	private String packageName;

	public PushServiceInfo() {
	}

	ServiceRole getRole() {
		return role;
	}

	void setRole(ServiceRole role) {
		this.role = role;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public long getRandomId() {
		return randomId;
	}

	public void setRandomId(long randomId) {
		this.randomId = randomId;
	}

	/** Known for the own service only; the parcel does not carry it. */
	public String getPackageName() {
		return packageName;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(role.ordinal());
		dest.writeString(ipAddress);
		dest.writeString(action);
		dest.writeString(appId);
		dest.writeLong(randomId);
	}

	@Override
	public boolean equals(Object o) {
		// Only app ids count; an info whose app id is null equals nothing, itself included.
		return o instanceof PushServiceInfo && appId != null && appId.equals(((PushServiceInfo) o).appId);
	}

	@Override
	public int hashCode() {
		// Matches equals: a null app id hashes to 0.
		return appId == null ? 0 : appId.hashCode();
	}
}

package com.sina.push.spns.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The message id of a clicked notification, sent to the push service for click feedback. */
public class ClickFeedBean implements Parcelable {

	private final String msgId;

	public ClickFeedBean(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgId() {
		return msgId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
	}

	public static final Creator<ClickFeedBean> CREATOR = new Creator<ClickFeedBean>() {
		public ClickFeedBean createFromParcel(Parcel source) {
			return new ClickFeedBean(source.readString());
		}

		public ClickFeedBean[] newArray(int size) {
			return new ClickFeedBean[size];
		}
	};
}

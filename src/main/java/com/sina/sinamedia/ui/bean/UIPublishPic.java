/*
 * Parcelable picture in an article being published, with display and source paths, an upload URL,
 * a caption and a title-picture flag. writeToParcel and the private Parcel constructor must handle
 * the same ten values in the same order, with booleans stored as bytes.
 */
package com.sina.sinamedia.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UIPublishPic implements Parcelable {
    public String showPath; // 显示的图片
    public String path;
    public String name;
    public String type;
    public long size;

    public boolean isTitlePic; // 是否作为标题图
    public String picDescription;

    public String uploadUrl;
    public boolean isSpecial;
    public boolean isNetPic;

    public UIPublishPic() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.showPath);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeLong(this.size);
        // Flags are written as 1 for true and 0 for false, and the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.isTitlePic ? (byte) 1 : (byte) 0);
        dest.writeString(this.picDescription);
        dest.writeString(this.uploadUrl);
        dest.writeByte(this.isSpecial ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNetPic ? (byte) 1 : (byte) 0);
    }

    private UIPublishPic(Parcel in) {
        this.showPath = in.readString();
        this.path = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.size = in.readLong();
        this.isTitlePic = in.readByte() != 0;
        this.picDescription = in.readString();
        this.uploadUrl = in.readString();
        this.isSpecial = in.readByte() != 0;
        this.isNetPic = in.readByte() != 0;
    }

    /**
     * Factory that Android uses to recreate single items and arrays from a Parcel.
     */
    public static final Creator<UIPublishPic> CREATOR = new Creator<UIPublishPic>() {
        public UIPublishPic createFromParcel(Parcel source) {
            return new UIPublishPic(source);
        }

        public UIPublishPic[] newArray(int size) {
            return new UIPublishPic[size];
        }
    };

}

/*
 * Parcelable model for one local or cloud media file in a gallery, holding path, type, size,
 * dimensions, duration and thumbnail. Items are identified by path plus id. writeToParcel and the
 * private Parcel constructor write and read fields in the same sequence, so any new field must be
 * added to both at the same position.
 */
package com.sina.sinamedia.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UIGallery implements Parcelable {
    public int fileType;
    public boolean isCloud; // 是否为网络上的图片
    public boolean isSelected; // 是否被选中

    public String path;
    public String name;
    public String type; // 显示类型
    public long time;
    public long size;
    public long width;
    public long height;
    public long duration;
    public String thumb; // 缩略图
    /**
     * Defaults to 0, so items built through the constructors compare by path alone unless id is
     * set.
     */
    public long id = 0;

    public UIGallery() {

    }

    public UIGallery(String path) {
        this.path = path;
    }

    /**
     * Leaves duration, thumb, id and both flags at their defaults.
     */
    public UIGallery(String path, String name
            , String type, long time
            , long size, int fileType
            , long width, long height) {

        this.path = path;
        this.name = name;
        this.type = type;
        this.time = time;
        this.size = size;
        this.fileType = fileType;
        this.width = width;
        this.height = height;
    }

    @Override
    public int hashCode() {
        // Adds id to the path hash and truncates the result to int; for example, a path hash of 10
        // and an id of 5 yield 15. path must be non-null.
        return (int) (this.path.hashCode() + this.id);
    }

    @Override
    public boolean equals(Object o) {
        // Casts without a type check, so only UIGallery arguments are expected; TextUtils treats
        // two null paths as equal.
        UIGallery uiGallery = (UIGallery) o;
        return TextUtils.equals(this.path, uiGallery.path) && this.id == uiGallery.id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fileType);
        // Booleans are stored as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.isCloud ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeLong(this.time);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.thumb);
        // id is written after thumb and before width rather than in declaration order, and the
        // reader mirrors this exact sequence.
        dest.writeLong(this.id);
        dest.writeLong(this.width);
        dest.writeLong(this.height);
    }

    private UIGallery(Parcel in) {
        this.fileType = in.readInt();
        // Any nonzero byte reads back as true.
        this.isCloud = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.path = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.time = in.readLong();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.thumb = in.readString();
        this.id = in.readLong();
        this.width = in.readLong();
        this.height = in.readLong();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<UIGallery> CREATOR = new Creator<UIGallery>() {
        public UIGallery createFromParcel(Parcel source) {
            return new UIGallery(source);
        }

        public UIGallery[] newArray(int size) {
            return new UIGallery[size];
        }
    };

}

/*
 * Parcelable picture to preview, holding a path plus flags for a network source and GIF format.
 * The writer and the private Parcel constructor use the same order: the path first, then the two
 * flags as bytes.
 */
package com.sina.sinamedia.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UIPreviewPic implements Parcelable {
    public String path;
    public boolean isNetPic;
    public boolean isGif;

    public UIPreviewPic() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeByte(this.isNetPic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGif ? (byte) 1 : (byte) 0);
    }

    private UIPreviewPic(Parcel in) {
        this.path = in.readString();
        // Any nonzero byte reads back as true.
        this.isNetPic = in.readByte() != 0;
        this.isGif = in.readByte() != 0;
    }

    public static final Creator<UIPreviewPic> CREATOR = new Creator<UIPreviewPic>() {
        public UIPreviewPic createFromParcel(Parcel source) {
            return new UIPreviewPic(source);
        }

        public UIPreviewPic[] newArray(int size) {
            return new UIPreviewPic[size];
        }
    };
}

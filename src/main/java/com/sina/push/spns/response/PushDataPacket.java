/*
 * Bundles everything one push delivers to the app: the raw JSON from the server, message ID, app
 * ID, a list of click actions, the display description and a Bundle of extra string values. As a
 * Parcelable it writes and reads these in a fixed order, with the actions and display data
 * parcelled through their own classes. Extras decide whether the app handles the message itself,
 * through the handle_by_app key.
 */
package com.sina.push.spns.response;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PushDataPacket implements Parcelable{

    /**
     * Extra key read by isHandleByApp; only the value "1" counts as true.
     */
    public static final String KEY_HANDLE_BY_APP = "handle_by_app"; 
    
    /**
     * Field order here must mirror writeToParcel: JSON, message ID, app ID, actions, display data,
     * extras.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public PushDataPacket createFromParcel(Parcel source) {
            PushDataPacket data = new PushDataPacket();
            data.setSrcJson(source.readString());
            data.setMsgID(source.readString());
            data.setAppID(source.readInt());
            // Reads the actions into the instance's own empty list using the ACTS creator, which
            // matches writeTypedList on the writing side.
            source.readTypedList(data.getACTS(), ACTS.CREATOR);
            // MPS's class loader is passed so the nested Parcelable can be found; if no display
            // data was written this yields null and getMPS returns null.
            data.setMPS(source.readParcelable(MPS.class.getClassLoader()));
            data.setExtra(source.readBundle());
            return data;
        }

        @Override
        public PushDataPacket[] newArray(int size) {
            return new PushDataPacket[size];
        }
        
    };

    /**
     * MPS:推送消息可展示信息
     */
    private MPS mMPS;
    /**
     * ACTS：推送消息点击响应事件
     */
    private ArrayList mACTS = new ArrayList();
    private String msgID;
    private int mAppID;
    
    /**
     * Never reassigned, so the Bundle always exists and isHandleByApp can read from it without a
     * null check.
     */
    private Bundle mExtra = new Bundle();
    /**
     * 服务端下发的原始json
     */
    private String srcJson;

    
    public void addActs(ACTS acts) {
        mACTS.add(acts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getACTS() {
        return mACTS;
    }

    public int getAppID() {
        return mAppID;
    }
    
    public Bundle getExtra() {
        return mExtra;
    }

    public MPS getMPS() {
        return mMPS;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSrcJson() {
        return srcJson;
    }
    
    /**
     * "1" returns true; "0", "true", or a missing key all return false.
     */
    public boolean isHandleByApp() {
        String result = mExtra.getString(PushDataPacket.KEY_HANDLE_BY_APP);
        if (result != null &&  result.equals("1")) {
            return true;
        }
        return false;
    }
    
    public void putExtra(String key, String value) {
        this.mExtra.putString(key, value);
    }

    /**
     * Unlike setExtra, this replaces the list reference, so the caller's list becomes the one
     * later appended to by addActs.
     */
    public void setACTS(ArrayList ACTS) {
        this.mACTS = ACTS;
    }

    public void setAppID(int appID) {
        this.mAppID = appID;
    }

    /**
     * Merges into the existing Bundle instead of replacing it; keys present in both keep the new
     * value and other earlier keys remain.
     */
    public void setExtra(Bundle extra) {
        this.mExtra.putAll(extra);
    }

    /**
     * Takes a Parcelable so it can accept readParcelable's result directly, and casts it to MPS;
     * any other Parcelable type fails the cast.
     */
    public void setMPS(Parcelable MPS) {
        this.mMPS = (MPS) MPS;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setSrcJson(String srcJson) {
        this.srcJson = srcJson;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(srcJson);
        dest.writeString(msgID);
        dest.writeInt(mAppID);
        dest.writeTypedList(mACTS);
        // Writes the display data with its class name and flags 0, so readParcelable can recreate
        // it.
        dest.writeParcelable(mMPS, 0);
        dest.writeBundle(mExtra);
    }
}

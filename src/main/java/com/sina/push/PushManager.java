package com.sina.push;

import android.content.Context;

import com.sina.push.spns.PushSystemMethod;

/** Client API of the MPS channel: the aid that the push server assigned to this app. */
public class PushManager {

    private final Context mContext;

    private PushManager(Context context) {
        mContext = context;
    }

    public static PushManager getInstance(Context context) {
        return new PushManager(context);
    }

    public String getAid() {
        return PushSystemMethod.getInstance(mContext).getAid();
    }
}

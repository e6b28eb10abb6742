// Stand-in for the Weibo sign-in service (no such service runs here): the account it "signs in".
// Tests or a debug start set these fields; with no token, sign-in answers onCancel. The open API
// stand-in keeps the statuses posted.
package com.sina.weibo.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class WeiboStandIn {
    public static String accessToken;
    public static String expiresIn = "86400";
    public static String uid;
    public static String name;
    public static String avatarLarge;
    public static String description;
    public static final List<JSONObject> statuses = new ArrayList<>();

    private WeiboStandIn() {
    }
}

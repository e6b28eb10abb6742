// Stand-in for the Weibo sign-in service (no such service runs here): the account it "signs in".
// Tests or a debug start set these fields; with no token, sign-in answers onCancel.
package com.sina.weibo.sdk;

public final class WeiboStandIn {
    public static String accessToken;
    public static String expiresIn = "86400";
    public static String uid;
    public static String name;
    public static String avatarLarge;
    public static String description;

    private WeiboStandIn() {
    }
}

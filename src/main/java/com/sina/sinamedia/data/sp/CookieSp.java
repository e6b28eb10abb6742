/*
 * Stores a single network cookie string in its own preferences file; the getter returns null until
 * one has been saved.
 */
package com.sina.sinamedia.data.sp;

public class CookieSp extends BaseSp {
    private static final String SP_NAME = "sina_cn_cookie";
    private static final String NET_COOKIE = "net_cookie";

    public CookieSp() {
        super(SP_NAME);
    }

    public String getNetCookie() {
        return getStringSync(NET_COOKIE);
    }

    public void setNetCookie(String netCookie) {
        putString(NET_COOKIE, netCookie);
    }
}

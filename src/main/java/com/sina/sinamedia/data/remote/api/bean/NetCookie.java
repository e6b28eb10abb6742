/*
 * Holds a return code, a message and a nested Data block with an expiry time, a domain and a
 * name-to-value cookie map.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.HashMap;

public class NetCookie {
    public int retcode;
    public String msg;
    public Data data;

    /**
     * Non-static inner class, so constructing it needs an outer NetCookie instance.
     */
    public class Data {
        public long expiretime;
        public String domain;
        public HashMap<String, String> cookieMap;
    }
}

/*
 * Push constants: the integers are the pushOsType codes PushServiceHelper sends to the server, and
 * PushKeys holds the ids, keys and intent actions given to the push library at setup.
 */
package com.sina.sinamedia.push;

public class PushConstantData {
    public static final int ANDROID = 1;
    public static final int MIUI = 2;
    public static final int MPS = 4;
    public static final int HUAWEI = 5;

    public interface PushKeys {
        String AppId = "6037";
        String MI_APP_ID = "YOUR_MI_APP_ID";
        String MI_APP_KEY = "YOUR_MI_APP_KEY";
        String MPS_APP_ID = "";

        String ServiceAction = "sina.push.spns.action.service.6037";
        String MessageAction = "sina.push.spns.action.msgreceive.6037";
    }
}

/*
 * Fixed strings: intent extra keys that the update service writes and reads, plus APK_NAME and
 * SWVERSION values.
 */
package com.sina.sinamedia.update;

/**
 * desc:  升级常量
 *
 */
public class UpdateConstant {

    public static final String INTENT_DOWNLOAD_URL = "download_url";
    public static final String INTENT_DOWNLOAD_NAME = "download_name";
    public static final String APK_NAME = "sina_media";

    public static final String SWVERSION = "1200";
}

/*
 * Stores the app version string in the config preferences file; getAppVersion returns null until a
 * version has been set.
 */
package com.sina.sinamedia.data.sp;

/**
 * 一些配置数据
 * 1. 版本
 */
public class ConfigSp extends BaseSp {

    private static final String SP_NAME = "config";
    private static final String APP_VERSION = "app_version";

    ConfigSp() {
        super(SP_NAME);
    }

    public void setAppVersion(String version) {
        putString(APP_VERSION, version);
    }

    public String getAppVersion() {
        return getStringSync(APP_VERSION);
    }
}

package com.sina.sinavideo.sdk;

/**
 * The upgrade the plugin config server offers: its version and where to download it.
 */
public class PluginUpgradeInfo {

    private int mUpgradeVersion;
    private String mApkFileUrl;

    public int getUpgradeVersion() {
        return mUpgradeVersion;
    }

    public void setUpgradeVersion(int upgradeVersion) {
        mUpgradeVersion = upgradeVersion;
    }

    public void setApkFileUrl(String apkFileUrl) {
        mApkFileUrl = apkFileUrl;
    }
}

/*
 * Maps H5 module names to their online URLs in the h5_modules_online file; unknown names return
 * null.
 */
package com.sina.sinamedia.data.sp;

public class H5ModulesOnlineSp extends BaseSp {
    private static final String SP_NAME = "h5_modules_online";

    H5ModulesOnlineSp() {
        super(SP_NAME);
    }


    public void setH5ModuleOnlineUrl(String name, String url) {
        putString(name, url);
    }

    public String getH5ModuleOnlineUrl(String name) {
        return getStringSync(name);
    }
}

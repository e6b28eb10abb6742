/*
 * Maps H5 module names to version strings in the h5_modules file, returning null for a module
 * never recorded.
 */
package com.sina.sinamedia.data.sp;

public class H5ModulesSp extends BaseSp {

    private static final String SP_NAME = "h5_modules";

    H5ModulesSp() {
        super(SP_NAME);
    }


    public void setH5ModuleVersion(String name, String version) {
        putString(name, version);
    }

    public String getH5ModuleVersion(String name) {
        return getStringSync(name);
    }
}

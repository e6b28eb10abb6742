/*
 * Records when the user last cancelled an app update and an install, as long values in the
 * update_version file.
 */
package com.sina.sinamedia.data.sp;

/**
 * 升级相关的sp
 */
public class UpdateSp extends BaseSp {

    private static final String SP_NAME = "update_version";
    private static final String CANCEL_UPDATE_APP_TIMESTAMP = "cancel_update_app_timestamp";
    private static final String CANCEL_INSTALL_APP_TIMESTAMP = "cancel_install_app_timestamp";

    public UpdateSp() {
        super(SP_NAME);
    }

    public void setCancelUpdateTime(long time) {
        putLong(CANCEL_UPDATE_APP_TIMESTAMP, time);
    }

    public long getCancelUpdateTime() {
        // Returns 0 when no cancel time has been stored; the same holds for getCancelInstallTime.
        return getLongSync(CANCEL_UPDATE_APP_TIMESTAMP, 0);
    }

    public void setCancelInstallTime(long time) {
        putLong(CANCEL_INSTALL_APP_TIMESTAMP, time);
    }

    public long getCancelInstallTime() {
        return getLongSync(CANCEL_INSTALL_APP_TIMESTAMP, 0);
    }

}

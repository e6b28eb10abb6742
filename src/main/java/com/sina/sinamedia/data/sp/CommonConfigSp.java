/*
 * Keeps general app state in the common_config preferences file: a user-logout flag, the device
 * UUID, a new-message flag and the time messages were last marked read. On a login state change
 * the message entries are cleared, so they fall back to their defaults.
 */
package com.sina.sinamedia.data.sp;

import rx.Observable;

/**
 * 通用信息配置
 */
public class CommonConfigSp extends BaseSp {
    private static final String SP_NAME = "common_config";
    private static final String IS_LOGOUT_BY_USER = "is_logout_by_user";

    private static final String DEVICE_UUID = "device_uuid";
    private static final String HAS_NEW_MSG = "has_news_msg";
    private static final String LAST_CHECK_MSG_TIME = "last_check_new_msg_time";


    CommonConfigSp() {
        super(SP_NAME);
    }


    /**
     * Emits asynchronously on the io scheduler; false when never set.
     */
    public Observable<Boolean> isLogoutByUser() {
        return getBoolean(IS_LOGOUT_BY_USER, false);
    }

    public void setIsLogoutByUser(Boolean isLogoutByUser) {
        putBoolean(IS_LOGOUT_BY_USER, isLogoutByUser);
    }

    public long getLastMarkedReadMsgTime() {
        // Defaults to 1 when no time is stored.
        return getLongSync(LAST_CHECK_MSG_TIME, 1);
    }

    public void setLastMarkedReadMsgTime(long time) {
        putLong(LAST_CHECK_MSG_TIME, time);
    }

    public String getDeviceUUID() {
        return getStringSync(DEVICE_UUID);
    }

    public void setDeviceUUID(String uuid) {
        putString(DEVICE_UUID, uuid);
    }

    public void setHasNewMsg(boolean hasNew) {
        putBoolean(HAS_NEW_MSG, hasNew);
    }

    public boolean hasNewMsg() {
        return getBooleanSync(HAS_NEW_MSG, false);
    }

    @Override
    public void onLoginStateChanged() {
        super.onLoginStateChanged();
        // Removing both keys makes hasNewMsg return false and getLastMarkedReadMsgTime return 1 on
        // the next read.
        remove(HAS_NEW_MSG);
        remove(LAST_CHECK_MSG_TIME);
    }
}

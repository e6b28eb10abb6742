package com.sina.sinamedia.utils.other;

public class NetworkUtils {

    /** The connection type code of DeviceUtil.getNetConnectionType as a request parameter. */
    public static String getNetConnectionType() {
        return String.valueOf(DeviceUtil.getNetConnectionType());
    }
}

package com.sina.sinamedia.utils.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reachability
 * <pre>
 *     简要描述: 本类负责检测本地的网络有关信息。例如是否有WiFi连接，或者是否有可以使用的网络等。
 * </pre>
 */
public class Reachability {


    /**
     * 得到 ConnectivityManager 的对象
     * <pre>
     *
     * 参数:	@param context 执行环境
     * 返回值:	返回值返回一个 ConnectivityManager 的对象
     *
     * @param context
     * @return
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        // context must not be null.
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 得到当期的活动网络信息，如果不存在则返回 null
     * <pre>
     *
     * 参数:	@param context 执行环境
     * 返回值:	返回值说明
     *
     * @param context
     * @return
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns null when no network is active, so callers must check before use.
        return getConnectivityManager(context).getActiveNetworkInfo();
    }

    /**
     * 返回本地是否有网络连接
     * <pre>
     *
     * 参数:	@param context 执行环境
     * 返回值:	返回值说明
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network counts only when it is both available and connected, so one still connecting
        // gives false.
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * 是否是 WIFI 连接
     * <pre>
     *
     * 参数:	@param context 执行环境
     * 返回值:	返回值是否是 WIFI 连接
     *
     * @param context
     * @return
     */
    public static boolean isWiFiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Types other than Wi-Fi and mobile, such as Ethernet, make both this and
        // isMobileConnected return false.
        return info != null && info.isAvailable() && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否是移动网络连接
     * <pre>
     *
     * 参数:	@param context 执行环境
     * 返回值:	返回值是否是移动网络连接
     *
     * @param context
     * @return
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable() && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

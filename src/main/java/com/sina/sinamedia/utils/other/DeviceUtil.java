/*
 * Collects device and network facts from the application context. These are a persistent random
 * UUID mirrored between shared preferences and a dot-named file on external storage, an MD5-based
 * hardware id, the raw IMEI, the OS version, model and resolution, a user-agent string, a cached
 * push-service serial, and the current network class. Storage and telephony reads are checked
 * against runtime permissions through PermissionUtil first. When a permission is missing, reads
 * give an empty result and writes are skipped. getNetConnectionType finds the active connection
 * and passes mobile subtypes to getNetworkClass. sTheOnlyIdentity is the only static field that
 * changes.
 */
package com.sina.sinamedia.utils.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sina.push.spns.PushSystemMethod;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.sp.ApkConfig;
import com.sina.sinamedia.data.sp.CommonConfigSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.MD5;
import com.sina.sinamedia.utils.file.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * Device 相关的类
 * <pre>
 *     简要描述: 一些设备相关的方法类，包括获取UUID，获取DeviceID，获取Resolution等，
 * </pre>
 */
public class DeviceUtil {

    /**
     * Codes 1 to 15 have the same values as the TelephonyManager NETWORK_TYPE constants. They are
     * matched against NetworkInfo.getSubtype() in getNetworkClass.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;

    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;

    /**
     * Result codes of getNetConnectionType. NETWORK_UNKNOWN (0) means no active network, or a type
     * other than Wi-Fi or mobile. NETWORK_CLASS_UNKNOWN (3) means a mobile subtype outside the
     * list. No code here uses the value 1.
     */
    public static final int NETWORK_UNKNOWN = 0;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_CLASS_UNKNOWN = 3;
    public static final int NETWORK_CLASS_2_G = 4;
    public static final int NETWORK_CLASS_3_G = 5;
    public static final int NETWORK_CLASS_4_G = 6;

    /**
     * 随机生成设备 UUID.Universally Unique Identifier
     * <pre>
     *
     *      获得设备 uuid 的时候,注意 sd 卡的读写权限
     * 返回值: 返回设备 UUID
     *
     * @return String
     */
    public static String getDeviceUUID() {
        // Preferences are the primary store, and the external file is the secondary copy.
        CommonConfigSp spInstance = SpManager.getInstance().getSpInstance(CommonConfigSp.class);
        String deviceUuid = spInstance.getDeviceUUID();
        String deviceUuidFromSD = getDeviceUUIDFromSd();

        // There are three cases. If preferences hold a value, it wins, and the file is rewritten
        // when it differs or is missing. If only the file holds one, it is copied into
        // preferences. If neither does, a new random UUID is saved to both. The file write can
        // silently do nothing without permission, so preferences are the copy that always
        // persists.
        if (!TextUtils.isEmpty(deviceUuid)) {
            if (!deviceUuid.equals(deviceUuidFromSD)) {
                putDeviceUUID2Sd(deviceUuid);
            }
        } else if (!TextUtils.isEmpty(deviceUuidFromSD)) {
            deviceUuid = deviceUuidFromSD;
            spInstance.setDeviceUUID(deviceUuid);
        } else {
            deviceUuid = UUID.randomUUID().toString();
            putDeviceUUID2Sd(deviceUuid);
            spInstance.setDeviceUUID(deviceUuid);
        }
        return deviceUuid;
    }

    /**
     *  将 UUID 从 SD 卡中取出
     * <pre>
     *
     * 返回值: 返回值返回 SD 卡中存储的设备唯一标识,如果异常的时候,直接返回一个空的字符串.
     *
     * @return String
     */
    private static String getDeviceUUIDFromSd() {
        // Returns "" when permission is missing, the directory is absent, or any read fails.
        // getDeviceUUID treats "" as no stored value.
        if (!PermissionUtil.hasPermissions(SinaMediaApplication.getAppContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return "";
        }

        File ExternalFile = Environment.getExternalStorageDirectory();
        File didDir = new File(ExternalFile.getAbsolutePath());
        if (!didDir.exists()) {
            return "";
        }

        // putDeviceUUID2Sd builds the file name with the same dot prefix and MD5.hexdigest_16 of
        // the same fixed string. Both expressions must stay identical, or the reader and writer
        // point at different files.
        File didFile = new File(didDir, String.format(Locale.getDefault(), ".%s", MD5.hexdigest_16("com.sina.sinamedia.1")));
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(didFile);
            // Reads available() bytes in one read and decodes them with the default charset. This
            // matches uuid.getBytes() on the write side.
            byte[] readBytes = new byte[fis.available()];
            fis.read(readBytes);
            return new String(readBytes);
        } catch (Exception e) {
            SinaLog.e("Exception: %s", e.getCause());
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    SinaLog.e("Exception: %s", e.getCause());
                }
            }
        }
    }

    /**
     *  将 UUID 放入到 SD 卡中
     * <pre>
     *
     * @param uuid 需要存入 SD 卡的 UUID
     */
    private static void putDeviceUUID2Sd(String uuid) {
        // Quietly returns without write permission or for an empty uuid. Write errors are printed
        // and otherwise ignored, so callers cannot tell whether the file was written.
        if (!PermissionUtil.hasPermissions(SinaMediaApplication.getAppContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        FileOutputStream fos = null;
        try {
            File ExternalFile = Environment.getExternalStorageDirectory();
            File didDir = new File(ExternalFile.getAbsolutePath());
            File didFile = new File(didDir, String.format(Locale.getDefault(), ".%s", MD5.hexdigest_16("com.sina.sinamedia.1")));
            // Opening without append mode replaces any earlier content, so the file holds exactly
            // one UUID.
            fos = new FileOutputStream(didFile);
            fos.write(uuid.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 返回唯一设备号，方案如下：
     * 手机IMEI_mac地址_手机厂商_手机型号，经过md5处理 <br/>
     * 其中，手机MAC地址需要wifi权限 <br/>
     *
     * @return String
     */
    public static String getDeviceID() {
        // Stays "" if any step throws, for example a missing system service.
        String deviceId = "";
        try {
            Context ctx = SinaMediaApplication.getAppContext();
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

            String deviceIdTemp = "";

            if (PermissionUtil.hasPermissions(ctx, android.Manifest.permission.READ_PHONE_STATE)) {
                // Without READ_PHONE_STATE the IMEI part is empty. A null from getDeviceId is
                // concatenated as the text "null".
                deviceIdTemp = tm.getDeviceId();
            }

            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String localMacAddress = info.getMacAddress();
            // The source string is IMEI_MAC_MANUFACTURER_MODEL. Only its MD5.hexdigest_16 form is
            // returned, never the raw parts.
            String info1 = deviceIdTemp + '_' + localMacAddress + '_' + android.os.Build.MANUFACTURER
                    + "_" + android.os.Build.MODEL;

            deviceId = MD5.hexdigest_16(info1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 获取 Android 系统的版本
     * <pre>
     *
     * 返回值: 返回 Android 的系统版本字符串
     *
     * @return String
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 返回设备硬件的信息
     * <pre> 将 Build.MANUFACTURER__Build.BRAND__Build.MODEL <br/>
     *          * 作为一个字符串返回</pre>
     *
     * @return String
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + "__" + Build.BRAND + "__" + Build.MODEL;
    }

    /**
     * 获取设备的 IMEI 号
     * <pre>
     *
     * 返回值: () 返回设备的 IMEI 号
     *
     * @return
     */
    public static String getDeviceIMEI() {
        String imei = "";
        Context c = SinaMediaApplication.getAppContext();
        // Returns "" when there is no context or no READ_PHONE_STATE permission. Otherwise it
        // returns whatever getDeviceId gives, which may be null.
        if (c != null && PermissionUtil.hasPermissions(c, android.Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager mgr = (TelephonyManager) c
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = mgr.getDeviceId();
        }
        return imei;
    }

    /**
     * 获取分辨率
     * <pre>
     *
     * 返回值: ()
     *
     * @return
     */
    public static String getResolution() {
        String resolution = "";
        Context c = SinaMediaApplication.getAppContext();
        if (c != null) {
            DisplayMetrics display = c.getResources().getDisplayMetrics();
            if (display != null) {
                // Width comes first and follows the current orientation, for example "1080x1920"
                // in portrait.
                resolution = display.widthPixels + "x" + display.heightPixels;
            }
        }
        return resolution;
    }

    /**
     * 获取UserAgent
     * UserAgent:[manufacturer-model__productname__versionname__platform__androidversion]
     *
     * @return user agent
     */
    public static String getUserAgent() {
        ApkConfig apkConfig = SpManager.getInstance().getSpInstance(ApkConfig.class);
        // Produces MANUFACTURER-MODEL__product__versionName__platform__release, using the product
        // name and platform from ApkConfig.
        String userAgent = String.format(Locale.getDefault(), "%s-%s__%s__%s__%s__%s",
                Build.MANUFACTURER, Build.MODEL, apkConfig.getProductName(),
                SinaMediaApplication.getVersionName(), apkConfig.getPlatform(), Build.VERSION.RELEASE);

        return userAgent;
    }

    /**
     * 获取设备的唯一标识，取自推送服务的设备序列号，获取后缓存。
     */
    private static String sTheOnlyIdentity = "";

    /**
     * A non-blank value is cached for the process. A null from the push service is stored as "",
     * so the next call asks the service again.
     */
    public static String getTheOnlyIdentity() {
        if (!TextUtils.isEmptyOrBlank(sTheOnlyIdentity)) {
            return sTheOnlyIdentity;
        } else {
            sTheOnlyIdentity = PushSystemMethod.getInstance(SinaMediaApplication.getAppContext()).getDeviceSerial();

            if (sTheOnlyIdentity == null) {
                sTheOnlyIdentity = "";
            }

            SinaLog.d("deviceid: " + sTheOnlyIdentity);
            return sTheOnlyIdentity;
        }

    }

    /**
     * 获取当前的网络类型
     *
     * @return 返回当前网络类型
     */
    public static int getNetConnectionType() {
        // Starts at 0 (NETWORK_UNKNOWN), which is returned when there is no active network or it
        // is neither Wi-Fi nor mobile.
        int netType = 0;
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netType = NETWORK_TYPE_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // For mobile connections the subtype, not the type, decides the 2G/3G/4G class.
                type = activeNetworkInfo.getSubtype();
                netType = getNetworkClass(type);
            }
        }
        return netType;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        NetworkInfo result = null;
        Context applicationContext = SinaMediaApplication.getAppContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            result = connectivityManager.getActiveNetworkInfo();
        }

        return result;
    }

    /**
     * Examples: subtype 13 (LTE) gives NETWORK_CLASS_4_G (6), 8 (HSDPA) gives NETWORK_CLASS_3_G
     * (5), and 2 (EDGE) gives NETWORK_CLASS_2_G (4). Any value not listed, such as 0, gives
     * NETWORK_CLASS_UNKNOWN (3).
     */
    public static int getNetworkClass(int networkType) {
        int mNetworkClass = 0;
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN:
                mNetworkClass = NETWORK_CLASS_2_G;
                break;
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                mNetworkClass = NETWORK_CLASS_3_G;
                break;
            case NETWORK_TYPE_LTE:
                mNetworkClass = NETWORK_CLASS_4_G;
                break;
            default:
                mNetworkClass = NETWORK_CLASS_UNKNOWN;
        }
        return mNetworkClass;
    }

}

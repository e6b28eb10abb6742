/*
 * Configures the analytics SDK once per process and sends its events. The lazily created singleton
 * builds a SIMAConfig in its constructor from stored APK config, the app version, the account's
 * user id and device data. When test-host mode is on, it also points the SDK at a debug log server
 * before calling SNLogManager.initWithParams. Because the send methods are instance methods, that
 * init has always been attempted before any event goes out. Each send method wraps one
 * SIMACommonEvent and swallows any exception, so a failed event never reaches the caller.
 */
package com.sina.sinamedia.sima;

import com.sina.push.util.Utils;
import com.sina.simasdk.SIMAConfig;
import com.sina.simasdk.SNLogManager;
import com.sina.simasdk.event.SIMACommonEvent;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.sp.ApkConfig;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.sima.SimaConstant.SimaEtParamValue;
import com.sina.sinamedia.sima.SimaConstant.SimaExtParamKey;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.other.DeviceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sima单例
 *
 */
public class SimaManager {

    private static final String TAG = "SimaManager";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SimaManager mInstance = null;

    private SimaManager() {
        initSimaConfig();
    }

    /**
     * The first call constructs the manager on the calling thread, and SDK initialisation happens
     * then too; later calls return the same object without taking the lock.
     */
    public static SimaManager getInstance() {
        if (mInstance == null) {
            synchronized (SimaManager.class) {
                if (mInstance == null) {
                    mInstance = new SimaManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 用于初始化logManager
     */
    private void initSimaConfig() {
        // Values are read once here; nothing in this class refreshes the uid, chwm or ext
        // afterwards.
        ApkConfig config = SpManager.getInstance().getSpInstance(ApkConfig.class);
        SIMAConfig simaConfig = new SIMAConfig();
        // setLbs receives an empty string, and setExt receives the JSON text from
        // getExtensionalParams, which is itself empty if building that JSON threw.
        simaConfig.setPk(SimaConstant.SIMA_PK)
                .setUk(SimaConstant.SIMA_UK_PRE + SinaMediaApplication.getVersionName())
                .setChwm(config.getCHWM())
                .setAppKey(SinaWeibo.getAppKey())
                .setFrom(config.getFROM())
                .setDebug(DebugConfig.getInstance().isDebug())
                .setUid(SinaWeibo.getInstance().getUserId())
                .setDeviceid(DeviceUtil.getDeviceUUID())
                .setLbs("")
                .setExt(getExtensionalParams());

        // The collector is set before init, whose session start event goes out at once.
        com.sina.sinamedia.utils.debug.DebugConfig hosts = com.sina.sinamedia.utils.debug.DebugConfig.getInstance();
        // Only in test-host mode; the stored port string is parsed with Integer.parseInt, so it
        // must hold a decimal number, e.g. "8080" becomes 8080.
        if (hosts.isTestHostSwitchOn()) {
            SNLogManager.updateDevLogServer(hosts.getTestBaseUrl(),
                    Integer.parseInt(hosts.getDebugConfig(com.sina.sinamedia.utils.debug.DebugConfig.DEBUG_KEY.sConfigPort)));
        }
        // A false result is only logged: the instance is still created and later sends are still
        // attempted.
        if (!SNLogManager.initWithParams(SinaMediaApplication.getAppContext(), simaConfig)) {
            SinaLog.d(TAG + "logmanager init failed");
        }
    }

    /**
     * Gathers old chwm, user agent, push client id, OS version, device model, IMEI and resolution
     * into one JSON object; org.json drops a key whose value is null, and a JSONException leaves
     * ext empty instead of failing construction.
     */
    private String getExtensionalParams() {
        String ext = "";
        try {
            ApkConfig config = SpManager.getInstance().getSpInstance(ApkConfig.class);
            JSONObject extJson = new JSONObject();
            extJson.put(SimaExtParamKey.OLDCHWM, config.getOldChwm());
            extJson.put(SimaExtParamKey.UA, DeviceUtil.getUserAgent());
            extJson.put(SimaExtParamKey.TOKEN, Utils.getSavedClientId());
            extJson.put(SimaExtParamKey.OS_VERSION, DeviceUtil.getOsVersion());
            extJson.put(SimaExtParamKey.DEVICE_MODEL, DeviceUtil.getDeviceModel());
            extJson.put(SimaExtParamKey.IMEI, DeviceUtil.getDeviceIMEI());
            extJson.put(SimaExtParamKey.RESOLUTION, DeviceUtil.getResolution());
            ext = extJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * 发送启动类事件
     */
    public void sendLaunchEvent() {
        try {
            // Fixed event key with the literal type "sys"; any exception is printed and swallowed.
            SIMACommonEvent event = new SIMACommonEvent("_LaunCh", "sys");
            event.sendtoAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * app从后台进入前台
     */
    public void sendSessionStartEvent() {
        try {
            // Same pattern as the launch event, with its own fixed key.
            SIMACommonEvent event = new SIMACommonEvent("_SessionStart", "sys");
            event.sendtoAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * app从前台退出到后台运行
     */
    public void sendSessionEndEvent() {
        try {
            // Same pattern, sent when the app leaves the foreground.
            SIMACommonEvent event = new SIMACommonEvent("_SessionEnd", "sys");
            event.sendtoAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选用此接口必须保证 type是string, value才是json值
     */
    public void sendSimaCustomEvent(String ek, String ops, String es, String ec, String type, String value) {
        try {
            SIMACommonEvent event = new SIMACommonEvent(ek, SimaEtParamValue.CUSTOM);
            // The setters chain on one event, so sendtoAll runs only after method, source, channel
            // and the single attribute are all set.
            event.setEventMethod(ops).setEventSrc(es).setEventChannel(ec)
                    .setCustomAttribute(type, value)
                    .sendtoAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant for several attributes in one event: the whole valueMap goes to setCustomAttributes
     * instead of a single type/value pair.
     */
    public void sendSimaCustomEvent(String ek, String ops, String es, String ec, Map<String, Object> valueMap) {
        try {
            SIMACommonEvent event = new SIMACommonEvent(ek, SimaEtParamValue.CUSTOM);
            event.setEventMethod(ops).setEventSrc(es).setEventChannel(ec)
                    .setCustomAttributes(valueMap)
                    .sendtoAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Static entry point for the logging SDK that holds no state of its own. Its methods forward to
 * the SNLogManagerCore singleton, the SNSessionMonitor singleton, the two cache managers or
 * SIMALogger. initWithParams sets up the core from a Context and an SIMAConfig, and the update
 * methods change settings afterwards. The lifecycle hooks feed foreground, background, resume and
 * pause into the session monitor, and stop shuts down the session monitor and both caches.
 */
package com.sina.simasdk;

import android.app.Activity;
import android.content.Context;

import com.sina.simasdk.cache.manager.InstantCacheManager;
import com.sina.simasdk.cache.manager.NonInstantCacheManager;
import com.sina.simasdk.core.SNLogManagerCore;
import com.sina.simasdk.core.session.SNSessionMonitor;
import com.sina.simasdk.sima.SIMALogger;

/**
 * SNLog Manager，简单打点的管理类
 *
 */
public class SNLogManager {
    /**
     * 初始化
     *
     * @param context
     * @param config
     * @return
     */
    public static boolean initWithParams(Context context, SIMAConfig config) {
        // The boolean result comes straight from the core's own setup.
        return SNLogManagerCore.getInstance().initWithParams(context, config);
    }

    /**
     * 重新配置sima信息
     *
     * @param config
     */
    public static void updateConfig(SIMAConfig config) {
        // SIMAConfig.update() also ends up here.
        SNLogManagerCore.getInstance().updateConfig(config);
    }

    /**
     * 重新配置用户ip
     *
     * @param ip
     */
    public static void updateUserIP(String ip) {
        SNLogManagerCore.getInstance().updateUserIP(ip);
    }

    /**
     * 重新配置服务器时间
     *
     * @param time
     */
    public static void updateSeverTime(long time) {
        SNLogManagerCore.getInstance().updateSeverTime(time);
    }

    public static void updateRealtimeevent(boolean realtimeevent) {
        SNLogManagerCore.getInstance().updateRealtimeevent(realtimeevent);
    }

    public static void updateMaxdata(long maxdata) {
        SNLogManagerCore.getInstance().updateMaxdata(maxdata);
    }

    /**
     * update LogServer type
     * @param isHttps true: https, false: http
     */
    public static void updateLogServerIsHttps(boolean isHttps) {
        // getInstance() is called first and its result discarded, so the singleton exists before
        // the static setter runs. The same pattern repeats in the next three methods.
        SNLogManagerCore.getInstance();
        SNLogManagerCore.updateLogServerIsHttps(isHttps);
    }

    /**
     * @param host log server host
     * @param port
     */
    public static void updateDevLogServer(String host, int port) {
        SNLogManagerCore.getInstance();
        SNLogManagerCore.updateDevLogServer(host, port);
    }

    /**
     * 更新内存日志步长（条数）
     *
     * @param stepNum 指定条数
     */
    public static void updateStepNum(int stepNum) {
        SNLogManagerCore.getInstance();
        SNLogManagerCore.updateStepNum(stepNum);
    }

    public static void updateStepTimeLong(int stepTimeLong) {
        SNLogManagerCore.getInstance();
        SNLogManagerCore.updateStepTimeLong(stepTimeLong);
    }

    /**
     * 在App executes in the foreground时，调用该方法
     */
    public static void onApplicationEnterForeground() {
        // Foreground and background switches go to the session monitor, not to the core.
        SNSessionMonitor.getInstance().appEnterForeground();
    }

    /**
     * 在App进入后台时，调用该方法
     */
    public static void onApplicationEnterBackground() {
        SNSessionMonitor.getInstance().appEnterBackground();
    }

    /**
     * 在Activity执行onResume时，调用该方法
     *
     * @param activity 当前Activity
     */
    public static void onActivityResumed(Activity activity) {
        SNSessionMonitor.getInstance().onResume(activity);
    }

    /**
     * 在Activity执行onPause时，调用该方法
     *
     * @param activity 当前Activity
     */
    public static void onActivityPaused(Activity activity) {
        SNSessionMonitor.getInstance().onPause(activity);
    }

    /**
     * 在Activity执行onStop时，调用该方法
     *
     * @param activity 当前Activity
     */
    public static void onActivityStopped(Activity activity) {
    }

    /**
     * 向SNLogManager中注册新增的日志打点实现
     *
     * @param logger ISNLogger的实现类
     */
    public static boolean addLogger(ISNLogger logger) {
        // Registers an extra ISNLogger with the core; the boolean result comes from the core.
        return SNLogManagerCore.getInstance().addLogger(logger);
    }

    /**
     * 停止SNLog
     */
    public static void stop() {
        SNSessionMonitor.getInstance().stop();
        InstantCacheManager.stop();
        NonInstantCacheManager.stop();
    }

    /**
     * 设置uid
     *
     * @param uid
     */
    @Deprecated
    public static void setUid(String uid) {
        // Marked deprecated; uid can also be supplied through SIMAConfig.setUid followed by
        // update().
        SNLogManagerCore.getInstance().setUid(uid);
    }

    /**
     * 获取SIMALogger名称
     *
     * @return
     */
    public static String getSIMALoggerName() {
        return SIMALogger.getInstance().getName();
    }
}

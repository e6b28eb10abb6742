/*
 * Holds the app's push setup and entry points. An Initializer fills a fresh instance, and done()
 * publishes it as the shared instance. Most other methods and SinaPushConsole read it through
 * getInstance and getApplicationContext, which are null or throw until done() has run. start, stop
 * and restart hand the work to SinaPushConsole and track whether push is running, which
 * setWeiboUid uses to forward the uid to the push service.
 */
package com.sina.push;

import android.content.Context;

/**
 * Entry of the push SDK: set up once through {@link #getInitializer()}, then started, stopped and
 * restarted; the channel is picked by {@link SinaPushConsole}.
 */
public class SinaPush {

    public enum PushSystemType {
        MIUI, HUAWEI, Android, MPS
    }

    /**
     * getNotificationNumberLimit returns this constant; this class does not enforce it.
     */
    private static final int NOTIFICATION_NUMBER_LIMIT = 10;

    /**
     * Is null until Initializer.done() runs, and a later done() replaces it.
     */
    private static volatile SinaPush sInstance;
    private static volatile boolean sDebug;

    private Context mContext;
    private String mProductName;
    private String mFrom;
    private String mWm;
    private String mChwm;
    private String mOldchwm;
    private String mImei;
    private String mDeviceId;
    private String mMiAppId;
    private String mMiAppKey;
    private String mSpnsAppId;
    private String mSpnsServiceAction;
    private String mSpnsMsgAction;
    private String mMpsAppId;
    private String mGatewayHost;
    /**
     * Stays 0 unless initSpnsServer is called; spnsIntent only sends it when a gateway host is
     * set.
     */
    private int mGatewayPort;
    private String mLogReportUrl;
    private PushFactory mFactory;
    private String mWeiboUid;
    /**
     * Set by start and cleared by stop; setWeiboUid only restarts the service while this is true.
     */
    private boolean mStarted;
    private OnClientIdChangeListener mOnClientIdChangeListener;
    private OnPushOnOffListener mOnPushOnOffListener;
    private PushStateListener mPushStateListener;

    public static Initializer getInitializer() {
        return new Initializer();
    }

    public static class Initializer {
        /**
         * Each Initializer builds its own instance, so values set on one Initializer never leak
         * into another.
         */
        private final SinaPush mPush = new SinaPush();

        public Initializer initApplicationContext(Context context) {
            // Keeps the application context when there is one, so that a passed Activity is not
            // held for the life of the SDK.
            mPush.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Initializer initStatistics(String productName, String from, String wm, String chwm, String oldchwm,
                                          String imei, String deviceId) {
            mPush.mProductName = productName;
            mPush.mFrom = from;
            mPush.mWm = wm;
            mPush.mChwm = chwm;
            mPush.mOldchwm = oldchwm;
            mPush.mImei = imei;
            mPush.mDeviceId = deviceId;
            return this;
        }

        public Initializer initMiParameters(String appId, String appKey) {
            mPush.mMiAppId = appId;
            mPush.mMiAppKey = appKey;
            return this;
        }

        public Initializer initSpnsParameters(String appId, String serviceAction, String msgAction) {
            mPush.mSpnsAppId = appId;
            mPush.mSpnsServiceAction = serviceAction;
            mPush.mSpnsMsgAction = msgAction;
            return this;
        }

        /** The push gateway and the connection log URL; without this the service uses its built-in ones. */
        public Initializer initSpnsServer(String gatewayHost, int gatewayPort, String logReportUrl) {
            mPush.mGatewayHost = gatewayHost;
            mPush.mGatewayPort = gatewayPort;
            mPush.mLogReportUrl = logReportUrl;
            return this;
        }

        public Initializer initMpsParameters(String appId) {
            mPush.mMpsAppId = appId;
            return this;
        }

        public Initializer initFactory(PushFactory factory) {
            mPush.mFactory = factory;
            return this;
        }

        public SinaPush done() {
            // Publishes the instance even if some init calls were skipped, so getters may return
            // null and the port may be 0.
            sInstance = mPush;
            return mPush;
        }
    }

    public static SinaPush getInstance() {
        return sInstance;
    }

    public static Context getApplicationContext() {
        // Throws NullPointerException if done() has not run yet.
        return sInstance.mContext;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public void start() {
        mStarted = true;
        SinaPushConsole.start();
    }

    public void stop() {
        mStarted = false;
        SinaPushConsole.stop();
    }

    /**
     * Runs stop before start, so the listener sees false then true, and start chooses the channel
     * again.
     */
    public void restart() {
        stop();
        start();
    }

    /** Handed on to a running push service. */
    public void setWeiboUid(String uid) {
        mWeiboUid = uid;
        // Starting the already running service again delivers the new uid in spnsIntent; other
        // channels and a stopped SDK only store the uid.
        if (mStarted && SinaPushConsole.getPushSystem() == PushSystemType.Android) {
            mContext.startService(SinaPushConsole.spnsIntent());
        }
    }

    public void triggerSrvGuardOnStartup(ServiceGuard.IGuardServiceListener listener) {
        // All three triggers run the same full scan of installed packages.
        ServiceGuard.guard(mContext, listener);
    }

    public void triggerSrvGuardOnUnlock(ServiceGuard.IGuardServiceListener listener) {
        ServiceGuard.guard(mContext, listener);
    }

    public void triggerSrvGuardOnEnterMain(ServiceGuard.IGuardServiceListener listener) {
        ServiceGuard.guard(mContext, listener);
    }

    public PushSystemType getCurrentPushSystem() {
        // Chooses and caches a channel if start has not run yet.
        return SinaPushConsole.getPushSystem();
    }

    public OnClientIdChangeListener getOnClientIdChangeListener() {
        return mOnClientIdChangeListener;
    }

    public void setOnClientIdChangeListener(OnClientIdChangeListener listener) {
        mOnClientIdChangeListener = listener;
    }

    OnPushOnOffListener getOnPushOnOffListener() {
        return mOnPushOnOffListener;
    }

    public void setOnPushOnOffListener(OnPushOnOffListener listener) {
        mOnPushOnOffListener = listener;
    }

    PushStateListener getPushStateListener() {
        return mPushStateListener;
    }

    public void setPushStateListener(PushStateListener listener) {
        mPushStateListener = listener;
    }

    public PushFactory getPushFactory() {
        return mFactory;
    }

    public String getProductName() {
        return mProductName;
    }

    /**
     * Always "android", whatever channel is chosen.
     */
    public String getPlatform() {
        return "android";
    }

    public String getFrom() {
        return mFrom;
    }

    public String getImei() {
        return mImei;
    }

    public String getWm() {
        return mWm;
    }

    public String getChwm() {
        return mChwm;
    }

    public String getOldchwm() {
        return mOldchwm;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getNotificationNumberLimit() {
        return NOTIFICATION_NUMBER_LIMIT;
    }

    String getMiAppId() {
        return mMiAppId;
    }

    String getMiAppKey() {
        return mMiAppKey;
    }

    String getSpnsAppId() {
        return mSpnsAppId;
    }

    String getSpnsServiceAction() {
        return mSpnsServiceAction;
    }

    String getSpnsMsgAction() {
        return mSpnsMsgAction;
    }

    String getMpsAppId() {
        return mMpsAppId;
    }

    String getGatewayHost() {
        return mGatewayHost;
    }

    int getGatewayPort() {
        return mGatewayPort;
    }

    String getLogReportUrl() {
        return mLogReportUrl;
    }

    String getWeiboUid() {
        return mWeiboUid;
    }
}

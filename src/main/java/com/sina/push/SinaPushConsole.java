/*
 * Chooses a push channel in priority order and caches it in a static field. start always chooses
 * again, while getPushSystem and stop reuse the cached choice. For MIUI it registers with MiPush,
 * for Android it starts the SDK's push service and then checks for a new aid, and HUAWEI and MPS
 * only get the on/off callback here. Every method here needs SinaPush to be initialised first.
 */
package com.sina.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.push.spns.PushSystemMethod;
import com.sina.push.spns.service.PushConfig;
import com.sina.push.util.PushLog;
import com.sina.push.util.Utils;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Picks the push channel (MIUI, HUAWEI, MPS when enabled and available, else Android, the SDK's
 * own push service) and starts or stops it.
 */
public class SinaPushConsole {

    /**
     * Null until the first getPushSystem or start call, and replaced each time start runs.
     */
    private static SinaPush.PushSystemType sPushSystem;

    public static SinaPush.PushSystemType getPushSystem() {
        if (sPushSystem == null) {
            sPushSystem = choose();
        }
        return sPushSystem;
    }

    private static SinaPush.PushSystemType choose() {
        SinaPush push = SinaPush.getInstance();
        // The first enabled and available channel wins: MIUI, then HUAWEI, then MPS, and Android
        // as the fallback.
        if (isEnabled(SinaPush.PushSystemType.MIUI) && Utils.isMIUI()) {
            return SinaPush.PushSystemType.MIUI;
        }
        if (isEnabled(SinaPush.PushSystemType.HUAWEI) && Utils.isSupportHwSysPush()) {
            return SinaPush.PushSystemType.HUAWEI;
        }
        // MPS also requires an MPS app id from initMpsParameters; an empty or null id falls
        // through to Android.
        if (isEnabled(SinaPush.PushSystemType.MPS) && !TextUtils.isEmpty(push.getMpsAppId())) {
            return SinaPush.PushSystemType.MPS;
        }
        return SinaPush.PushSystemType.Android;
    }

    private static boolean isEnabled(SinaPush.PushSystemType type) {
        PushStateListener listener = SinaPush.getInstance().getPushStateListener();
        // With no listener set, every channel counts as enabled.
        return listener == null || listener.isEnablePushSystem(type);
    }

    /** Starts the chosen channel; for Android, also reports an aid that the push service got. */
    public static void start() {
        SinaPush push = SinaPush.getInstance();
        Context context = SinaPush.getApplicationContext();
        // Chooses again rather than reusing the cache, so a listener or device change takes effect
        // on start or restart.
        sPushSystem = choose();
        PushLog.i("start push: " + sPushSystem);
        if (sPushSystem == SinaPush.PushSystemType.MIUI) {
            MiPushClient.registerPush(context, push.getMiAppId(), push.getMiAppKey());
        } else if (sPushSystem == SinaPush.PushSystemType.Android) {
            context.startService(spnsIntent());
            // Reads the aid already stored in the shared preferences right after asking the
            // service to start, so a fresh aid from this start may only show on a later start.
            checkSpnsAid();
        }
        if (push.getOnPushOnOffListener() != null) {
            push.getOnPushOnOffListener().onPushOnOff(true);
        }
    }

    public static void stop() {
        SinaPush push = SinaPush.getInstance();
        Context context = SinaPush.getApplicationContext();
        // If start never ran, this chooses and caches a channel now, and stops that one.
        if (getPushSystem() == SinaPush.PushSystemType.MIUI) {
            MiPushClient.unregisterPush(context);
        } else if (getPushSystem() == SinaPush.PushSystemType.Android) {
            context.stopService(spnsIntent());
        }
        if (push.getOnPushOnOffListener() != null) {
            push.getOnPushOnOffListener().onPushOnOff(false);
        }
    }

    /** The start intent of the push service, with what it needs from the app's setup. */
    static Intent spnsIntent() {
        SinaPush push = SinaPush.getInstance();
        // setPackage keeps the action-based intent inside this app's package.
        Intent intent = new Intent(push.getSpnsServiceAction()).setPackage(Utils.getPackageName())
                .putExtra(PushConfig.EXTRA_APP_ID, push.getSpnsAppId())
                .putExtra(PushConfig.EXTRA_SERVICE_ACTION, push.getSpnsServiceAction())
                .putExtra(PushConfig.EXTRA_MSG_ACTION, push.getSpnsMsgAction())
                .putExtra(PushConfig.EXTRA_DEBUG, SinaPush.isDebug());
        if (push.getWeiboUid() != null) {
            intent.putExtra(PushConfig.EXTRA_UID, push.getWeiboUid());
        }
        // Without initSpnsServer the gateway, port and log URL extras are left out.
        if (push.getGatewayHost() != null) {
            intent.putExtra(PushConfig.EXTRA_GATEWAY_HOST, push.getGatewayHost())
                    .putExtra(PushConfig.EXTRA_GATEWAY_PORT, push.getGatewayPort())
                    .putExtra(PushConfig.EXTRA_LOG_URL, push.getLogReportUrl());
        }
        return intent;
    }

    private static void checkSpnsAid() {
        String aid = PushSystemMethod.getInstance(SinaPush.getApplicationContext()).getAid();
        String oldId = Utils.getSavedClientId();
        // An empty aid or one equal to the saved id changes nothing and does not call the
        // listener.
        if (TextUtils.isEmpty(aid) || aid.equals(oldId)) {
            return;
        }
        Utils.saveClientId(aid);
        OnClientIdChangeListener listener = SinaPush.getInstance().getOnClientIdChangeListener();
        if (listener != null) {
            listener.onClientIdChange(oldId, aid, SinaPush.PushSystemType.Android);
        }
    }
}

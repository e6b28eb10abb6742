/*
 * Lazily created singleton that sets up the push library once in its constructor and then wraps
 * it. The constructor feeds app, device, key and server settings into SinaPush and registers this
 * object as its client id, on/off and state listener. It also tags pushes with the current Weibo
 * uid. When the library reports a new client id, the push system is turned into a pushOsType code
 * and sent to the server through PushApi. startPushProcessIfNecessary restarts push only when the
 * Android push system is current and its ":remote" process is not running.
 */
package com.sina.sinamedia.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.sina.push.OnClientIdChangeListener;
import com.sina.push.OnPushOnOffListener;
import com.sina.push.PushStateListener;
import com.sina.push.ServiceGuard;
import com.sina.push.SinaPush;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.PushApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.sp.ApkConfig;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.utils.debug.DebugConfig;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.other.DeviceUtil;
import com.sina.sinavideo.sdk.utils.AsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *  Wrapper class of push system tool.
 */

@SuppressWarnings("unused")
public class PushServiceHelper implements OnClientIdChangeListener,
                        OnPushOnOffListener, PushStateListener {

    private static final String TAG = "PushServiceHelper";

    /**
     * The library's shared instance, fetched after the initializer chain has finished.
     */
    private SinaPush mSinaPush;

    /**
     * Synchronized so two threads can't both create the helper and run the library setup twice.
     */
    public static synchronized PushServiceHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PushServiceHelper();
        }
        return mInstance;
    }

    private PushServiceHelper() {
        ApkConfig apkConfig = SpManager.getInstance().getSpInstance(ApkConfig.class);
        // With the debug.cfg server setting, the push gateway is that host, one port above its API
        // port, and the connection log goes to the API server.
        DebugConfig debugConfig = DebugConfig.getInstance();
        boolean configHost = debugConfig.isTestHostSwitchOn();
        String host = debugConfig.getTestBaseUrl();
        int port = configHost ? Integer.parseInt(debugConfig.getDebugConfig(DebugConfig.DEBUG_KEY.sConfigPort)) : 0;
        //初始化推送系统以及推送统计所需参数
        SinaPush.getInitializer()
                .initApplicationContext(SinaMediaApplication.getAppContext())
                .initStatistics(apkConfig.getProductName(), apkConfig.getFROM(), apkConfig.getWM(), apkConfig.getCHWM(),
                        apkConfig.getOldChwm(), DeviceUtil.getDeviceIMEI(), DeviceUtil.getTheOnlyIdentity())
                .initMiParameters(PushConstantData.PushKeys.MI_APP_ID, PushConstantData.PushKeys.MI_APP_KEY)
                .initSpnsParameters(PushConstantData.PushKeys.AppId, PushConstantData.PushKeys.ServiceAction,
                        PushConstantData.PushKeys.MessageAction)
                .initMpsParameters(PushConstantData.PushKeys.MPS_APP_ID)
                .initFactory(new SinaPushFactory())
                .initSpnsServer(configHost ? host : null, port + 1, "http://" + host + ":" + port + "/mobile/v1").done();
        SinaPush.setDebug(DebugConfig.getInstance().isDebugSwitchOn());
        mSinaPush = SinaPush.getInstance();
        // The uid is set only here and in notifyWeiBoUidChange, so it reflects the login state at
        // construction until that method is called.
        mSinaPush.setWeiboUid(SinaWeibo.getInstance().getUserId());
        mSinaPush.setOnClientIdChangeListener(this);
        mSinaPush.setOnPushOnOffListener(this);
        mSinaPush.setPushStateListener(this);
    }

    /**
     * Tells the server which push system this device uses, sending only the pushOsType code. The
     * reply counts as success only when status is 0, data is a NetRespMessage and its msg is
     * exactly "success"; the outcome is only logged.
     */
    private void updatePushToken(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("pushOsType", String.valueOf(type));
        // The request runs on the io scheduler, because in RxJava 1 the subscribeOn nearest the
        // source decides the thread; the result is observed on the main thread.
        PushApi.getService().updatePushToken(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netRespBean) {
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetRespMessage) {
                            NetRespMessage message = netRespBean.data;
                            if (message.msg.equals("success")) {
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {
                        SinaLog.d("PushServiceHelperupdate push token complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d("PushServiceHelperupdate push token error");
                    }

                    @Override
                    public void onNext(Boolean b) {
                        if (b)
                            SinaLog.d("PushServiceHelperupdate push token success");
                        else
                            SinaLog.d("PushServiceHelperupdate push token failed");
                    }
                });
    }

    @Override
    public void onPushOnOff(boolean isPushOn) {
    }

    @Override
    public void onClientIdChange(String oldId, String newId, SinaPush.PushSystemType type) {
        // Each known push system maps to its PushConstantData code, e.g. MIUI gives 2; an unknown
        // type returns early and nothing is sent. The new id itself is only logged, not put in the
        // request.
        int pushOSType;
        if (type == SinaPush.PushSystemType.MIUI) {
            pushOSType = PushConstantData.MIUI;
        } else if (type == SinaPush.PushSystemType.HUAWEI) {
            pushOSType = PushConstantData.HUAWEI;
        } else if (type == SinaPush.PushSystemType.Android) {
            pushOSType = PushConstantData.ANDROID;
        } else if (type == SinaPush.PushSystemType.MPS) {
            pushOSType = PushConstantData.MPS;
        } else {
            return;
        }
        SinaLog.d("<SinaPush> Registering client ID : %s", newId);
        updatePushToken(pushOSType);
    }

    /**
     * Hands the current Weibo uid to the library again after it changes.
     */
    public void notifyWeiBoUidChange() {
        mSinaPush.setWeiboUid(SinaWeibo.getInstance().getUserId());
    }

    public void restartPush() {
        mSinaPush.restart();
    }

    public final void startPush() {
        mSinaPush.start();
    }

    public final void stopPush() {
        mSinaPush.stop();
    }

    public final void triggerSrvGuardOnStartup(ServiceGuard.IGuardServiceListener iGuardServiceListener){
        mSinaPush.triggerSrvGuardOnStartup(iGuardServiceListener);
    }

    public final void triggerSrvGuardOnUnlock(ServiceGuard.IGuardServiceListener iGuardServiceListener){
        mSinaPush.triggerSrvGuardOnUnlock(iGuardServiceListener);
    }

    public final void triggerSrvGuardOnEnterMain(ServiceGuard.IGuardServiceListener iGuardServiceListener){
        mSinaPush.triggerSrvGuardOnEnterMain(iGuardServiceListener);
    }

    /**
     * Tells the library to use every push system except HUAWEI and MPS.
     */
    @Override
    public boolean isEnablePushSystem(SinaPush.PushSystemType type) {
        return type != SinaPush.PushSystemType.HUAWEI &&
                type != SinaPush.PushSystemType.MPS;
    }

    public void configMpsPush(boolean isOn) {
        // Mps push is disable now.
    }

    public boolean isEnableMpsPush() {
        return false;
    }

    public SinaPush.PushSystemType getCurrentPushSystem() {
        return mSinaPush.getCurrentPushSystem();
    }

    public int getPushOSType() {
        // Same mapping as onClientIdChange, but an unmatched or missing system yields -1 instead
        // of returning early.
        int pushOSType = -1;
        SinaPush.PushSystemType type = getCurrentPushSystem();
        if (type == SinaPush.PushSystemType.MIUI) {
            pushOSType = PushConstantData.MIUI;
        } else if (type == SinaPush.PushSystemType.HUAWEI) {
            pushOSType = PushConstantData.HUAWEI;
        } else if (type == SinaPush.PushSystemType.Android) {
            pushOSType = PushConstantData.ANDROID;
        } else if (type == SinaPush.PushSystemType.MPS) {
            pushOSType = PushConstantData.MPS;
        }
        return pushOSType;
    }

    public void startPushProcessIfNecessary() {
        // Only the Android push system is checked; with any other current system this returns at
        // once.
        if (getCurrentPushSystem() != SinaPush.PushSystemType.Android) {
            return;
        }
        // Must run on the main thread so the AsyncTask below delivers onPostExecute there; on
        // another thread DebugConfig.throwException is called and the check is skipped.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DebugConfig.getInstance().throwException("only invoked in UI thread");
            return;
        }

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isExist = false;
                try {
                    ActivityManager manager = (ActivityManager) SinaMediaApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                    // Integer.MAX_VALUE asks for every running service; entries with pid 0 are
                    // skipped, and a match is any service in the app's ":remote" process.
                    List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
                    for (ActivityManager.RunningServiceInfo service : services) {
                        if (service.pid == 0) {
                            continue;
                        }

                        if (service.process.equals(SinaMediaApplication.getAppPackageName() + ":remote")) {
                            isExist = true;
                            break;
                        }
                    }
                } catch (Exception ignore) { }
                // Any exception during the scan leaves isExist false, which leads to a restart.
                return isExist;
            }

            @Override
            protected void onPostExecute(Boolean isExist) {
                // Runs on the main thread; push is restarted only when no live service was found
                // in the remote process.
                if (!isExist) {
                    restartPush();
                }
            }
        }.execute();
    }

    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static PushServiceHelper mInstance;
}

/*
 * Sets process-wide static values (context, Handler, package name, version name) for the static
 * getters. Only in the process whose name equals the package name does it then register the
 * activity lifecycle callbacks, start push and the service guard, configure the upload and video
 * SDKs, start crash reporting and send a launch event. It also compares the stored app version
 * with the running one and chooses the upload log directories.
 */
package com.sina.sinamedia.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.sina.push.ServiceGuard;
import com.sina.sinamedia.data.sp.ConfigSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.push.GuardServiceListener;
import com.sina.sinamedia.push.PushServiceHelper;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.utils.debug.DebugConfig;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinavideo.sdk.utils.VDApplication;
import com.yixia.upload.VUpload;
import com.yixia.upload.client.Constants;
import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.util.DeviceUtils;
import com.yixia.upload.util.FileUtils;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.List;

public class SinaMediaApplication extends Application{
    /**
     * Subdirectory names appended to the chosen base directory for upload logs and upload temp
     * files.
     */
    private static final String LOG_UPLOAD_PATH = "upload";
    private static final String LOG_UPLOAD_TEMP_PATH = "temp_upload";

    /**
     * Empty until initGlobalConstant runs, and left empty when the package lookup fails.
     */
    private static String mVersionName = "";

    private static String mAppPackageName = "";

    /**
     * Set first thing in onCreate, so it is null only before the application is created;
     * getUploadLogDirectory and createForZte read it.
     */
    private static Context mAppContext = null;

    private static Handler mHandler = null;

    /**
     * Handed to the push helper by startServiceGuard, which runs from initPush.
     */
    private ServiceGuard.IGuardServiceListener guardSrvListener = new GuardServiceListener();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes in secondary dex files load when
        // onCreate first uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs in every process and before the process check, because runningInMainProcess
        // compares against the package name set here.
        initGlobalConstant();

        // Android creates the Application in each process of the app, and only the one named like
        // the package goes on. A null process name also counts as not main.
        if (!runningInMainProcess()) {
            SinaLog.e("not current process");
            return;
        }

        // The callbacks count started activities, which backs the static foreground and background
        // checks.
        registerActivityLifecycleCallbacks(new SinaActivityLifeCycleCallbacks());

        initPush();
        initYiXiaUpload();
        initVideoSdk();

        // Failures here are caught and printed, so the launch event below is still sent.
        initFabric();

        //Send launch action
        SimaManager.getInstance().sendLaunchEvent();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static String getVersionName() {
        return mVersionName;
    }

    public static String getAppPackageName() {
        return mAppPackageName;
    }

    private void initGlobalConstant() {
        mAppContext = getApplicationContext();
        mHandler = new Handler();
        ApplicationInfo appInfo = mAppContext.getApplicationInfo();
        mAppPackageName = appInfo.packageName;
        PackageManager pkManager = mAppContext.getPackageManager();
        try {
            PackageInfo info = pkManager.getPackageInfo(mAppPackageName, 0);
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mVersionName = "";
            e.printStackTrace();
        }
    }

    /**
     * True when the version stored in ConfigSp differs from the running one, including when the
     * stored value is null; for example, stored 1.0 and current 1.1 give true.
     */
    public static boolean isAppVersionChange() {
        ConfigSp appSp = SpManager.getInstance().getSpInstance(ConfigSp.class);
        String spVersion = appSp.getAppVersion();
        return !TextUtils.equals(spVersion, getVersionName());
    }

    /**
     * Once this stores the current version, isAppVersionChange returns false until the version
     * name changes.
     */
    public static void saveCurrentVersion() {
        ConfigSp configSp = SpManager.getInstance().getSpInstance(ConfigSp.class);
        configSp.setAppVersion(getVersionName());
    }

    private void initVideoSdk() {
        VDApplication.getInstance().setContext(this);
        VDApplication.getInstance().setDebug(false);
    }

    private void initFabric() {
        try {
            Fabric.with(this, new Crashlytics());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initPush() {
        PushServiceHelper serviceHelper = PushServiceHelper.getInstance();
        serviceHelper.startPush();
        startServiceGuard();
    }

    /**
     * Calling equals on the package name makes a null process name give false rather than throw.
     */
    private boolean runningInMainProcess() {
        String processName = getCurrentProcessName();
        if (mAppPackageName.equals(processName)) {
            return true;
        }

        return false;
    }

    /**
     * Finds the running process entry whose pid matches this process. Returns null when the
     * service, the list or a match is absent.
     */
    private String getCurrentProcessName() {
        String processName = null;

        ActivityManager activityManager = (ActivityManager) this
            .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager
                .getRunningAppProcesses();
            if (processInfoList != null) {
                int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                    if (info != null && info.pid == myPid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }

        return processName;
    }

    /**
     * 一下上传SDK初始化部分
     */
    private void initYiXiaUpload() {
        VUpload.setUploadType(1);
        VUpload.setUploadLogPath(getUploadLogDirectory().getPath());
        VUpload.setUploadTempPath(getUploadTempLogDirectory().getPath());
        VUpload.setDebugMode(true);
        VUpload.initialize(mAppContext, "");
        YixiaS3Client.setOs("android");
        DebugConfig hosts = DebugConfig.getInstance();
        if (hosts.isTestHostSwitchOn()) {
            Constants.setServerBase("http://" + hosts.getTestBaseUrl() + ":" + hosts.getDebugConfig(DebugConfig.DEBUG_KEY.sConfigPort));
        }
    }

    /**
     * 中兴手机使用外置存储下的目录
     */
    private static File getUploadLogDirectory() {
        // Logs when the context is not yet set, and then returns null.
        if (mAppContext == null) {
            Log.e("MM", "uploadAppcation==null");
        }
        File path = null;
        if (mAppContext != null) {
            // When DeviceUtils.isZte() is true, the directory sits under createForZte's path and
            // is not created here. Otherwise it is the cache path, made with mkdir, which creates
            // only the last level.
            if (DeviceUtils.isZte()) {
                File directory = createForZte();
                path = new File(directory, LOG_UPLOAD_PATH);
            } else {
                path = FileUtils.getCacheDiskPath(mAppContext, LOG_UPLOAD_PATH);
                if (path != null && !path.exists()) {
                    path.mkdir();
                }
            }
        }
        return path;
    }

    /**
     * Makes the same choice as getUploadLogDirectory, for the temp_upload subdirectory, without
     * the null-context log.
     */
    private static File getUploadTempLogDirectory() {
        File path = null;
        if (mAppContext != null) {
            if (DeviceUtils.isZte()) {
                File directory = createForZte();
                path = new File(directory, LOG_UPLOAD_TEMP_PATH);

            } else {
                path = FileUtils.getCacheDiskPath(mAppContext, LOG_UPLOAD_TEMP_PATH);
                if (path != null && !path.exists()) {
                    path.mkdir();
                }
            }
        }
        return path;
    }

    /**
     * Takes the first existing base of /mnt/sdcard-ext/ and /mnt/sdcard/, else the app files
     * directory, and appends a fixed Android/data subpath. With neither mount present the result
     * lies under getFilesDir(). Nothing is created.
     */
    private static File createForZte() {
        File destination = null;
        destination = new File("/mnt/sdcard-ext/");
        if (!destination.exists()) {
            destination = new File("/mnt/sdcard/");
        }
        if (!destination.exists()) {
            destination = mAppContext.getFilesDir();
        }
        File directory = null;
        directory = new File(destination, "/Android/data/com.yixia.videoeditor/files");
        return directory;
    }

    private void startServiceGuard() {
        PushServiceHelper serviceHelper = PushServiceHelper.getInstance();
        serviceHelper.triggerSrvGuardOnStartup(guardSrvListener);
    }
}

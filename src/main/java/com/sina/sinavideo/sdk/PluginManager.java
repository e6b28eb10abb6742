/*
 * Installs and starts the player core plugin that the SDK's proxy classes run on. initPlayer
 * starts a worker thread that takes the APK from the assets and copies it to the app's document
 * directory when it is new, missing or changed. The thread then loads it and reflectively calls
 * the core's static initialize with this manager as the ISinaSplayer callback. Progress is kept in
 * the static mPluginStatus and mIsReady, guarded by mReadyLock: the worker notifies the lock when
 * it ends, and each proxy getter first calls waitPlugin, which blocks while the status is Running.
 * Version, path and MD5 of the copied APK are kept in shared preferences to decide whether the
 * next start must copy again.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.sina.sinavideo.coreplayer.ISinaDLNA;
import com.sina.sinavideo.coreplayer.ISinaSplayer;
import com.sina.sinavideo.coreplayer.ISinaVideoView;
import com.sina.sinavideo.dynamicload.DLProxyApplication;
import com.sina.sinavideo.dynamicload.DLProxyGravitySensorManager;
import com.sina.sinavideo.dynamicload.DLProxyRecorderApi;
import com.sina.sinavideo.dynamicload.DLProxyRecorderControllerView;
import com.sina.sinavideo.dynamicload.DLProxyStatisticUtil;
import com.sina.sinavideo.dynamicload.DLProxyVDAudioPlayer;
import com.sina.sinavideo.dynamicload.DLProxyVDRecorderView;
import com.sina.sinavideo.dynamicload.DLProxyVDVideoPreDl;
import com.sina.sinavideo.dynamicload.DLProxyVDVideoView;
import com.sina.sinavideo.dynamicload.DLProxyVDVideoViewDirect;
import com.sina.sinavideo.dynamicload.DLProxyVideoViewController;
import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;
import com.sina.sinavideo.dynamicload.internal.PluginContext;
import com.sina.sinavideo.sdk.utils.DLUtils;
import com.sina.sinavideo.sdk.utils.LOG;
import com.sina.sinavideo.sdk.utils.MD5Utils;
import com.sina.sinavideo.sdk.utils.VDSharedPreferencesUtil;
import com.sina.sinavideo.sdk.utils.VDUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * 插件管理类 <br />
 * 
 * 插件管理类，负责管理插件<br />
 * 
 */
public class PluginManager implements ISinaSplayer {

    /**
     * 插件路径
     */
    private static String ApkTargetPath = "/sinaplugin";
    /**
     * 老播放核心名字
     */
    private static String oldApkName = "MINIplayercore.apk";
    /**
     * 新播放核心名字
     */
    private static String apkName = "PlayerSDKCore_V3.2.apk";
    /**
     * Context from the first getInstance(Context) call; used for assets, preferences and plugin
     * lookups.
     */
    public Context mContext;
    /**
     * Package info of the loaded core, set by loadMINIcore; every proxy getter and getResource
     * read its packageName, so they need a finished load.
     */
    private PackageInfo mPluginInfo;
    /**
     * Destination of the copied APK, set in copyMINIcore and saved to preferences by loadMINIcore.
     */
    private String mApkPath;
    private static PluginManager sPluginManager = null;
    /**
     * 远程dlna类
     */
    private ISinaDLNA mRemoteDlnaClass;
    /**
     * 远程player类
     */
    private ISinaVideoView mRemoteVideoView;

    /**
     * 判断播放核心是否加载成功方案：false表未加载成功,需要等待
     */
    private static boolean mIsReady = false;
    /**
     * Monitor that waitPlugin waits on; notified by the worker thread when it ends and by handler
     * message 1.
     */
    private static final Object mReadyLock = new Object();

    /**
     * Starts as Running, so waitPlugin blocks until the worker replaces it with Ready or an error
     * state.
     */
    private static PluginStatus mPluginStatus = PluginStatus.Running;

    public PluginManager(Context ctx) {
        mContext = ctx;
    }

    // 获取该类实例方法一
    public synchronized static PluginManager getInstance(Context ctx) {
        // Only the first context is kept; later calls with another context return the same
        // instance.
        if (sPluginManager == null) {
            sPluginManager = new PluginManager(ctx);
        }

        return sPluginManager;
    }

    // 获取该类实例方法二
    public synchronized static PluginManager getInstance() {
        // Returns null until getInstance(Context) has run once.
        return sPluginManager;
    }

    private static String TAG = "PlayerSDK";
    public void initPlayer() {
        //在新线程初始化播放器
        new Thread() {
            public void run() {
                // Prepares a Looper for the worker thread before the plugin is copied and loaded
                // on it.
                Looper.prepare();
                try {
                    //加载插件
                    copyMINIcore();
                } catch (Throwable e) {
                    LOG.d(TAG, "copy load core fail");
                    e.printStackTrace();
                    // Any throwable escaping the copy or load becomes OtherError, which also ends
                    // the waiting in waitPlugin.
                    mPluginStatus = PluginStatus.OtherError.exception(e);
                }
                // Notifies on success and failure alike; on every shown path the status is no
                // longer Running here, so waiting getters return.
                synchronized (mReadyLock) {
                    mReadyLock.notifyAll();
                }
            }
        }.start();
    }

    /**
     * 拷贝播放插件
     */
    public void copyMINIcore() {
        // The destination name is fixed to document path + "/sinaplugin/PlayerSDKCore_V3.2.apk"
        // whatever the asset is called, so a newer asset overwrites the same file.
        mApkPath = VDUtility.getDocumentPath(mContext) + ApkTargetPath + "/"
                + apkName;
        String newApkName = getNewPluginName();
        // Null only when listing the assets throws IOException.
        if (newApkName == null) {
            mPluginStatus = PluginStatus.CopyError
                    .exception(new Exception("getNewPluginName = null"));
        } else {
            // Copies when the app is newly installed, when the file is missing or its MD5 differs
            // from the stored one, or when the asset's version is newer than the stored one;
            // otherwise the existing copy is loaded as is.
            if (isAppFirstInstall(mContext) || !getPluginExist(mApkPath) || getVersionCompare(newApkName)) {
                try {
                    copyApkFromAssets(mContext, newApkName, mApkPath);
                } catch (Exception e) {
                    mPluginStatus = PluginStatus.CopyError.exception(e);
                    // Returning here skips loading and leaves mIsReady false; CopyError is already
                    // set, so waiters still wake when the worker notifies.
                    return;
                }
            }
            loadMINIcore(mApkPath);
            // initSplayerCore sets LoadError on failure, so an untouched Running status is the
            // only sign of success.
            if (mPluginStatus == PluginStatus.Running) {
                mIsReady = true;
                mPluginStatus = PluginStatus.Ready;
            }
            // Deletes the old-named core from the SD card data path, whether or not this load
            // succeeded.
            clearMinicore();
        }
    }

    public void clearMinicore() {
        String oldpluginpath = VDUtility.getSDCardDataPath(mContext)
                + ApkTargetPath + "/" + oldApkName;
        File file = new File(oldpluginpath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 比较插件版本
     * 
     * @return true当前插件需要拷贝,false当前插件不需要拷贝
     */
    public boolean getVersionCompare(String newName) {
        // Defaults to copying, which covers the first run.
        boolean needcopy = true;

        // 版本直接获取sp中存储的version精确
        String oldpluginpath = VDSharedPreferencesUtil.getPluginPath(mContext);
        // A null stored path means no core was loaded before, so the copy stays needed.
        if (oldpluginpath != null) {
            int old_version = VDSharedPreferencesUtil
                    .getPluginVersion(mContext);
            // If parsing the asset name fails, version keeps the stored value and the >= test
            // skips the copy. Example: stored 2090, asset "...-2091.apk" gives 2091; 2090 >= 2091
            // is false, so the copy happens.
            int version = old_version;
            try {
                version = getNewVersion(newName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (old_version >= version) {
                // 已有最新包不需要拷贝
                needcopy = false;
            }
        }

        return needcopy;
    }

    /**
     * 获取新的插件名，(插件版本号要写到插件名尾部，如：PlayerSDKCore_V3.2-2091.apk)
     * 
     * @return 新插件名字
     */
    public String getNewPluginName() {
        String pluginname = "";
        try {
            // Each asset name at the root containing "apk" replaces the previous one, so with
            // several matches the last one listed wins, and with none the initial value is
            // returned.
            String fileNames[] = mContext.getAssets().list("");
            for (String name : fileNames) {
                if (name.contains("apk"))
                    pluginname = name;
            }

        } catch (IOException e) {
            pluginname = null;
        }
        return pluginname;
    }

    /**
     * 从插件名中截取插件版本号
     * 
     * @return 插件版本号
     */
    public int getNewVersion(String pluginname) {
        int newVserion = 0;
        if (pluginname != null) {
            // Takes the text between the first "-" and the last ".". Example:
            // "PlayerSDKCore_V3.2-2091.apk" gives "2091", so 2091; the "." in "V3.2" lies before
            // "-" and is not used. A name without "." makes substring throw, and non-digits make
            // Integer.valueOf throw NumberFormatException.
            String mplugin = pluginname.substring(
                    pluginname.indexOf("-") + 1, pluginname.lastIndexOf("."));

            newVserion = Integer.valueOf(mplugin);
        }
        return newVserion;
    }

    /**
     * Fallback when the copied APK's package info can't be read: version comes from the asset
     * name, and the fixed package name is what plugin classes and resources are looked up by.
     */
    public PackageInfo getDefaultPackageInfo() {
        PackageInfo defaultinfo = new PackageInfo();
        defaultinfo.versionCode = getNewVersion(getNewPluginName());
        defaultinfo.packageName = "com.sina.sinavideo.coreplayer";
        defaultinfo.versionName = "3.0.0";
        return defaultinfo;
    }

    /**
     * 加载插件，插件加载成功后更新保存到sp中的插件信息
     * 
     * @param plugin_path
     *            插件路径
     */
    public void loadMINIcore(String plugin_path) {
        if (plugin_path != null) {
            mPluginInfo = DLUtils.getPackageInfo(mContext, plugin_path);
            if(mPluginInfo == null){
                mPluginInfo = getDefaultPackageInfo();
            }
            // Registers the APK with DLPluginManager; getPluginClass and the proxies later find it
            // by mPluginInfo.packageName.
            DLPluginPackage pluginPackage = DLPluginManager.getInstance(mContext).loadApk(plugin_path);
            if(pluginPackage!=null) {
                if(pluginPackage.classLoader==null) {
                } else if (pluginPackage.packageInfo == null) {
                } else {
                }
            }
            // Version and path are saved before initSplayerCore runs, so they are updated even if
            // the core then fails to initialize; getVersionCompare reads them on the next start.
            if (mPluginInfo != null) {
                // 更新sp中存储的插件版本和路径
                VDSharedPreferencesUtil.setPluginVersion(mContext,
                        mPluginInfo.versionCode);
                VDSharedPreferencesUtil.setPluginPath(mContext, mApkPath);
                LOG.d(TAG, "plugin load sucess versioncode = "+mPluginInfo.versionCode);
                initSplayerCore(mContext, this);
            }
        }
    }

    String mClassName = "com.sina.sinavideo.coreplayer.splayer.";
    String mDlnaClassName = "com.sina.sinavideo.sdk.dlna.SinaDLNA";
    String mPlayerClassName = "com.sina.sinavideo.coreplayer.splayer.SPlayer";

    /**
     * 初始化Player远程类
     * 
     * @param context
     * @param splayer
     */
    public void initSplayerCore(Context context, ISinaSplayer splayer) {
        // 初始化Player远程类
        try {
            // 1,远程类对象
            Class<?> obj = DLPluginManager.getInstance(mContext).getPluginClass(mPluginInfo.packageName, mPlayerClassName);
            // A null class sets LoadError, which keeps copyMINIcore from marking the plugin Ready;
            // otherwise the static initialize(Context, ISinaSplayer) is invoked with a null
            // target.
            if (obj == null) {
                mPluginStatus = PluginStatus.LoadError.exception(new Exception("getPluginClass == null"));
            } else {
                // 2,远程对象的初始化方法
                Method mm = obj.getMethod("initialize", Context.class, ISinaSplayer.class);
                // 3,与远程类建立连结
                mm.invoke(null, context, splayer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPluginStatus = PluginStatus.LoadError.exception(e);
        } catch (Error e) {
            e.printStackTrace();
            mPluginStatus = PluginStatus.LoadError.exception(e);
        }
    }

    public Context getPluginContext(Context context) {
        return PluginContext.getPluginContext(context);
    }

    public void showLoadingDialog() {

    }

    public void hideLoadingDialog() {

    }

    /**
     * 根据md5值判断插件是否存在
     * 
     * @param mpath
     *            插件路径
     * @return false表示需要拷贝
     */
    public boolean getPluginExist(String mpath) {
        boolean pluginexist = false;
        String pluginpath = mpath;
        File file = new File(pluginpath);// 仅仅是为了判断当前路径下是否有文件
        if (file.exists()) {
            // Compared case-insensitively with the MD5 that copyApkFromAssets stored; with no
            // stored value equalsIgnoreCase is false, so the result asks for a copy.
            String md5 = MD5Utils.md5sum(pluginpath);
            // sp中存的插件的md5用于判断是否需要再次拷贝
            String oldmd5 = VDSharedPreferencesUtil.getPluginMD5(mContext);
            if (md5 != null && md5.equalsIgnoreCase(oldmd5))
                pluginexist = true;
        }

        return pluginexist;
    }

    /**
     * Synchronized on the class, so only one copy runs at a time across all callers.
     */
    public synchronized static boolean copyApkFromAssets(Context context,
            String fileName, String path) throws Exception{
        InputStream is = null;
        FileOutputStream fos = null;
        boolean copyIsFinish = false;
        try {
            // The digest is fed exactly the bytes written, so the stored MD5 matches what
            // getPluginExist later computes from the file.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            is = context.getAssets().open(fileName);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            // Creates the sinaplugin directory when it does not exist yet.
            file.getParentFile().mkdirs();
            file.createNewFile();
            fos = new FileOutputStream(file);
            byte[] temp = new byte[1024];
            int i = 0;
            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            while ((i = is.read(temp)) > 0) {
                md5.update(temp, 0, i);
                fos.write(temp, 0, i);
            }
            // md5结果存在sp中
            VDSharedPreferencesUtil.setPluginMD5(context,
                    MD5Utils.toHexString(md5.digest()));

            // Reached only after every byte is written; any failure is rethrown, so a normal
            // return is always true.
            copyIsFinish = true;
        } catch (Exception e) {
            Log.e("AppUtils", "---copy apk error---");
            // Rethrown so copyMINIcore records CopyError and skips loading a partial file.
            throw e;
        } finally {
            // Errors while closing are only printed and do not change the result.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copyIsFinish;

    }

    public static boolean isAppFirstInstall(Context context) {
        return PluginDownloadManager.getInstance(context).isFirstInstall();
    }

    @Override
    public Resources getResource() {
        // Needs mPluginInfo, so it can only be called after loadMINIcore has run.
        return DLPluginManager.getInstance(mContext).getPackageResource(
                mPluginInfo.packageName);
    }

    public DLProxyVideoViewController getDLProxyController() {
        // This getter and those after it follow one pattern: block in waitPlugin, then return a
        // proxy bound to the core's package, or null when the load failed or the wait was
        // interrupted.
        waitPlugin();
        return mIsReady ? DLProxyVideoViewController.getInstance(mContext,
                mPluginInfo.packageName) : null;
    }

    public DLProxyVDVideoView getDLProxyVDVideoView() {
        waitPlugin();
        return mIsReady ? DLProxyVDVideoView.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    public DLProxyVDVideoViewDirect getDLProxyVDVideoViewDirect() {
        waitPlugin();
        return mIsReady ? DLProxyVDVideoViewDirect.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    public DLProxyVDAudioPlayer getDLProxyVDAudioPlayer() {
        waitPlugin();
        return mIsReady ? DLProxyVDAudioPlayer.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    public DLProxyRecorderControllerView getDLProxyRecorderControllerView() {
        waitPlugin();
        return mIsReady ? DLProxyRecorderControllerView.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    public DLProxyVDRecorderView getDLProxyVDRecorderView() {
        waitPlugin();
        return mIsReady ? DLProxyVDRecorderView.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    public DLProxyApplication getDLProxyApplication() {
        waitPlugin();
        return mIsReady ? DLProxyApplication.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    public DLProxyStatisticUtil getProxyStatisticUtil(){
        waitPlugin();
        return mIsReady ? DLProxyStatisticUtil.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    /**
     * Like the getters around it, this one waits for the plugin.
     */
    public DLProxyGravitySensorManager getProxyGravitySensorManager(){
        waitPlugin();
        return mIsReady ? DLProxyGravitySensorManager.getInstance(mContext,mPluginInfo.packageName) : null;
    }

    public DLProxyRecorderApi getDLProxyRecorderApi() {
        waitPlugin();
        return mIsReady ? DLProxyRecorderApi.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    public DLProxyVDVideoPreDl getDLProxyVDVideoPreDl() {
        waitPlugin();
        return mIsReady ? DLProxyVDVideoPreDl.getInstance(mContext, mPluginInfo.packageName) : null;
    }

    public Context getHostContext() {
        return mContext;
    }

    public String getHostVersionName() {
        String versionName = null;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean getIsPluginReady() {
        // True only after copyMINIcore finished with status Running, or after handler message 1.
        return mIsReady;
    }

    public static PluginStatus getPluginStatus() {
        return mPluginStatus;
    }

    /**
     * Blocks the calling thread while the status is Running; the loop rechecks after each wake-up.
     * An interrupt returns early with the status possibly still Running, and then mIsReady is
     * false and the getters return null.
     */
    public static void waitPlugin() {
        synchronized (mReadyLock) {
            while (mPluginStatus == PluginStatus.Running) {
                try {
                    mReadyLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the manager.
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0 only logs; message 1 wakes waiters and marks the plugin Ready.
            switch (msg.what) {
                case 0:
                    Log.d("", "plugin not found");
                    break;
                case 1:
                    synchronized (mReadyLock) {
                        mReadyLock.notifyAll();
                    }
                    mIsReady = true;
                    mPluginStatus = PluginStatus.Ready;
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}

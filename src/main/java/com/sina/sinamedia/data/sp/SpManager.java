/*
 * Owns one instance per registered BaseSp subclass and runs their lifecycle hooks. The singleton's
 * constructor fills the registry, then compares the version stored in the sp_meta file with
 * SP_VERSION: a missing version runs onCreate on every registered class, an older one runs
 * onUpgrade, and a newer one throws. Instances are created by reflection on first request and
 * reused after that.
 */
package com.sina.sinamedia.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.sinamedia.app.SinaMediaApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 控制所有的sp,通过spManager获取各个sp文件的实例
 * 目的：
 * 1. 所有的sp文件，只有唯一的实例，另外如果sp有升级，只需要调用SpManager，相关的sp文件就可以自动数据升级
 */
public class SpManager {

    /**
     * Raising this makes existing installs run onUpgrade with their stored version and this value.
     */
    private static int SP_VERSION = 2;

    private static volatile SpManager sInstance;

    public static SpManager getInstance() {
        if (sInstance == null) {
            synchronized (SpManager.class) {
                if (sInstance == null) {
                    sInstance = new SpManager();
                }
            }
        }
        return sInstance;
    }


    private HashMap<Class, BaseSp> mSpMap;
    private ArrayList<Class<? extends BaseSp>> mAllSps;

    private SpManager() {
        mSpMap = new HashMap<>();
        mAllSps = new ArrayList<>();
        // 将所有sp文件添加此处
        mAllSps.add(ConfigSp.class);
        mAllSps.add(CommonConfigSp.class);
        mAllSps.add(WeiboAccountSp.class);
        mAllSps.add(UserInfoSp.class);
        mAllSps.add(CookieSp.class);
        mAllSps.add(UpdateSp.class);
        mAllSps.add(ApkConfig.class);
        mAllSps.add(UserConfigSp.class);
        mAllSps.add(PreviewPicsSp.class);
        mAllSps.add(H5ModulesSp.class);
        mAllSps.add(H5ModulesOnlineSp.class);

        SharedPreferences sp = SinaMediaApplication.getAppContext().getSharedPreferences("sp_meta", Context.MODE_PRIVATE);
        int spVersion = sp.getInt("spVersion", 0);
        // With SP_VERSION 2: stored 1 runs onUpgrade(1, 2), stored 0 runs onCreate, stored 2 does
        // nothing, stored 3 throws.
        if (spVersion != 0 && spVersion < SP_VERSION) {
            onUpgrade(spVersion, SP_VERSION);
            // The version is written only after the hooks finish, so a hook that throws leaves the
            // old version in place for the next start.
            sp.edit().putInt("spVersion", SP_VERSION).apply();
        } else if (spVersion == 0) {
            onCreate();
            sp.edit().putInt("spVersion", SP_VERSION).apply();
        } else if (spVersion > SP_VERSION) {
            throw new UnsupportedOperationException("can not downgrade spVersion to " + SP_VERSION);
        }
    }

    /**
     * 当第一次安装走这里的onCreate方法
     */
    private void onCreate() {
        for (Class<? extends BaseSp> clazz : mAllSps) {
            getSpInstance(clazz).onCreate();
        }
    }

    /**
     * 数据需要升级的时候，走这里的onUpgrade方法
     */
    private void onUpgrade(int oldVersion, int newVersion) {
        for (Class<? extends BaseSp> clazz : mAllSps) {
            getSpInstance(clazz).onUpgrade(oldVersion, newVersion);
        }
    }

    /**
     * 单例获取这些实现BaseSp接口的实例
     */
    public <T extends BaseSp> T getSpInstance(Class<T> clazz) {
        // Lookup goes by registration, so DebugConfig or any other unlisted class throws here.
        if (mAllSps.indexOf(clazz) == -1) {
            throw new UnsupportedOperationException("you must add sp to spManager at first");
        }

        BaseSp spInstance = mSpMap.get(clazz);
        if (spInstance == null) {
            // This is the same lock getInstance holds while the constructor's hooks call in here,
            // and Java locks are reentrant.
            synchronized (SpManager.class) {
                spInstance = mSpMap.get(clazz);
                if (spInstance == null) {
                    try {
                        spInstance = clazz.newInstance();
                        mSpMap.put(clazz, spInstance);
                    } catch (Exception e) {
                        // On a reflection failure the trace is printed, nothing is cached and null
                        // is returned.
                        e.printStackTrace();
                    }
                }
            }
        }
        return (T) spInstance;
    }

    /**
     * Creates any instance not yet built, then calls each registered class's onLoginStateChanged
     * in list order.
     */
    public void onLoginStateChanged() {
        for(Class<? extends BaseSp> clazz : mAllSps){
            getSpInstance(clazz).onLoginStateChanged();
        }
    }
}

/*
 * Wraps one named SharedPreferences file with per-type in-memory caches for strings, ints, longs
 * and booleans. Writes update the cache and queue an asynchronous disk write; reads check the
 * cache first and fill it from the file. Every cache access holds the instance lock, either
 * through the synchronized sync methods or through the synchronized block inside the Observable
 * getters, which run on the io scheduler. SpManager calls the empty onCreate, onUpgrade and
 * onLoginStateChanged hooks, which subclasses override.
 */
package com.sina.sinamedia.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.sinamedia.app.SinaMediaApplication;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 抽象sp基类
 */
public class BaseSp {
    protected SharedPreferences mSharedPreferences;
    protected Context mContext;

    /**
     * There is one map per value type, and the same key can sit in more than one of them, which
     * remove accounts for.
     */
    private HashMap<String, String> mCacheString;
    private HashMap<String, Integer> mCacheInteger;
    private HashMap<String, Boolean> mCacheBoolean;
    private HashMap<String, Long> mCacheLong;


    BaseSp(String name) {
        mContext = SinaMediaApplication.getAppContext();
        // MODE_PRIVATE keeps the file readable only by this app; name selects which preferences
        // file this instance owns.
        mSharedPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        mCacheString = new HashMap<>();
        mCacheInteger = new HashMap<>();
        mCacheBoolean = new HashMap<>();
        mCacheLong = new HashMap<>();
    }

    public synchronized void putString(String key, String value) {
        mCacheString.put(key, value);
        // apply() queues the disk write in the background and reports no failure; the cache entry
        // is set before it.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public Observable<String> getString(final String key) {
        // Nothing runs until subscription; the lookup then happens on an io scheduler thread, and
        // the emitted value may be null when the key was never stored.
        return Observable.just(key).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                synchronized (BaseSp.this) {
                    String value = mCacheString.get(key);
                    // A null from the file is not cached, so each read of an unset key goes back
                    // to the file.
                    if (value == null) {
                        value = mSharedPreferences.getString(key, null);
                        if (value != null) {
                            mCacheString.put(key, value);
                        }
                    }
                    return value;
                }
            }
        }).subscribeOn(Schedulers.io());

    }

    public synchronized String getStringSync(String key) {
        String value = mCacheString.get(key);
        if (value == null) {
            value = mSharedPreferences.getString(key, null);
            if (value != null) {
                mCacheString.put(key, value);
            }
        }
        return value;
    }

    public synchronized void putInt(String key, int value) {
        mCacheInteger.put(key, value);
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public Observable<Integer> getInt(final String key, final int defaultValue) {
        return Observable.just(key).map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                synchronized (BaseSp.this) {
                    Integer value = mCacheInteger.get(key);
                    // Unlike strings, the default is cached when the key is absent, so a later
                    // read passing a different default still returns the first one; e.g. getInt(k,
                    // 5) then getIntSync(k, 9) yields 5.
                    if (value == null) {
                        value = mSharedPreferences.getInt(key, defaultValue);
                        mCacheInteger.put(key, value);
                    }
                    return value;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same caching as getInt, but runs on the calling thread under the instance lock.
     */
    public synchronized int getIntSync(String key, int defaultValue) {
        Integer value = mCacheInteger.get(key);
        if (value == null) {
            value = mSharedPreferences.getInt(key, defaultValue);
            mCacheInteger.put(key, value);
        }
        return value.intValue();
    }

    public synchronized void putLong(String key, long value) {
        mCacheLong.put(key, value);
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Caches the default on a miss, like getInt.
     */
    public Observable<Long> getLong(final String key, final long defaultValue) {
        return Observable.just(key).map(new Func1<String, Long>() {
            @Override
            public Long call(String s) {
                synchronized (BaseSp.this) {
                    Long value = mCacheLong.get(key);
                    if (value == null) {
                        value = mSharedPreferences.getLong(key, defaultValue);
                        mCacheLong.put(key, value);
                    }
                    return value;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Synchronous counterpart of getLong, with the same default caching.
     */
    public synchronized long getLongSync(String key, long defaultValue) {
        Long value = mCacheLong.get(key);
        if (value == null) {
            value = mSharedPreferences.getLong(key, defaultValue);
            mCacheLong.put(key, value);
        }
        return value.longValue();
    }

    public synchronized void putBoolean(String key, boolean value) {
        mCacheBoolean.put(key, value);
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Caches the default on a miss, like getInt.
     */
    public Observable<Boolean> getBoolean(final String key, final boolean defaultValue) {
        return Observable.just(key).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                synchronized (BaseSp.this) {
                    Boolean value = mCacheBoolean.get(key);
                    if (value == null) {
                        value = mSharedPreferences.getBoolean(key, defaultValue);
                        mCacheBoolean.put(key, value);
                    }
                    return value;
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Synchronous counterpart of getBoolean, with the same default caching.
     */
    public synchronized boolean getBooleanSync(String key, boolean defaultValue) {
        Boolean value = mCacheBoolean.get(key);
        if (value == null) {
            value = mSharedPreferences.getBoolean(key, defaultValue);
            mCacheBoolean.put(key, value);
        }
        return value.booleanValue();
    }

    public synchronized void remove(String key) {
        // 同时清除内存缓存，否则读取时仍会返回旧值
        mCacheString.remove(key);
        mCacheInteger.remove(key);
        mCacheBoolean.remove(key);
        mCacheLong.remove(key);
        // The key is cleared from the file too, so the next read falls back to the caller's
        // default or null.
        mSharedPreferences.edit().remove(key).apply();
    }


    /**
     * 首次创建sp（spVersion为0）时会走此方法
     */
    public void onCreate() {

    }

    /**
     * 如果app数据结构改变，spVersion变化，会走此方法.方法实现需判断新版本包含的sp文件和sp文件对应的内容
     *
     * @param oldVersion old
     * @param newVersion new
     */
    public void onUpgrade(int oldVersion, int newVersion) {

    }

    /**
     * 登录态发生变化
     */
    public void onLoginStateChanged() {

    }
}

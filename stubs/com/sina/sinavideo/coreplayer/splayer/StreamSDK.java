package com.sina.sinavideo.coreplayer.splayer;

import android.content.Context;

import com.sina.sinavideo.coreplayer.IVideoPreDownload;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the player plugin's local caching proxy: downloads nothing, keeps the queue of
 * videos to pre-load (key to url, oldest first) within the count it is given.
 */
public class StreamSDK implements IVideoPreDownload {

    private static StreamSDK sInstance;

    private final LinkedHashMap<String, String> mUrls = new LinkedHashMap<String, String>();
    private int mMaxCount = Integer.MAX_VALUE;

    public StreamSDK(Context context) {
    }

    public static synchronized StreamSDK getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StreamSDK(context);
        }
        return sInstance;
    }

    /** The queued urls by key. */
    public synchronized Map<String, String> getDownloadUrls() {
        return new LinkedHashMap<String, String>(mUrls);
    }

    @Override
    public void setCacheMaxSize(int maxSize) {
    }

    @Override
    public synchronized void setCacheMaxCount(int count) {
        mMaxCount = count;
    }

    @Override
    public synchronized void addDownloadUrl(String key, String url) {
        mUrls.remove(key);
        mUrls.put(key, url);
        while (mUrls.size() > mMaxCount) {
            mUrls.remove(mUrls.keySet().iterator().next());
        }
    }

    @Override
    public synchronized void removeAll() {
        mUrls.clear();
    }

    @Override
    public synchronized void removeDownloadUrlByKey(String key) {
        mUrls.remove(key);
    }

    @Override
    public int startServer() {
        return 0;
    }

    /** Nothing is cached, so there is no local url. */
    @Override
    public String getUrl(String videoId, String quality) {
        return null;
    }
}

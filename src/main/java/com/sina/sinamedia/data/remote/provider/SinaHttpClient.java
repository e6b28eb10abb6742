/*
 * Wraps an OkHttpClient.Builder preset with 15-second connect, write and read timeouts and a disk
 * response cache; callers add interceptors and then call build.
 */
package com.sina.sinamedia.data.remote.provider;

import com.sina.sinamedia.app.SinaMediaApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * OkHttp3Client Builder 封装，统一超时和缓存设置
 */
public class SinaHttpClient {

    /**
     * 默认请求超时时间15秒
     */
    private static final long DEFAULT_TIMEOUT = 15000;

    /**
     * 缓存地址目录
     */
    private static final String CACHE_DIR = "SinaMediaHttpCache";

    private OkHttpClient.Builder mBuilder;

    public SinaHttpClient() {
        mBuilder = new OkHttpClient.Builder();

        mBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        mBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        mBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);

        // The cache lives in a subfolder of the app's cache directory, capped at 10 * 1024 * 1024
        // = 10,485,760 bytes.
        File httpCacheDirectory = new File(SinaMediaApplication.getAppContext().getCacheDir(), CACHE_DIR);
        mBuilder.cache(new Cache(httpCacheDirectory, 10 * 1024 * 1024));
    }

    /**
     * 添加自定义应用拦截器
     *
     * @param interceptor
     */
    public void addInterceptor(Interceptor interceptor) {
        mBuilder.addInterceptor(interceptor);
    }

    /**
     * 添加自定义网络拦截器
     *
     * @param interceptor
     */
    public void addNetworkInterceptor(Interceptor interceptor) {
        mBuilder.addNetworkInterceptor(interceptor);
    }

    /**
     * Interceptors must be added before this call; OkHttp copies the interceptor lists at build
     * time, so later additions are not in the returned client.
     */
    public OkHttpClient build() {
        return mBuilder.build();
    }
}

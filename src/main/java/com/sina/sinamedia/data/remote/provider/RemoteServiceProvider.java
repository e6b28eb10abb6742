/*
 * Builds Retrofit service proxies that share one OkHttp client, one lenient Gson instance and one
 * base URL, and caches them. The constructor configures the client once; getService then creates
 * each interface proxy on first request and returns the cached one afterwards.
 */
package com.sina.sinamedia.data.remote.provider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务工厂方法
 */
public class RemoteServiceProvider {
    private OkHttpClient mHttpClient;
    /**
     * Keyed by the interface's fully qualified class name, so a second getService(X.class) returns
     * the proxy made by the first.
     */
    private HashMap<String, Object> mServiceMap;
    private String mBaseUrl;
    private Gson mGson;

    public static RemoteServiceProvider newInstance(String baseUrl) {
        return new RemoteServiceProvider(baseUrl);
    }

    private RemoteServiceProvider(String baseUrl) {
        mServiceMap = new HashMap<>();
        mBaseUrl = baseUrl;
        // Lenient Gson accepts slightly malformed JSON instead of failing the parse.
        mGson = new GsonBuilder().setLenient().create();
        createHttpClient();
    }

    public <T> T getService(Class<T> clz) {
        T service;
        if (mServiceMap.containsKey(clz.getName())) {
            service = (T) mServiceMap.get(clz.getName());
        } else {
            service = createService(clz, mHttpClient);
            mServiceMap.put(clz.getName(), service);
        }
        return service;
    }

    private void createHttpClient() {
        SinaHttpClient httpClient = new SinaHttpClient();
        httpClient.addNetworkInterceptor(new LogInterceptor());
        // Application interceptors run in the order added, so the parameters are appended before
        // the cache-control and sign interceptors see the request; the network interceptor runs
        // after all of them, nearest the wire.
        httpClient.addInterceptor(new ParametersInterceptor());
        httpClient.addInterceptor(new CacheControlInterceptor());
        httpClient.addInterceptor(new SignInterceptor());
        mHttpClient = httpClient.build();
    }

    /**
     * Builds a new Retrofit instance per interface; all of them share mBaseUrl, the Gson
     * converter, the RxJava call adapter and the given client.
     */
    private <T> T createService(Class<T> clz, OkHttpClient httpClient) {
        //noinspection UnnecessaryLocalVariable
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build();
        return retrofit.create(clz);
    }
}

/*
 * Rewrites each outgoing request before it continues down the OkHttp chain: when Reachability
 * reports no network, the request is forced to the cache.
 */
package com.sina.sinamedia.data.remote.provider;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.utils.other.Reachability;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network the request is answered from the http cache.
 */
public class CacheControlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!Reachability.isNetworkAvailable(SinaMediaApplication.getAppContext())) {
            // FORCE_CACHE answers only from the cache; with nothing cached OkHttp returns a 504
            // response.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}

/*
 * Replaces each request's url with the one SinaHttpUtil.signHttpUrl builds from it, keeping the
 * rest of the request, and sends the rebuilt request on.
 */
package com.sina.sinamedia.data.remote.provider;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds urlSign and rand (SinaHttpUtil) to every request's url.
 */
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder()
                .url(SinaHttpUtil.signHttpUrl(request.url())).build());
    }
}

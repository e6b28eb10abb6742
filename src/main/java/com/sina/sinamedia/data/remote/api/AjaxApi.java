/*
 * Builds Retrofit services against whatever host a given URI points at, so callers can send form
 * posts and GETs to a relative path chosen at call time. getService takes the scheme, host and
 * port from the URI and asks RemoteServiceProvider.newInstance for a provider instead of using the
 * shared one in BaseApi. Replies stay as raw Response<JsonObject>, so callers see both the HTTP
 * status and the JSON body.
 */
package com.sina.sinamedia.data.remote.api;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;

import java.util.HashMap;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public class AjaxApi {
    public static AjaxService getService(Uri uri) {
        // Base URL is built from the scheme, host and port of the given URI
        String urlHost = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
        return RemoteServiceProvider.newInstance(urlHost).getService(AjaxService.class);
    }

    public interface AjaxService {
        @FormUrlEncoded
        @POST("{path}")
        Observable<Response<JsonObject>> post(@Path(value = "path", encoded = true) String url, @FieldMap HashMap<String, String> body);

        @GET("{path}")
        Observable<Response<JsonObject>> get(@Path(value = "path", encoded = true) String url, @QueryMap HashMap<String, String> body);

        @FormUrlEncoded
        @POST("?resource=settled/post")
        Observable<Response<JsonObject>> settledPost(@FieldMap HashMap<String, String> body);
    }
}

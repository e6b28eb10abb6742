/*
 * Exchanges query parameters for cookies at a separate login host and parses the reply as a plain
 * JsonObject, not a NetBaseBean. The base goes through BaseApi.configHost, so when the host
 * override is on it becomes plain http on the configured host and keeps the sso path. Each
 * getService call requests a new provider.
 */
package com.sina.sinamedia.data.remote.api;

import com.google.gson.JsonObject;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class CookieApi {
    private static final String BASE_URL = "https://login.example/sso/token2cookie/";

    public static CookieService getService() {
        return RemoteServiceProvider.newInstance(BaseApi.configHost(BASE_URL)).getService(CookieService.class);
    }

    public interface CookieService {
        /**
         * "?" resolves to the base path with an empty query, which the QueryMap then fills.
         */
        @GET("?")
        Observable<JsonObject> getCookie(@QueryMap Map<String, String> params);
    }
}

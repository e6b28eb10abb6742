/*
 * Downloads files by absolute URL through the shared BaseApi provider, in an Rx form and a
 * callback form. @Streaming leaves the body unbuffered, so callers must read and close the
 * ResponseBody themselves. @Url overrides BASE_URL for each request.
 */
package com.sina.sinamedia.data.remote.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public class DownloadApi extends BaseApi {
    public static DownloadService getService() {
        return sRemoteServiceProvider.getService(DownloadService.class);
    }

    public interface DownloadService {
        @Streaming
        @GET
        Observable<Response<ResponseBody>> downloadFileByRx(@Url String fileUrl);

        @Streaming
        @GET
        Call<ResponseBody> downloadFileByCallback(@Url String fileUrl);
    }
}

/*
 * Reports an article share to the shared BaseApi server with one form-encoded POST whose fields
 * come straight from the caller's map. The relative path is a bare query, so BASE_URL's own path
 * is kept. The reply is a NetRespMessage inside NetBaseBean.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class ShareApi extends BaseApi {
    public static ShareService getService() {
        return sRemoteServiceProvider.getService(ShareService.class);
    }

    public interface ShareService {
        @FormUrlEncoded
        @POST("?resource=article/share")
        Observable<NetBaseBean<NetRespMessage>> doShare(@FieldMap Map<String, String> params);
    }
}

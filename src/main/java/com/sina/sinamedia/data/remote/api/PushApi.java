/*
 * Sends a push token to the shared BaseApi server with one form-encoded POST on the push/token
 * resource. Each map entry becomes a form field as given, and the reply is only a NetRespMessage
 * wrapped in NetBaseBean.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class PushApi extends BaseApi {
    public static PushService getService() {
        return sRemoteServiceProvider.getService(PushService.class);
    }

    public interface PushService {
        @FormUrlEncoded
        @POST("?resource=push/token")
        Observable<NetBaseBean<NetRespMessage>> updatePushToken(@FieldMap Map<String, String> map);
    }
}

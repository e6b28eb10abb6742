/*
 * Declares subscription endpoints on the shared BaseApi server: the user's subscribed list, a hot
 * list, a media list, and a POST that changes a subscription for a given fuid. The three reads
 * take no parameters, and each reply is a NetBaseBean around a NetSubscribe type.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetSubscribe;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public class SubscribeApi extends BaseApi {
    public static SubscribeService getService() {
        return sRemoteServiceProvider.getService(SubscribeService.class);
    }

    public interface SubscribeService {
        @GET("/?resource=subscribe/list")
        Observable<NetBaseBean<NetSubscribe.SubscribedItemInfo>> getSubscribeList();

        @GET("/?resource=subscribe/hotlist")
        Observable<NetBaseBean<NetSubscribe.HotMediaInfo>> getHotList();

        @GET("?resource=subscribe/medialist")
        Observable<NetBaseBean<NetSubscribe.SubscribeMediaInfo>> getMediaList();

        @FormUrlEncoded
        @POST("/?resource=subscribe/post")
        Observable<NetBaseBean<NetSubscribe.PostSubscribeResp>> postSubscribe(@Field("fuid") String fuid, @Field("action") String action);
    }
}

/*
 * Declares notice endpoints on the shared BaseApi provider: a page of notices by offset, length
 * and pull direction, and a check for anything newer than a given time. Both paths start with "/",
 * so they resolve at the server root.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetMessage;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class NoticeApi extends BaseApi {
    public static NoticeService getService() {
        return sRemoteServiceProvider.getService(NoticeService.class);
    }

    public interface NoticeService {
        @GET("/?resource=notice/list")
        Observable<NetBaseBean<NetMessage.MessageList>> getNoticeList(@Query("offset") int offset, @Query("length") int length, @Query("pullDirection") String pullDirection);

        @GET("/?resource=notice/hasnew")
        Observable<NetBaseBean<NetMessage.HasNew>> hasNew(@Query("fromtime") String fromTime);
    }
}

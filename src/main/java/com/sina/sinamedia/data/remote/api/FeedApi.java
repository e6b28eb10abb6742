/*
 * Declares article-feed endpoints on the shared BaseApi server: personal, author and hot feeds,
 * article categories, and delete, like and pin actions on an author's article. Every method takes
 * its parameters as a query map, so the caller chooses the names and values. Every method is a
 * GET, including the actions. The relative paths start with "?", so they keep BASE_URL's own path
 * and set only the query.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetArticleCategory;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetFeed;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class FeedApi extends BaseApi {
    public static FeedService getService() {
        return sRemoteServiceProvider.getService(FeedService.class);
    }

    public interface FeedService {
        @GET("?resource=article/list")
        Observable<NetBaseBean<NetFeed>> getPersonalFeeds(@QueryMap Map<String, String> params);

        @GET("?resource=article/author")
        Observable<NetBaseBean<NetFeed>> getAuthorFeeds(@QueryMap Map<String, String> params);

        @GET("?resource=article/del")
        Observable<NetBaseBean<NetRespMessage>> deleteAuthorFeed(@QueryMap Map<String, String> params);

        @GET("?resource=article/praise")
        Observable<NetBaseBean<NetRespMessage>> likeAuthorFeed(@QueryMap Map<String, String> params);

        @GET("?resource=article/settop")
        Observable<NetBaseBean<NetRespMessage>> isPinnedAuthorFeed(@QueryMap Map<String, String> params);

        @GET("?resource=article/categorylist")
        Observable<NetBaseBean<NetArticleCategory>> getArticleCategory(@QueryMap Map<String, String> params);

        @GET("?resource=article/hot")
        Observable<NetBaseBean<NetFeed>> getHotFeeds(@QueryMap Map<String, String> params);
    }
}

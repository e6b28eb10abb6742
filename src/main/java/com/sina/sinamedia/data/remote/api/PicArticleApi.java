/*
 * Loads one picture article's detail by article id from the shared BaseApi server with a single
 * GET. The path is rooted at "/", so it drops any path in BASE_URL. Calling getService first
 * initializes BaseApi, so the shared provider already exists when it is read.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetPicArticle;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class PicArticleApi extends BaseApi {
    public static PicArticleService getService() {
        return sRemoteServiceProvider.getService(PicArticleService.class);
    }

    public interface PicArticleService {
        @GET("/?resource=article/detailpic")
        Observable<NetBaseBean<NetPicArticle>> getPicArticle(@Query("articleId") String articleId);
    }
}

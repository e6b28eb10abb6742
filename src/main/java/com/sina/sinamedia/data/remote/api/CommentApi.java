/*
 * Declares the comment endpoints on the shared BaseApi server: the user's own comments, comments
 * addressed to the user, and an article's comments, plus agreeing with a comment and sending one.
 * getService returns a Retrofit proxy from the provider built in BaseApi's static block, so the
 * first use of this class triggers that setup. Every reply is wrapped in NetBaseBean.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetComment;
import com.sina.sinamedia.data.remote.api.bean.NetRequestBaseBean;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class CommentApi extends BaseApi {
    public static CommentService getService() {
        return sRemoteServiceProvider.getService(CommentService.class);
    }

    public interface CommentService {
        /**
         * Paths that start with "/" resolve against the root of BASE_URL and replace any path it
         * has. FeedApi's paths start with a bare "?" and keep that path.
         */
        @GET("/?resource=comment/my")
        Observable<NetBaseBean<NetComment.CommentInfo>> getMyComments(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/?resource=comment/tome")
        Observable<NetBaseBean<NetComment.CommentInfo>> getToMeComments(@Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/?resource=comment/list")
        Observable<NetBaseBean<NetComment.ArticleCommentInfo>> getArticleComments(@Query("commentId") String commentId, @Query("page") int page, @Query("mid") String mid);

        @FormUrlEncoded
        @POST("/?resource=comment/agree")
        Observable<NetBaseBean<NetComment.AgreeResp>> agreeComments(@Field("toMid") String toMid, @Field("nick") String nick, @Field("commentId") String commentId);

        @FormUrlEncoded
        @POST("/?resource=comment/send")
        Observable<NetBaseBean<NetComment.SendResp>> sendComment(@FieldMap HashMap<String, String> params);
    }

    /**
     * Holds the values for sending a comment in public fields on top of NetRequestBaseBean: toMid,
     * nick, commentId, content, link, toShare and title.
     */
    public static class SendCommentRequestBean extends NetRequestBaseBean {
        public String toMid;
        public String nick;
        public String commentId;
        public String content;
        public String link;
        public String toShare;
        public String title;
    }
}

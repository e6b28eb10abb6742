/*
 * Declares publishing endpoints on the shared BaseApi server: image upload, publishing a draft, a
 * photo set or a video, and adding, deleting and listing items in the material gallery. The upload
 * is multipart, the other writes are form-encoded POSTs, and the reads are GETs. Every reply is a
 * NetBaseBean. Only uploadPic, getGalleryList and getDraftDetail carry a payload other than
 * NetRespMessage.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetDraftDetail;
import com.sina.sinamedia.data.remote.api.bean.NetGallery;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.remote.api.bean.NetUploadPicResp;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public class PublishApi extends BaseApi {
    public static PublishService getService() {
        return sRemoteServiceProvider.getService(PublishService.class);
    }

    public interface PublishService {
        @Multipart
        @POST("?resource=publish/picupload")
        Observable<NetBaseBean<NetUploadPicResp>> uploadPic(@Part MultipartBody.Part file);

        @FormUrlEncoded
        @POST("?resource=publish/draftpublish")
        Observable<NetBaseBean<NetRespMessage>> publishDraftArticle(@Field("articleId") String articleId);

        @FormUrlEncoded
        @POST("?resource=publish/photosadd")
        Observable<NetBaseBean<NetRespMessage>> publishPhotos(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("?resource=publish/miaopaiadd")
        Observable<NetBaseBean<NetRespMessage>> publishVideo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("?resource=publish/materiallib/add")
        Observable<NetBaseBean<NetRespMessage>> addFileToGallery(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("?resource=publish/materiallib/del")
        Observable<NetBaseBean<NetRespMessage>> deleteFilesOfGallery(@Field("id") String id);

        @GET("?resource=publish/materiallib/list")
        Observable<NetBaseBean<NetGallery>> getGalleryList(@QueryMap Map<String, String> params);

        @GET("?resource=publish/draftdetail")
        Observable<NetBaseBean<NetDraftDetail>> getDraftDetail(@Query("articleId") String articleId);
    }
}

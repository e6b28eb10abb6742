/*
 * Publishes a photo article in two stages from one process-wide instance. First it uploads each
 * local picture in turn, then it posts the article with the collected image urls. publishPhotos
 * stores the article fields and the picture list, and uploadNext walks the list with mCurPos. It
 * skips pictures already online and calls uploadSinglePic for the rest, and each success records
 * the returned url and moves on. When the list is exhausted, uploadAllComplete builds the body and
 * posts it. Every outcome resets the upload state and is broadcast on RxBus as a
 * PublishGlobalEvent carrying the draft flag.
 */
package com.sina.sinamedia.presenter.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.remote.api.bean.NetUploadPicResp;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.bean.UIPublishPic;
import com.sina.sinamedia.ui.event.PublishGlobalEvent;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.other.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Describe:
 * 全局的Presenter
 */

public class PublishGlobalPresenter {
    private static final String TAG = "PublishGlobalPresenter";
    /**
     * Created lazily by getInstance under a class lock, so the upload state below lasts as long as
     * the process.
     */
    private static PublishGlobalPresenter mInstance = null;

    private List<UIPublishPic> mPublishPics = null;
    private UIPublishPic mCurrentPic = null;

    /**
     * Index into mPublishPics of the picture being handled. It is 0 at first and after every
     * resetState, and it is advanced by uploadNext and the upload success callback.
     */
    private volatile int mCurPos = 0; //当前上传的图片的指针

    private String mTitle;
    private int mFirstClass;
    private int mSecondClass;
    private String mBody;
    private boolean mIsDraft;
    /**
     * mTitlePics holds a JSON array with the one cover url and mBody holds the JSON body; only
     * processUrlInfo sets them.
     */
    private String mTitlePics;
    private String mArticleId;

    private PublishGlobalPresenter() {
    }

    public static PublishGlobalPresenter getInstance() {
        if (mInstance == null) {
            synchronized (PublishGlobalPresenter.class) {
                if (mInstance == null) {
                    mInstance = new PublishGlobalPresenter();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * Starts from mCurPos rather than from 0, so it relies on that index being 0, which holds at
     * first and after any run that ended in an event.
     */
    public void publishPhotos(List<UIPublishPic> publishPics, UICategory uiCategory, String title, boolean isDraft, String articleId) {
        processPublishInfo(uiCategory, title, isDraft, articleId);
        mPublishPics = publishPics;
        uploadNext(mCurPos);
    }

    public void publishVideo(UIGallery video, UICategory uiCategory, String title, String intro, boolean isDraft, String articleId) {
    }
    
    private void processPublishInfo(UICategory uiCategory, String title, boolean isDraft, String articleId) {
        mTitle = title;
        // A top-level category has no parent: its value becomes the first class and the second
        // class is 0. A child uses its parent's value as the first class and its own as the
        // second, so child 12 under parent 3 gives 3 and 12.
        if (uiCategory.parent == null) {
            mFirstClass = uiCategory.value;
            mSecondClass = 0;
        } else {
            mFirstClass = uiCategory.parent.value;
            mSecondClass = uiCategory.value;            
        }
        mIsDraft = isDraft;
        mArticleId = articleId;
    }

    /**
     * Clears only the upload progress. Title, category, draft flag and article id are kept, so the
     * events sent right afterwards can still read mIsDraft.
     */
    private void resetState() {
        mPublishPics = null;
        mCurrentPic = null;
        mCurPos = 0;
    }

    /**
     * Recurses past pictures that are already online, which keep their existing uploadUrl. For
     * [online, local, online] it skips 0, uploads 1, then after the upload callback skips 2 and
     * finishes at 3.
     */
    private void uploadNext(int nextPos) {
        if (nextPos >= mPublishPics.size()) {
            uploadAllComplete();
        } else {
            mCurrentPic = mPublishPics.get(nextPos);
            if (mCurrentPic.isNetPic) {
                uploadNext(++mCurPos);
            } else {
                uploadSinglePic();
            }
        }
    }
    
    private void uploadSinglePic() {
        File file = new File(mCurrentPic.path);
        // The picture's stored type string is used as the media type, and the part goes under the
        // form field "img".
        RequestBody requestBody = RequestBody.create(MediaType.parse(mCurrentPic.type), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", mCurrentPic.name, requestBody);
        
        PublishApi.getService().uploadPic(body)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetUploadPicResp>, String>() {
                    @Override
                    public String call(NetBaseBean<NetUploadPicResp> netRespBean) {
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetUploadPicResp) {
                            NetUploadPicResp uploadPicResp = netRespBean.data;
                            // A non-zero status ends the whole run through onError, like a
                            // transport error.
                            return uploadPicResp.large;
                        }
                        throw new RuntimeException("upload pic status " + netRespBean.status);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "upload single pic complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "upload single pic error");
                        uploadFailed();
                    }

                    @Override
                    public void onNext(String s) {
                        SinaLog.d(TAG + "upload single pic success");
                        // Written back at mCurPos, the index uploadNext chose, before the index is
                        // advanced for the next picture.
                        mPublishPics.get(mCurPos).uploadUrl = s;
                        uploadNext(++mCurPos);
                    }
                });
    }

    private void uploadAllComplete() {
        // Must run first so that mTitlePics and mBody are set before the parameters below read
        // them.
        processUrlInfo();
        
        Map<String, String> params = new HashMap<>();
        params.put("title", mTitle);
        params.put("articleClass", String.valueOf(mFirstClass));
        params.put("articleClassSub", String.valueOf(mSecondClass));
        params.put("idxImg", mTitlePics);
        params.put("body", mBody);
        // The draft flag is sent as "1" or "0".
        params.put("draft", mIsDraft ? String.valueOf(1) : String.valueOf(0));
        // articleId is sent only when non-empty, so a new article leaves it out.
        if (!TextUtils.isEmpty(mArticleId)) {
            params.put("articleId", mArticleId);
        }
        
        PublishApi.getService().publishPhotos(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netRespBean) {
                        // Success needs status 0 and a msg equal to "success". TextUtils.equals
                        // returns false for a null msg instead of throwing.
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetRespMessage) {
                            NetRespMessage respMessage = netRespBean.data;
                            if (TextUtils.equals(respMessage.msg, "success")) {                               
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "publish complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "publish error");
                        publishFailed();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            SinaLog.d(TAG + "publish success");
                            publishSuccess();
                        } else {
                            SinaLog.d(TAG + "publish failed");
                            publishFailed();
                        }
                    }
                });
    }

    private void processUrlInfo() {
        // With fewer than three pictures nothing is built here, and mTitlePics and mBody keep
        // whatever values they had before.
        if (mPublishPics.size() >= 3) {//图集处理
            Gson gson = new Gson();
            UIPublishPic titlePic = null;
            // The cover is the first picture flagged isTitlePic, or the first picture in the list
            // if none is flagged.
            for (UIPublishPic publishPic: mPublishPics) {
                if (publishPic.isTitlePic) {
                    titlePic = publishPic;
                    break;
                }
            }
            if (titlePic == null) {
                titlePic = mPublishPics.get(0);
            }

            List<String> titlePics = new ArrayList<>();
            titlePics.add(titlePic.uploadUrl);
            mTitlePics = gson.toJson(titlePics);

            List<PhotoAndDesc> photoAndDescs = new ArrayList<>();
            // Every picture, the cover included, goes into the body in list order, pairing its
            // upload url with its description.
            for (UIPublishPic publishPic : mPublishPics) {
                PhotoAndDesc photoAndDesc = new PhotoAndDesc();
                photoAndDesc.title = publishPic.picDescription;
                photoAndDesc.img = publishPic.uploadUrl;
                photoAndDescs.add(photoAndDesc);
            }
            mBody = gson.toJson(photoAndDescs);
        }
    }
    
    /**
     * Only the upload callback's onError leads here, so the run stops before any publish request
     * is sent.
     */
    private void uploadFailed() {
        resetState();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.UPLOAD_SINGLE_FAILED);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
    }

    private void publishFailed() {
        resetState();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.PUBLISH_FAILED);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
    }

    private void publishSuccess() {
        resetState();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.PUBLISH_SUCCESS);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
    }

    /**
     * Gson writes each entry by field name, so the body is a JSON array of objects with img and
     * title keys.
     */
    private class PhotoAndDesc {
        public String img;
        public String title;
    }
}

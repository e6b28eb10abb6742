/*
 * Uploads a list of pictures one after another, then publishes them as a photo article, showing
 * progress in the inherited notification and reporting the outcome on the RxBus. run starts the
 * chain at mCurPos and then spins until mIsOver is set. Each successful upload callback on the
 * main thread advances mCurPos and starts the next upload, and network pictures are skipped. Once
 * the list is exhausted, the article parameters are built and posted. A failure or the final
 * result cancels the notification, sends a PublishGlobalEvent carrying the draft flag and sets
 * mIsOver, which releases the worker thread.
 */
package com.sina.sinamedia.ui.author.publish.service;

import android.app.NotificationManager;
import android.app.Service;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.remote.api.bean.NetUploadPicResp;
import com.sina.sinamedia.data.remote.provider.ProgressRequestBody;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIPublishPic;
import com.sina.sinamedia.ui.event.PublishGlobalEvent;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.other.RxBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

// my publish steps : upload pics -> upload body -> finish
public class PublishPhotosJob extends PublishJob implements ProgressRequestBody.UploadCallbacks {

    private static final String TAG = "PublishPhotosJob";

    /**
     * Pictures are kept in the given order; only UIPublishPic entries are added.
     */
    private List<UIPublishPic>  mPublishPics = new ArrayList<>();
    private UICategory          mCategory = null;
    private UIPublishPic        mCurrentPic = null;
    /**
     * Index of the picture being uploaded. It is written from main-thread callbacks while run
     * waits on another thread, and volatile makes those writes visible.
     */
    private volatile int        mCurPos = 0;
    /**
     * Bytes of local pictures whose upload has finished; onProgressUpdate adds the partial bytes
     * of the current picture to this total.
     */
    private long                mAllUploadSize = 0;
    /**
     * Total bytes of local pictures only, summed in the constructor; network pictures add nothing.
     */
    private long                mAllSize = 0;
    /**
     * Set by each of the three terminal methods; run busy-waits on it.
     */
    private volatile boolean    mIsOver = false;

    private int                 mFirstClass;
    private int                 mSecondClass;
    private String              mArticleTitle;
    private boolean             mIsDraft;
    private String              mArticleId;

    // getting by processUrlInfo();
    private String              mTitlePics;
    /**
     * Both stay null when processUrlInfo returns early for fewer than three pictures.
     */
    private String              mBody;

    public PublishPhotosJob(Service service, NotificationManager manager,
                            ArrayList<Parcelable> publishPics,
                            Serializable category,
                            String articleTitle,
                            boolean isDraft,
                            String articleId) {
        super(service, manager);

        // Entries that are not UIPublishPic are dropped without notice.
        for (Parcelable pic : publishPics) {
            if (!(pic instanceof UIPublishPic)) {
                continue;
            }

            UIPublishPic uiPublishPic = (UIPublishPic) pic;
            // uploadNext skips network pictures, so they are left out of the size total that
            // progress is measured against.
            if (!uiPublishPic.isNetPic) {
                mAllSize += uiPublishPic.size;
            }

            mPublishPics.add((UIPublishPic) pic);
        }

        // A category with a parent is second-level. For example, parent value 3 and own value 12
        // give first class 3 and second class 12, while a top-level category with value 3 gives 3
        // and 0. If category is not a UICategory, both stay 0.
        if (category instanceof  UICategory) {
            mCategory = (UICategory) category;
            if (mCategory.parent == null) {
                mFirstClass = mCategory.value;
                mSecondClass = 0;
            } else {
                mFirstClass = mCategory.parent.value;
                mSecondClass = mCategory.value;
            }
        }

        mArticleTitle = articleTitle;
        mIsDraft = isDraft;
        mArticleId = articleId;
    }

    @Override
    public void run() {
        // The base run does nothing.
        super.run();

        // upload pics
        uploadNext(mCurPos);
        // Holds this executor thread until a terminal method sets mIsOver, so the service's
        // single-thread queue starts the next job only after this one ends.
        while (!mIsOver) {
            // do nothing
        }
    }

    @Override
    protected String getContentTitle() {
        return mService.getString(R.string.send_photos);
    }

    private void uploadNext(int nextPos) {
        // An empty list also lands here, so publishing starts without any upload.
        if (nextPos >= mPublishPics.size()) {
            uploadAllComplete();
            return;
        }

        mCurrentPic = mPublishPics.get(nextPos);
        if (mCurrentPic.isNetPic) {
            // Pre-increment both advances the shared index and passes the new value; each run of
            // consecutive network pictures recurses once per picture.
            uploadNext(++mCurPos);
        } else {
            uploadSinglePic();
        }
    }

    private void uploadSinglePic() {
        File file = new File(mCurrentPic.path);
        // Passing this registers onProgressUpdate to receive byte-level progress for this file.
        ProgressRequestBody requestFile = ProgressRequestBody.createImage(MediaType.parse(mCurrentPic.type), file, this);
        // Sent as multipart field img, using the picture's name as the file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", mCurrentPic.name, requestFile);
        PublishApi.getService().uploadPic(body)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetUploadPicResp>, String>() {
                    @Override
                    public String call(NetBaseBean<NetUploadPicResp> netRespBean) {
                        String url = null;
                        // A non-zero status or missing data yields a null URL, which onNext treats
                        // as an upload failure.
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetUploadPicResp) {
                            NetUploadPicResp resp = netRespBean.data;
                            url = resp.large;
                        }

                        return url;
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
                    public void onNext(String url) {
                        if (url == null) {
                            SinaLog.d(TAG + "upload single pic error");
                            uploadFailed();
                            return;
                        }
                        SinaLog.d(TAG + "upload single pic success");
                        // mCurPos still points at the picture just uploaded, the same one held in
                        // mCurrentPic.
                        mPublishPics.get(mCurPos).uploadUrl = url;
                        // Added only after success, so progress for the next file starts from the
                        // completed total.
                        mAllUploadSize += mCurrentPic.size;
                        uploadNext(++mCurPos);
                    }
                });
    }

    private void uploadAllComplete() {
        // Must run before the map is filled, because it sets mTitlePics and mBody from the
        // uploaded URLs.
        processUrlInfo();
        Map<String, String> params = new HashMap<>();
        params.put("title", mArticleTitle);
        params.put("articleClass", String.valueOf(mFirstClass));
        params.put("articleClassSub", String.valueOf(mSecondClass));
        params.put("idxImg", mTitlePics);
        params.put("body", mBody);
        // The draft flag is sent as 1 or 0.
        params.put("draft", mIsDraft ? String.valueOf(1) : String.valueOf(0));

        // The articleId key is omitted when the id is null or empty.
        if (!TextUtils.isEmpty(mArticleId)) {
            params.put("articleId", mArticleId);
        }

        PublishApi.getService().publishPhotos(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netRespBean) {
                        // Success needs status 0, data present and a message exactly equal to
                        // success; anything else maps to false and is reported as a publish
                        // failure.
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
        // With fewer than three pictures, the idxImg and body params are put into the map as null.
        if (mPublishPics.size() < 3) {
            // no enough pics;
            return;
        }

        Gson gson = new Gson();

        // set title pics
        UIPublishPic titlePic = null;
        // The first picture flagged as a title picture wins; if none is flagged, the first picture
        // is used.
        for (UIPublishPic pic : mPublishPics) {
            if (pic.isTitlePic) {
                titlePic = pic;
                break;
            }
        }

        if (titlePic == null) {
            titlePic = mPublishPics.get(0);
        }

        // Title pictures go out as a JSON array holding one URL, for example ["u1"].
        List<String> titlePics = new ArrayList<>();
        titlePics.add(titlePic.uploadUrl);
        mTitlePics = gson.toJson(titlePics);

        List<PhotoAndDesc> photoAndDescs = new ArrayList<>();
        // Every picture, local or network, adds one entry in list order. For example, two pictures
        // give [{"title":"a","img":"u1"},{"title":"b","img":"u2"}].
        for (UIPublishPic pic : mPublishPics) {
            PhotoAndDesc photoAndDesc = new PhotoAndDesc();
            photoAndDesc.title = pic.picDescription;
            photoAndDesc.img = pic.uploadUrl;
            photoAndDescs.add(photoAndDesc);
        }
        mBody = gson.toJson(photoAndDescs);
    }

    /**
     * Gson serializes this into the body JSON, and the field names become the keys title and img.
     */
    private class PhotoAndDesc {
        public String title;
        public String img;
    }

    /**
     * Ends the job when any single picture fails; the remaining pictures are not uploaded and no
     * publish request is made.
     */
    private void uploadFailed() {
        cancelNotify();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.UPLOAD_SINGLE_FAILED);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
        // Set last, so run returns only after the event has been sent and the notification
        // cancelled.
        mIsOver = true;
    }

    private void publishFailed() {
        cancelNotify();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.PUBLISH_FAILED);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
        mIsOver = true;
    }

    private void publishSuccess() {
        cancelNotify();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.PUBLISH_SUCCESS);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
        mIsOver = true;
    }

    //*********************** upload pic progress callback *********************

    private static final float FLOAT_PERCENT_DIV = 1.0f;

    /**
     * Example: 1000 bytes already finished out of 4000 in total, plus 1000 bytes of the current
     * file sent, gives (1000 + 1000) / 4000 * 100 = 50.
     */
    @Override
    public void onProgressUpdate(int percent, double uploadSize, double totalSize) {
        // overall progress of all local pics
        double progress = (mAllUploadSize + uploadSize) / (mAllSize * FLOAT_PERCENT_DIV) * 100;
        // The cast truncates, so 49.9 shows as 49.
        updateNotifyProgress((int)progress);
    }
}

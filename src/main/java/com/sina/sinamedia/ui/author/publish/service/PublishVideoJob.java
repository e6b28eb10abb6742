/*
 * Publishes one video to the server, first uploading it through a bound upload service when the
 * gallery item is not yet in the cloud. run() either sends the publish request at once, or binds
 * the upload service and registers a broadcast receiver. Once the service connects, an upload
 * token is fetched off the main thread and the upload starts. Progress broadcasts then update the
 * notification, and a completion broadcast triggers the publish request with the returned thumb
 * and media URL. The failure and success paths end in uploadFailed, publishFailed or
 * publishSuccess, which post a global event, release any binding and set the volatile flag that
 * lets run() return.
 */
package com.sina.sinamedia.ui.author.publish.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.event.PublishGlobalEvent;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.ThumbUtils;
import com.sina.sinamedia.utils.other.RxBus;
import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.VUpload;
import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.model.UploadAccess;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Responsible for publishing a video file.
 * If the video is not in the cloud yet it is uploaded first, then it is published to the server.
 */
public class PublishVideoJob extends PublishJob {
    private static final String TAG = "PublishVideoJob";
    /**
     * Publish video file
     */
    private UIGallery mVideo = null;
    /**
     * Publish video category
     */
    private UICategory mCategory = null;
    /**
     * Publish video title info
     */
    private String mArticleTitle;
    /**
     * Publish video intro info
     */
    private String mVideoIntro;
    /**
     * Video upload service
     */
    private UploaderService mUploaderService;
    /**
     * Is the job over ?
     */
    private volatile boolean mIsOver = false;
    /**
     * Is has upload service bind
     */
    private boolean mIsBindUpload = false;

    /**
     * IS save as a draft
     */
    private boolean mIsDraft;
    /**
     * Video class info
     */
    private int mFirstClass;
    /**
     * Sub-category value sent as articleClassSub; it is 0 when the chosen category is itself
     * top-level.
     */
    private int mSecondClass;
    /**
     * Id of the article to publish, sent only when not empty
     */
    private String mArticleId;

    /**
     * Arguments of another type leave mVideo or mCategory null and both class values 0. run()
     * reads mVideo.isCloud, so a UIGallery must be passed.
     */
    public PublishVideoJob(Service service, NotificationManager notifyManager, Parcelable video, Serializable category, String title, String content, boolean isDraft, String articleId) {
        super(service, notifyManager);
        if (video instanceof UIGallery) mVideo = (UIGallery) video;
        if (category instanceof UICategory) {
            mCategory = (UICategory) category;
            // A category without a parent is top-level. For example, value 5 gives articleClass 5
            // and articleClassSub 0, while a child 12 under parent 5 gives 5 and 12.
            if (mCategory.parent == null) {
                mFirstClass = mCategory.value;
                mSecondClass = 0;
            } else {
                mFirstClass = mCategory.parent.value;
                mSecondClass = mCategory.value;
            }

        }
        mArticleTitle = title;
        mVideoIntro = content;
        mIsDraft = isDraft;
        mArticleId = articleId;
    }

    @Override
    public void run() {
        super.run();
        /**
         * If the video is already in the cloud, publish it to the server directly, else upload it to the cloud before
         */
        if (mVideo.isCloud) {
            // mIsBindUpload tells unBindService whether there is a receiver and a connection to
            // release.
            mIsBindUpload = false;
            publishVideo(mVideo.thumb, mVideo.path);
        } else {
            mIsBindUpload = true;
            // The upload starts once the service is connected, since it goes through the service.
            bindUploadService();
        }

        // Keeps the job thread busy until unBindService sets mIsOver from one of the end
        // callbacks. The field is volatile so that a write made on the main thread is seen by this
        // loop.
        while (!mIsOver) {
        }
    }

    @Override
    protected String getContentTitle() {
        return mService.getString(R.string.send_video);
    }

    private ServiceConnection mUploaderConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast to UploaderService.LocalBinder requires the service to run in this process.
            // The upload begins only here, after the binding is live.
            mUploaderService = ((UploaderService.LocalBinder) service).getService();
            uploadSingleVideo();
        }

        public void onServiceDisconnected(ComponentName className) {
            // Only the service reference is cleared; the receiver stays registered until
            // unBindService runs.
            mUploaderService = null;
        }
    };

    private void bindUploadService() {
        // BIND_AUTO_CREATE creates the service if it is not running. The receiver is registered
        // right after, so broadcasts from the upload that follows can be handled.
        mService.bindService(new Intent(mService, UploaderService.class),
                mUploaderConnection, Context.BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter("com.yixia.vcamera.upload.broadcast");
        // The overload with an exported flag exists from API 33. RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mService.registerReceiver(mUploadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mService.registerReceiver(mUploadReceiver, intentFilter);
        }
    }

    private BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already matches only this action.
            if (context != null && intent != null) {
                if ("com.yixia.vcamera.upload.broadcast".equals(intent.getAction())) {
                    updateVideoUploadStatus(intent);
                }
            }
        }
    };

    private void updateVideoUploadStatus(Intent intent) {
        // The status check runs before the type switch, so a pause or error status ends the job
        // whatever type the intent carries.
        if (isUploadFailed(intent)) {
            /**
             * If the upload is failed
             */
            uploadFailed();
        } else {
            switch (intent.getIntExtra("type", 0)) {
                // upload progress
                case UploaderService.INF_PROGRESS:
                    // Progress arrives as a long in the ext extra and is narrowed to int for the
                    // notification.
                    updateNotifyProgress((int) intent.getLongExtra("ext", 0));
                    break;
                // upload completed successfully
                case UploaderService.INF_COMPLETE:
                    // On completion the upload log is copied and sent, and the local upload record
                    // keyed by the local path is deleted. Publishing then uses the thumb and media
                    // URL from the broadcast rather than the local paths.
                    UploadLogHelper.copyUploadLogToUploadTempDirecotry();
                    UploadLogHelper.sendUploadLog(mService);
                    mUploaderService.deleteLocUploadRecord(mVideo.path);
                    String upload_thumb = intent
                            .getStringExtra("upload_thumb");
                    String media_url = intent
                            .getStringExtra("media_url");
                    publishVideo(upload_thumb, media_url);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when a status extra is present and equals STATUS_PAUSE or STATUS_ERROR. A
     * paused upload is therefore handled as a failure and ends the job.
     */
    private boolean isUploadFailed(Intent intent) {
        if (intent.hasExtra("status")) {
            int status = intent.getIntExtra("status", UploaderProvider.STATUS_ERROR);
            switch (status) {
                case UploaderProvider.STATUS_PAUSE:
                case UploaderProvider.STATUS_ERROR:
                    return true;
            }
        }
        return false;
    }

    /**
     * Upload a single video by the VUpload
     */
    private void uploadSingleVideo() {
        //async RxJava design pattern
        Observable.just("")
                .map(new Func1<String, UploadAccess>() {
                    @Override
                    public UploadAccess call(String s) {
                        // Runs on an io thread. The stored user id is used when present; when it
                        // is empty, the Weibo user id takes its place.
                        String userId = SpManager.getInstance().getSpInstance(UserInfoSp.class).getUserId();
                        String weiBoUid = SinaWeibo.getInstance().getUserId();
                        userId = TextUtils.isEmpty(userId) ? weiBoUid : userId;
                        String userName = SpManager.getInstance().getSpInstance(UserInfoSp.class).getUserNickName();
                        int sex = 2;
                        String avatar = SpManager.getInstance().getSpInstance(UserInfoSp.class).getUserAvatar();
                        String appId = "YOUR_APP_ID";
                        String appSign = "YOUR_APP_SECRET";
                        String origin = "";
                        // The blocking token request happens here, off the main thread. Its result
                        // or error is delivered on the main thread.
                        return YixiaS3Client.getUploadAccess(mService, userId, weiBoUid, userName, sex, avatar, appId, appSign, origin);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadAccess>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d("PublishVideoJobget UploadAccess complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d("PublishVideoJobget UploadAccess error");
                        uploadFailed();
                    }

                    @Override
                    public void onNext(UploadAccess uploadAccess) {
                        SinaLog.d("PublishVideoJobget UploadAccess success");
                        // A null result or any status other than 200 fails the upload without
                        // starting it.
                        if (uploadAccess == null || uploadAccess.status != 200)
                            uploadFailed();
                        else {
                            // The token is set on VUpload before the service starts the upload.
                            VUpload.setUserToken(uploadAccess.token);
                            String title = mVideo.name;
                            String videoPath = mVideo.path;
                            // The capture path is derived from the video path by ThumbUtils.
                            String capturePath = ThumbUtils.getThumbPath(videoPath);
                            String tag = "";
                            int origin = 2;
                            String topic = "";
                            String note = "";
                            String pre = "";
                            boolean isImportVieo = false;
                            String strSrcVideoPath = "";
                            boolean bResolution = false;

                            // Duration is passed in whole seconds: 65432 ms becomes 65. Progress
                            // and completion come back through mUploadReceiver.
                            mUploaderService.start(title, videoPath, capturePath, (int) (mVideo.duration / 1000), tag, origin, topic, note, pre, mArticleTitle, isImportVieo, strSrcVideoPath, bResolution);                        }
                    }
                });
    }

    /**
     * Publish video to server
     *
     * @param thumb:     video thumb path
     * @param videoPath: video origin path
     */
    private void publishVideo(String thumb, String videoPath) {
        Map<String, String> params = new HashMap<>();
        params.put("title", mArticleTitle);
        params.put("summary", mVideoIntro);
        params.put("videoUrl", videoPath);
        params.put("articleClass", String.valueOf(mFirstClass));
        // Every value is sent as a string, including the numeric class and size fields.
        params.put("articleClassSub", String.valueOf(mSecondClass) + "");
        // idxImg carries a JSON array holding the single thumb.
        params.put("idxImg", getVideoThumb(thumb));
        params.put("size", mVideo.size + "");
        params.put("width", mVideo.width + "");
        params.put("height", mVideo.height + "");
        // Cloud items send duration unchanged. Local items convert milliseconds to float seconds,
        // for example 65432 becomes "65.432".
        if (mVideo.isCloud) {
            params.put("duration", String.valueOf(mVideo.duration));
        } else {
            params.put("duration", String.valueOf(mVideo.duration / 1000.0f));
        }
        // The draft flag is sent as "1" or "0".
        params.put("draft", mIsDraft ? String.valueOf(1) : String.valueOf(0));
        // articleId is left out entirely when null or empty.
        if (!TextUtils.isEmpty(mArticleId)) {
            params.put("articleId", mArticleId);
        }
        // The result counts as success only when status is 0, data is a NetRespMessage and its msg
        // equals "success" exactly. Every other response is reported as false.
        PublishApi.getService().publishVideo(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netRespBean) {
                        //If the server return the judgment conditions met
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetRespMessage) {
                            NetRespMessage respMessage = netRespBean.data;
                            if (TextUtils.equals(respMessage.msg, "success"))
                                return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d("PublishVideoJobpublish complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or mapping error is handled the same way as a rejected
                        // publish.
                        SinaLog.d("PublishVideoJobpublish error");
                        publishFailed();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            SinaLog.d("PublishVideoJobpublish success");
                            publishSuccess();
                        } else {
                            SinaLog.d("PublishVideoJobpublish failed");
                            publishFailed();
                        }
                    }
                });
    }

    /**
     * Wraps one thumb in a JSON list, for example a/b.jpg becomes ["a/b.jpg"].
     */
    private String getVideoThumb(String thumb) {
        Gson gson = new Gson();
        List<String> thumbs = new ArrayList<String>();
        thumbs.add(thumb);
        return gson.toJson(thumbs);
    }

    /**
     * Called when the upload fails
     */
    private void uploadFailed() {
        // Each end callback follows the same order: cancel the notification, post an event
        // carrying the draft flag, then release the job.
        cancelNotify();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.UPLOAD_SINGLE_FAILED);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
        unBindService();
    }

    /**
     * Called when publishing to the server fails
     */
    private void publishFailed() {
        cancelNotify();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.PUBLISH_FAILED);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
        unBindService();
    }

    /**
     * Called when publishing to the server succeeds
     */
    private void publishSuccess() {
        cancelNotify();
        PublishGlobalEvent event = new PublishGlobalEvent(PublishGlobalEvent.PublishGlobalEventType.PUBLISH_SUCCESS);
        event.setIsDraft(mIsDraft);
        RxBus.getDefault().sendEvent(event);
        unBindService();
    }

    /**
     * Unbind the upload service
     */
    private void unBindService() {
        // The receiver and connection exist only on the upload path. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (mIsBindUpload) {
            mService.unregisterReceiver(mUploadReceiver);
            mService.unbindService(mUploaderConnection);
        }
        // Lets the busy loop in run() return, which finishes the job.
        mIsOver = true;
    }
}

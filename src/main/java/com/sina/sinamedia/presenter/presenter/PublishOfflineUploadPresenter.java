/*
 * Uploads a queue of local images and videos one at a time and reports each item's progress,
 * success or failure to the view by its queue index. Images go as a multipart request whose body
 * reports progress to onProgressUpdate, and are then registered in the gallery. Videos first fetch
 * an upload token and are handed to a bound uploader service, whose broadcasts drive progress and
 * completion before the gallery registration. Each finished item is marked, mCurPos is advanced
 * and uploadNext runs, so the queue walks forward until the index passes the list end. subscribe
 * must run before startUploading: it creates the subscription container and binds the service and
 * receiver that unSubscribe later releases.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.remote.api.bean.NetUploadPicResp;
import com.sina.sinamedia.data.remote.provider.ProgressRequestBody;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.presenter.contract.OfflineUploadContract;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.bean.UIUploadFile;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.ThumbUtils;
import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.VUpload;
import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.model.UploadAccess;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PublishOfflineUploadPresenter implements OfflineUploadContract.Presenter,
        ProgressRequestBody.UploadCallbacks {
    private static final String TAG = "PublishOfflineUploadPresenter";
    /**
     * Multiplying the size by 1.0f only widens it to a float for the total argument of
     * onProgressUpdate.
     */
    private static final float FLOAT_PERCENT_DIV = 1.0f;
    private Context mContext;
    private OfflineUploadContract.View mView;
    private CompositeSubscription mSubscriptions;
    /**
     * The chain in flight for the current item: the image upload, the video token request or the
     * video gallery registration. Stopping an item unsubscribes it.
     */
    private Subscription mCurSubscription;
    /**
     * The same list the caller passed in, so flags set on its items are what the view reads;
     * removeItem edits it in place.
     */
    private List<UIUploadFile> mAllUploadFiles;
    private UIUploadFile mCurUploadFile;
    /**
     * Index of the current item in mAllUploadFiles and the position given to the view callbacks.
     * It is pre-incremented before each uploadNext and lowered when removeItem deletes an earlier
     * entry.
     */
    private volatile int mCurPos;

    public PublishOfflineUploadPresenter(Context context, OfflineUploadContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void subscribe() {
        // Created here, so the upload methods that add to it need subscribe to have run first.
        mSubscriptions = new CompositeSubscription();
        bindUploadService();
    }

    @Override
    public void unSubscribe() {
        // Cancels the in-flight item by its type before the receiver and binding made in
        // bindUploadService are released.
        if (mCurUploadFile != null && mCurUploadFile.fileType == PublishConstant.FileType.FILE_IMAGE) {
            stopCurPicUploading();
        } else if (mCurUploadFile != null && mCurUploadFile.fileType == PublishConstant.FileType.FILE_VIDEO) {
            stopCurVideoUploading();
        }
        mContext.unregisterReceiver(mUploadReceiver);
        mContext.unbindService(mUploaderConnection);
        if (mSubscriptions != null) {
            mSubscriptions.clear();
            mSubscriptions = null;
        }
    }

    @Override
    public void startUploading(List<UIUploadFile> allUploadPics) {
        mAllUploadFiles = allUploadPics;
        mCurUploadFile = null;
        // Restarts from index 0 with no current item, so a new list is uploaded from its first
        // entry.
        mCurPos = 0;
        uploadNext(mCurPos);
    }


    @Override
    public boolean removeItem(int position) {
        boolean ret = true;
        if (mAllUploadFiles == null) {
            ret = false;
        } else if (mAllUploadFiles.size() == 1) {
            if (mAllUploadFiles.get(position).isUploading) {
                if (mCurUploadFile.fileType == PublishConstant.FileType.FILE_IMAGE) {
                    stopCurPicUploading();
                } else if (mCurUploadFile.fileType == PublishConstant.FileType.FILE_VIDEO) {
                    stopCurVideoUploading();
                }
            }
            mAllUploadFiles.remove(position);
            uploadAllComplete();
        } else {
            UIUploadFile removePic = mAllUploadFiles.get(position);
            // When the removed item is the current upload it is cancelled, and the next item,
            // which shifts into the same index, starts at the unchanged mCurPos.
            if (removePic.isUploading) {
                if (mCurUploadFile.fileType == PublishConstant.FileType.FILE_IMAGE) {
                    stopCurPicUploading();
                } else if (mCurUploadFile.fileType == PublishConstant.FileType.FILE_VIDEO) {
                    stopCurVideoUploading();
                }
                mAllUploadFiles.remove(position);
                uploadNext(mCurPos);
            } else if (removePic.isUploadFailed || removePic.isUploadSuccess) {
                mAllUploadFiles.remove(position);
                mCurPos--;
            } else {
                // A waiting item lies after mCurPos, so removing it needs no index change.
                mAllUploadFiles.remove(position);
            }
        }
        return ret;
    }

    /**
     * Ends the queue once nextPos reaches the list size; otherwise marks the item uploading and
     * dispatches by file type, and a type that is neither image nor video starts nothing.
     */
    private void uploadNext(int nextPos) {
        if (nextPos >= mAllUploadFiles.size()) {
            uploadAllComplete();
        } else {
            mCurUploadFile = mAllUploadFiles.get(nextPos);
            mCurUploadFile.isUploading = true;
            if (mCurUploadFile.fileType == PublishConstant.FileType.FILE_IMAGE) {
                uploadSinglePic();
            } else if (mCurUploadFile.fileType == PublishConstant.FileType.FILE_VIDEO) {
                uploadSingleVideo();
            }
        }
    }

    private void uploadSinglePic() {
        File file = new File(mCurUploadFile.path);

        // Passing this as the callback makes the request body report byte progress to
        // onProgressUpdate while the file is sent.
        ProgressRequestBody requestBody = ProgressRequestBody.createImage(MediaType.parse
                (mCurUploadFile.type), file,
                this);
        // The file goes in a form field named "img", with the item's name as the file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", mCurUploadFile.name,
                requestBody);
        mCurSubscription = PublishApi.getService().uploadPic(body)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<NetBaseBean<NetUploadPicResp>, Observable<NetBaseBean<NetRespMessage>>>() {
                    // On a status 0 response with upload data, registers the image's large URL in
                    // the gallery with type "1" and the item's size, width and height; any other
                    // response fails the chain with the status in its message.
                    @Override
                    public Observable<NetBaseBean<NetRespMessage>> call(NetBaseBean<NetUploadPicResp>
                                                                              netUploadBean) {
                        // an error (not null, which flatMap drops silently) lets the queue go on
                        Observable<NetBaseBean<NetRespMessage>> observable = Observable.error(
                                new IllegalStateException("upload status " + netUploadBean.status));
                        if (netUploadBean.status == 0 && netUploadBean.data instanceof NetUploadPicResp) {
                            NetUploadPicResp uploadPicResp = netUploadBean.data;
                            Map<String, String> params = new HashMap<>();
                            params.put("type", String.valueOf(1));
                            params.put("url", uploadPicResp.large);
                            params.put("size", String.valueOf(mCurUploadFile.size));
                            params.put("width", String.valueOf(mCurUploadFile.width));
                            params.put("height", String.valueOf(mCurUploadFile.height));
                            observable = PublishApi.getService().addFileToGallery
                                    (params);
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                    // Success needs status 0, a NetRespMessage payload and a msg exactly equal to
                    // "success"; anything else yields false.
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netAddGalleryBean) {
                        Boolean isSuccess = false;
                        if (netAddGalleryBean.status == 0 && netAddGalleryBean.data
                                instanceof NetRespMessage) {
                            NetRespMessage message = netAddGalleryBean.data;
                            if (TextUtils.equals(message.msg, "success")) {
                                isSuccess = true;
                            }
                        }
                        return isSuccess;
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "upload pic completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "upload pic error");
                        uploadSingleFailed();
                        uploadNext(++mCurPos);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            SinaLog.d(TAG + "upload pic success");
                            uploadSingleSuccess();
                        } else {
                            SinaLog.d(TAG + "upload pic failure");
                            uploadSingleFailed();
                        }
                        uploadNext(++mCurPos);
                    }
                });
        // Added to the composite so the clear in unSubscribe also cancels it.
        mSubscriptions.add(mCurSubscription);
    }

    /**
     * Also used for videos, since it only cancels whatever chain mCurSubscription holds; it is
     * taken out of the composite before being unsubscribed.
     */
    private void stopCurPicUploading() {
        if (mCurSubscription != null) {
            mSubscriptions.remove(mCurSubscription);
            mCurSubscription.unsubscribe();
            mCurSubscription = null;
        }
    }

    /**
     * Set when the binding made in bindUploadService connects and cleared on disconnect; video
     * starts need it.
     */
    private UploaderService mUploaderService;
    /**
     * Set when a video token arrived before the service was bound, so onServiceConnected can start
     * that video.
     */
    private boolean mVideoStartPending;

    private ServiceConnection mUploaderConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mUploaderService = ((UploaderService.LocalBinder) service)
                    .getService();
            // Re-runs uploadSingleVideo, which requests a fresh token before starting the task.
            if (mVideoStartPending) {
                mVideoStartPending = false;
                uploadSingleVideo();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mUploaderService = null;
        }
    };

    private BroadcastReceiver mUploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null input and any action other than the uploader's broadcast are ignored.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.yixia.vcamera.upload.broadcast".equals(action)) {
                updateVideoUploadStatus(intent);
            }
        }
    };

    private void bindUploadService() {
        // BIND_AUTO_CREATE creates the service if needed; the connection arrives asynchronously,
        // which is why a video start may be deferred.
        mContext.bindService(new Intent(mContext, UploaderService.class),
                mUploaderConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter(
                "com.yixia.vcamera.upload.broadcast");
        mContext.registerReceiver(mUploadReceiver, filter);
    }

    /**
     * A failed or paused status marks the item failed and moves on; otherwise the "type" extra
     * selects progress or completion, and other types are ignored.
     */
    private void updateVideoUploadStatus(Intent intent) {
        if (!isUploadFailed(intent)) {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case UploaderService.INF_PROGRESS: // upload progress
                    // Progress arrives as a percentage in "ext", and bytes sent are estimated from
                    // the file size: a size of 10,485,760 at 30 percent gives 3,145,728 bytes,
                    // shown as "3.00M/10.00M".
                    int percent = (int) (intent.getLongExtra("ext", 0));
                    double upload = mCurUploadFile.size * percent / 100.0f;
                    onProgressUpdate(percent, upload, mCurUploadFile.size * FLOAT_PERCENT_DIV);
                    SinaLog.d("percent=" + percent);
                    break;
                case UploaderService.INF_COMPLETE: // upload finished
                    // On completion the upload log is copied and sent and the local record for
                    // this path is removed; then the returned thumbnail and media URLs are
                    // registered in the gallery, whose answer advances the queue.
                    UploadLogHelper.copyUploadLogToUploadTempDirecotry();
                    UploadLogHelper.sendUploadLog(mContext);
                    mUploaderService.deleteLocUploadRecord(mCurUploadFile.path);

                    String img = intent.getStringExtra("upload_thumb");
                    String media = intent.getStringExtra("media_url");

                    uploadVideoInfo(img, media);
                    break;
                default:
                    break;
            }
        } else {
            uploadSingleFailed();
            uploadNext(++mCurPos);
        }
    }

    /**
     * Only an intent carrying a "status" extra equal to STATUS_PAUSE or STATUS_ERROR counts as
     * failed, so progress intents without a status pass through.
     */
    private boolean isUploadFailed(Intent intent) {
        boolean isFailed = false;
        if (intent.hasExtra("status")) {
            int status = intent.getIntExtra("status", UploaderProvider.STATUS_ERROR);
            switch (status) {
                case UploaderProvider.STATUS_PAUSE:
                case UploaderProvider.STATUS_ERROR:
                    isFailed = true;
                    break;
                default:
                    break;
            }
        }
        return isFailed;
    }

    /**
     * Builds the token request on the io scheduler from the stored user id, nickname and avatar,
     * then starts the service task on the main thread once a valid token arrives.
     */
    private void uploadSingleVideo() {
        mCurSubscription = Observable.just("")
                .map(new Func1<String, UploadAccess>() {
                    @Override
                    public UploadAccess call(String s) {
                        String userId = SpManager.getInstance().getSpInstance(UserInfoSp.class)
                                .getUserId();

                        String weiboId = SinaWeibo.getInstance().getUserId();
                        // An empty stored id is replaced by the Weibo id, which is also passed on
                        // its own.
                        if (TextUtils.isEmpty(userId)) {
                            userId = weiboId;
                        }

                        String nickName = SpManager.getInstance().getSpInstance(UserInfoSp.class)
                                .getUserNickName();

                        int sex = 2;

                        String icon = SpManager.getInstance().getSpInstance(UserInfoSp.class)
                                .getUserAvatar();

                        String appID = "YOUR_APP_ID";

                        String appSecret = "YOUR_APP_SECRET";

                        String area = "";

                        return YixiaS3Client.getUploadAccess(mContext, userId, weiboId, nickName,
                                sex, icon, appID, appSecret, area);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadAccess>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "get UploadAccess complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "get UploadAccess error");
                        uploadSingleFailed();
                        uploadNext(++mCurPos);
                    }

                    @Override
                    public void onNext(UploadAccess uploadAccess) {
                        SinaLog.d(TAG + "get UploadAccess success");
                        // Only a non-null access with status 200 starts the upload, and its token
                        // is set in VUpload before the service task starts.
                        if (uploadAccess != null && uploadAccess.status == 200) {
                            VUpload.setUserToken(uploadAccess.token);
                            String filename = mCurUploadFile.name;
                            String videoPath = mCurUploadFile.path;
                            String capturePath = ThumbUtils.getThumbPath(videoPath);
                            int clippingStatus = 10;
                            String strSrcVideoPath = "";
                            boolean isImportVieo = false;
                            String title = "title";
                            String desc = "";
                            String topic = "";
                            int mode = 2;

                            // With no bound service the start waits for onServiceConnected, and
                            // the item stays marked uploading until then.
                            if (mUploaderService == null) {
                                mVideoStartPending = true;
                            } else {
                                // The duration is passed divided by 1000 and truncated, so 65,432
                                // becomes 65.
                                mUploaderService.start(filename, videoPath, capturePath,
                                        (int) (mCurUploadFile.duration / 1000),
                                        "", mode, desc, desc, topic, filename, isImportVieo,
                                        strSrcVideoPath, false);
                            }
                        } else {
                            uploadSingleFailed();
                            uploadNext(++mCurPos);
                        }
                    }
                });
        mSubscriptions.add(mCurSubscription);
    }

    /**
     * Registers the finished video in the gallery with type "2", the service's media URL and
     * thumbnail, and the item's size, dimensions and duration divided by 1000. The response is
     * judged as for images, and either outcome advances the queue.
     */
    private void uploadVideoInfo(String thumb, String video) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(2));
        params.put("url", video);
        params.put("size", String.valueOf(mCurUploadFile.size));
        params.put("duration", String.valueOf(mCurUploadFile.duration / 1000L));
        params.put("thumb", thumb);
        params.put("width", String.valueOf(mCurUploadFile.width));
        params.put("height", String.valueOf(mCurUploadFile.height));
        mCurSubscription = PublishApi.getService().addFileToGallery(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netRespMessage) {
                        Boolean isSuccess = false;
                        if (netRespMessage.status == 0 && netRespMessage.data
                                instanceof NetRespMessage) {
                            NetRespMessage message = netRespMessage.data;
                            if (TextUtils.equals(message.msg, "success")) {
                                isSuccess = true;
                            }
                        }
                        return isSuccess;
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d("upload video info complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d("upload video info failed");
                        uploadSingleFailed();
                        uploadNext(++mCurPos);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        SinaLog.d("upload video info success");
                        if (aBoolean) {
                            uploadSingleSuccess();
                        } else {
                            uploadSingleFailed();
                        }
                        uploadNext(++mCurPos);
                    }
                });
        mSubscriptions.add(mCurSubscription);
    }

    /**
     * Clearing the pending flag first keeps a later binding from starting a removed video; then
     * any token or gallery chain is cancelled.
     */
    private void stopCurVideoUploading() {
        mVideoStartPending = false;
        stopCurPicUploading();
        // Not bound yet: the video was never handed to the service.
        if (mUploaderService != null) {
            // The service task and the local record are both keyed by the file path.
            mUploaderService.removeTask(mCurUploadFile.path);
            mUploaderService.deleteLocUploadRecord(mCurUploadFile.path);
        }
    }

    /**
     * Shows bytes sent in K up to 1024 K and in M beyond, always against the total in M; 512,000
     * of 10,485,760 bytes gives "500.00K/10.00M". It also stores the percent and keeps isUploading
     * set.
     */
    @Override
    public void onProgressUpdate(int percent, double upload, double total) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        double kByte = upload / 1024;
        double totalMByte = total / (1024f * 1024f);
        String uploadTip;
        if (kByte > 1024) {
            double mByte = kByte / 1024f;
            uploadTip = decimalFormat.format(mByte) + "M/" + decimalFormat.format
                    (totalMByte) + "M";
        } else {
            uploadTip = decimalFormat.format(kByte) + "K/" + decimalFormat.format
                    (totalMByte) + "M";
        }
        mCurUploadFile.uploadTip = uploadTip;
        mCurUploadFile.progress = percent;
        mCurUploadFile.isUploading = true;
        mView.uploadProgress(mCurPos);
    }

    /**
     * Replaces the progress text with the total size alone, so 2,097,152 bytes shows as "2.00M".
     */
    private void uploadSingleSuccess() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        double totalMByte = mCurUploadFile.size / (1024f * 1024f);
        mCurUploadFile.uploadTip = decimalFormat.format(totalMByte) + "M";
        mCurUploadFile.isUploadSuccess = true;
        mCurUploadFile.isUploading = false;
        mView.uploadSuccess(mCurPos);
    }

    /**
     * The failure text comes from the upload_failed string resource; clearing isUploading lets
     * removeItem treat the item as finished.
     */
    private void uploadSingleFailed() {
        mCurUploadFile.uploadTip = mContext.getString(R.string.upload_failed);
        mCurUploadFile.isUploadFailed = true;
        mCurUploadFile.isUploading = false;
        mView.uploadFailed(mCurPos);
    }

    /**
     * Reached both when the queue runs out and when removeItem deletes the last item.
     */
    private void uploadAllComplete() {
        mView.uploadComplete();
    }
}

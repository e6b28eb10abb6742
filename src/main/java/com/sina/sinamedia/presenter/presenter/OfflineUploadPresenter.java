/*
 * Uploads a list of local pictures one at a time. Each file is first posted as a multipart "img"
 * part; when that reply has status 0 and data, its large URL is added to the gallery. mCurPos and
 * mCurUploadPic track the picture in flight. Every result (success, failure or error) updates that
 * picture's fields, tells the view about row mCurPos, and then moves on to the next index until
 * the end of the list triggers uploadComplete. startUploading must run before removeItem, because
 * it supplies the list that removeItem edits and whose in-flight request it may cancel.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.remote.api.bean.NetUploadPicResp;
import com.sina.sinamedia.data.remote.provider.ProgressRequestBody;
import com.sina.sinamedia.presenter.contract.OfflineUploadContract;
import com.sina.sinamedia.ui.bean.UIUploadPic;
import com.sina.sinamedia.utils.debug.SinaLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OfflineUploadPresenter implements OfflineUploadContract.Presenter, ProgressRequestBody.UploadCallbacks {
    private static final String TAG = "OfflineUploadPresenter";
    private static final float FLOAT_PERCENT_DIV = 1.0f;

    private OfflineUploadContract.View mView;

    /**
     * The caller's list is stored by reference, not copied, so removals made by removeItem also
     * change the caller's list.
     */
    private List<UIUploadPic> mAllUploadPics;
    private UIUploadPic mCurUploadPic;
    /**
     * Index of the picture being uploaded. Progress and result callbacks report it to the view;
     * volatile makes writes to it visible across threads.
     */
    private volatile int mCurPos;

    private Context mContext;
    /**
     * Holds the running request chain; it is null when nothing is running or after a cancel.
     */
    private Subscription mSubscription = null;

    public OfflineUploadPresenter(Context context, OfflineUploadContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Unsubscribing cancels the pending chain, so no further results for that picture reach
        // the view.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void startUploading(List<UIUploadPic> allUploadPics) {
        mAllUploadPics = allUploadPics;
        // With an empty list, uploadNext(0) goes straight to uploadComplete.
        mCurUploadPic = null;
        mCurPos = 0;
        uploadNext(mCurPos);
    }

    @Override
    public void removeItem(int position) {
        // Removing the only remaining item cancels any upload and ends the whole batch at once.
        if (mAllUploadPics.size() == 1) {
            unSubscribe();
            mAllUploadPics.remove(position);
            uploadAllComplete();
        } else {
            UIUploadPic removePic = mAllUploadPics.get(position);
            // isUploading is set by onProgressUpdate. After this item is removed, later items
            // shift down one place, so the unchanged mCurPos already points at the next picture.
            // Example: uploading index 2 of 5, remove 2; the item that was at 3 is now at 2 and
            // starts uploading.
            if (removePic.isUploading) {
                if (mSubscription != null) {
                    mSubscription.unsubscribe();
                    mSubscription = null;
                }
                mAllUploadPics.remove(position);
                uploadNext(mCurPos);
            } else if (removePic.isUploadFailed || removePic.isUploadSuccess) {
                mAllUploadPics.remove(position);
                mCurPos--;
            } else {
                // A pending item lies after the current index, so mCurPos does not change.
                mAllUploadPics.remove(position);
            }
            mView.refreshRecyclerView();
        }
    }

    /**
     * An index at or past the end means every picture has been tried.
     */
    private void uploadNext(final int nextPos) {
        if (nextPos >= mAllUploadPics.size()) {
            uploadAllComplete();
        } else {
            mCurUploadPic = mAllUploadPics.get(nextPos);
            uploadSinglePic();
        }
    }

    private void uploadSinglePic() {
        File file = new File(mCurUploadPic.path);
        // The progress body reports bytes sent back to this presenter through onProgressUpdate;
        // the MIME type comes from the picture's type field.
        ProgressRequestBody requestBody = ProgressRequestBody.createImage(
                MediaType.parse(mCurUploadPic.type), file, this);
        MultipartBody.Part body = MultipartBody.Part.createFormData("img", mCurUploadPic.name, requestBody);
        mSubscription = PublishApi.getService().uploadPic(body)  // 先上传本地图片到云端
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<NetBaseBean<NetUploadPicResp>, Observable<NetBaseBean<NetRespMessage>>>() {
                    @Override
                    public Observable<NetBaseBean<NetRespMessage>> call(NetBaseBean<NetUploadPicResp> netUploadBean) {
                        Observable<NetBaseBean<NetRespMessage>> observable = null;
                        // The gallery call runs only when the upload reply has status 0 and
                        // carries data; it sends 1 together with the returned large URL.
                        if (netUploadBean.status == 0 && netUploadBean.data instanceof NetUploadPicResp) {
                            NetUploadPicResp uploadPicResp = netUploadBean.data;
                            observable = PublishApi.getService().addPicToGallery(1, uploadPicResp.large);
                        }
                        return observable;
                    }})
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>(){
                    @Override
                    public Boolean call(NetBaseBean<NetRespMessage> netAddGalleryBean) {  // 云端图片上传到相册成功
                        // The result is true only for status 0 with a msg of exactly "success";
                        // anything else counts as a failure.
                        if (netAddGalleryBean.status == 0 && netAddGalleryBean.data instanceof NetRespMessage){
                            NetRespMessage message = netAddGalleryBean.data;
                            if (TextUtils.equals(message.msg, "success")){
                                return true;
                            }
                        }
                        return false;
                    }})
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "upload pic completed");
                    }
                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "upload pic error");
                        uploadSingleFailed();  // 上传失败
                        uploadNext(++mCurPos);
                    }
                    @Override
                    public void onNext(Boolean b) {
                        if (b){  // onNext中有可能还是status，msg等错误信息，所以需要判断是否上传成功
                            SinaLog.d(TAG + "upload pic success");
                            uploadSingleSuccess();
                        } else {
                            SinaLog.d(TAG + "upload pic failure");
                            uploadSingleFailed();
                        }
                        // The pre-increment advances mCurPos before uploadNext reads it, so the
                        // next picture's callbacks report the new row.
                        uploadNext(++mCurPos);
                    }});
    }

    @Override
    public void onProgressUpdate(int percent, double upload, double total) {
        final DecimalFormat df = new DecimalFormat("0.00");
        // 已上传
        double kByte = upload/1024;
        // 大小
        double totalMByte = total/(1024*1024);
        String SpeedOrSize;
        if (kByte > 1024) {
            double mByte = kByte / 1024;
            SpeedOrSize = df.format(mByte) + "M/" + df.format(totalMByte) + "M";
        } else {
            SpeedOrSize = df.format(kByte) + "K/" + df.format(totalMByte) + "M";
        }
        mCurUploadPic.uploadTip = SpeedOrSize;
        mCurUploadPic.progress = percent;
        // Setting isUploading here is what lets removeItem recognise the picture that is in
        // flight.
        mCurUploadPic.isUploading = true;
        mView.uploadProgress(mCurPos);
    }

    private void uploadSingleSuccess() {
        final DecimalFormat df = new DecimalFormat("0.00");
        // On success the tip becomes the full size in M. Example: a size of 3145728 gives "3.00M".
        double mByte = mCurUploadPic.size / (1024f * 1024);
        mCurUploadPic.uploadTip = df.format(mByte) + "M";
        mCurUploadPic.isUploadSuccess = true;
        mCurUploadPic.isUploading = false;
        mView.uploadSuccess(mCurPos);
    }

    private void uploadSingleFailed() {
        mCurUploadPic.uploadTip = mContext.getString(R.string.upload_failed);
        mCurUploadPic.isUploadFailed = true;
        mCurUploadPic.isUploading = false;
        mView.uploadFailed(mCurPos);
    }

    private void uploadAllComplete() {
        mView.uploadComplete();
    }
}

/*
 * Saves a previewed image to the device album. Still images are decoded to a Bitmap by Glide's
 * asynchronous load and then written on the io scheduler. GIFs are fetched as raw bytes with a
 * blocking Glide call on the io scheduler and then written. Both paths end in onSaveFileComplete:
 * status 2 is reported for every failure detected here, and otherwise the FileUtils result is
 * passed on unchanged. subscribe and unSubscribe do nothing, and no subscription is kept, so the
 * presenter cannot cancel a save in progress.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.sina.sinamedia.presenter.contract.PreviewPicContract;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.FileUtils;

import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 图片预览control层
 */
public class PreviewPicPresenter implements PreviewPicContract.Presenter {
    private static final String TAG = "PreviewPicPresenter";
    private Context mContext;
    private PreviewPicContract.View mView;

    public PreviewPicPresenter(Context context, PreviewPicContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    /**
     * 保存图片到相册
     */
    @Override
    public void savePicToAlbum(final String url) {
        // Glide loads the image asynchronously and calls back on the main thread with the decoded
        // bitmap or a failure.
        Glide.with(mContext).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                // The url is emitted only to move the write onto the io scheduler; the mapping
                // uses the captured bitmap and url.
                Observable.just(url)
                        .map(new Func1<String, Integer>() {
                            @Override
                            public Integer call(String s) {
                                return FileUtils.savePicAlbum(mContext, resource, url, null, false);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onCompleted() {
                                SinaLog.d(TAG+"save pic complete");
                            }

                            @Override
                            public void onError(Throwable e) {
                                SinaLog.d(TAG+"save pic error");
                                // An exception during the write is reported as status 2, the same
                                // value the load-failure path uses.
                                mView.onSaveFileComplete(2);
                            }

                            @Override
                            public void onNext(Integer integer) {
                                SinaLog.d(TAG+"save pic success");
                                // Forwards whatever status FileUtils.savePicAlbum returned.
                                mView.onSaveFileComplete(integer);
                            }
                        });
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed image load reports 2, the same status as a failed write.
                SinaLog.d( TAG+"load pic error");
                mView.onSaveFileComplete(2);
            }
        });
    }

    /**
     * 保存GIF图到相册
     */
    @Override
    public void saveGifToAlbum(final String url) {
        // The whole mapping runs on the io scheduler because get() blocks until Glide has finished
        // loading.
        Observable.just(url)
                .map(new Func1<String, Integer>() {
                         @Override
                         public Integer call(String s) {
                             // Starts at 2 so that an interrupted or failed load, caught below,
                             // still returns 2.
                             int status = 2;
                             try {
                                 // SIZE_ORIGINAL keeps the GIF's own dimensions, and toBytes
                                 // yields its encoded bytes for the file write.
                                 byte[] resource = Glide.with(mContext)
                                         .load(url)
                                         .asGif()
                                         .toBytes()
                                         .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                         .get();
                                 status = FileUtils.saveGifToAlbum(mContext, url, resource);
                                 return status;
                             } catch (InterruptedException e) {
                                 e.printStackTrace();
                             } catch (ExecutionException e) {
                                 e.printStackTrace();
                             }
                             return status;
                         }
                     }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG+"save gif complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG+"save gif error");
                        // Reached only when saveGifToAlbum or a later step throws, since load
                        // failures are already turned into status 2 above.
                        mView.onSaveFileComplete(2);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        SinaLog.d(TAG+"save gif success");
                        // Forwards whatever status FileUtils.saveGifToAlbum returned.
                        mView.onSaveFileComplete(integer);
                    }
                });
    }
}

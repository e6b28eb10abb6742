/*
 * Holds one item's link, picture URL, title and intro, and shares them to Weibo or to WeChat. Each
 * share call reads the fields when it runs, so the setters must be called first. For WeChat, a
 * thumbnail is loaded and compressed on a background scheduler. The result is then handed to
 * ShareHelper on the main thread.
 */
package com.sina.sinamedia.sns.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.utils.file.ImageUtils;

import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sina share option manager
 */
public class ShareOptionManager {
    private Context mContext;
    private String mLink;
    private String mPicUrl;
    private String mTitle;
    private String mIntro;

    public ShareOptionManager(Context context) {
        mContext = context;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setPicUrl(String picUrl) {
        mPicUrl = picUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setIntro(String intro) {
        mIntro = intro;
    }

    /**
     * True only when the WeChat app is installed and also supports the API. Both checks go through
     * the WeChat singleton, built with the application context.
     */
    public static boolean isWechatAvailable() {
        return WeChat.getInstance(SinaMediaApplication.getAppContext()).isWXAppInstalled()
                && WeChat.getInstance(SinaMediaApplication.getAppContext()).isWXAppSupportAPI();
    }

    public void shareToWechat() {
        shareToWechat(false);
    }

    public void shareToWechatCircle() {
        shareToWechat(true);
    }

    /**
     * The title, picture URL and link are handed to ShareHelper along with the fixed value 1; the
     * intro is not sent to Weibo.
     */
    public void shareToWeibo() {
        ShareHelper.postWeiboByNewsClient(mContext,
                mTitle, mPicUrl, mLink, 1);
    }

    /**
     * The value emitted by just() is ignored, because getSharedBmp reads mPicUrl itself. Loading
     * and compressing run on the computation scheduler because Glide's get() blocks. The byte
     * array is delivered on the main thread. isWXSceneTimeline is true when called from
     * shareToWechatCircle and false from shareToWechat.
     */
    private void shareToWechat(final Boolean isWXSceneTimeline){
        Observable.just(mPicUrl).subscribeOn(Schedulers.computation())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String sharedBmpUrl) {
                        return getSharedBmp();
                    }
                })
                .map(new Func1<Bitmap, byte[]>() {
                    @Override
                    public byte[] call(Bitmap sharedBmp) {
                        return compressImage(sharedBmp);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] sharedThumb) {
                        ShareHelper.shareByWechat(mContext,isWXSceneTimeline,mTitle,mLink,mIntro,sharedThumb);
                    }
                });
    }

    private byte[] compressImage(Bitmap shareThumb) {
        // Passes the loaded thumbnail, which can be null, together with the decoded square logo to
        // ImageUtils. ImageUtils produces the bytes sent as the WeChat thumbnail.
        return ImageUtils.compressThumbToByte(shareThumb,
                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sina_logo_square));
    }

    /**
     * Loads a 100x100 center-cropped bitmap. It uses the square logo drawable when mPicUrl is null
     * or empty, and the URL otherwise. get() blocks until the load ends, so this must not run on
     * the main thread. An interrupt or load failure is only printed, and null is returned.
     */
    private Bitmap getSharedBmp() {
        Bitmap sharedBmp = null;
        try {
            if(TextUtils.isEmpty(mPicUrl)) {
                sharedBmp = Glide.with(mContext)
                        .load(R.drawable.sina_logo_square)
                        .asBitmap()
                        .centerCrop()
                        .into(100, 100)
                        .get();
            }
            else {
                sharedBmp = Glide.with(mContext)
                        .load(mPicUrl)
                        .asBitmap()
                        .centerCrop()
                        .into(100, 100)
                        .get();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return sharedBmp;
    }
}

/*
 * Bundles the host activity, target container and display options used to place a video player.
 * Three getters fill in defaults lazily and store them back into their fields.
 */
package com.sina.sinamedia.video;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 视频容器相关参数
 */

public class VideoContainerParams {

    private Activity activity;

    private ViewGroup container;

    // 设置进入全屏模式的样式
    private VideoPlayerHelper.ScreenMode screenMode;

    // 设置视频播放状态回调监听器
    private VideoPlayerHelper.SinaVideoPlayListener listener;

    // 是否为直播视频
    private boolean isLive;

    // 视频的首帧图
    private String firstFrameImg;

    // 图片缩放模式(默认FIT_XY, 拉伸满屏)
    private ImageView.ScaleType scaleType = null;

    // 视频尺寸比例
    private String videoRatio;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public VideoPlayerHelper.ScreenMode getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(VideoPlayerHelper.ScreenMode screenMode) {
        this.screenMode = screenMode;
    }

    public VideoPlayerHelper.SinaVideoPlayListener getListener() {
        return listener;
    }

    public void setListener(VideoPlayerHelper.SinaVideoPlayListener listener) {
        this.listener = listener;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getFirstFrameImg() {
        // Both null and empty become an empty string, so callers can use the result without a null
        // check.
        if (TextUtils.isEmpty(firstFrameImg)) {
            firstFrameImg = "";
        }
        return firstFrameImg;
    }

    public void setFirstFrameImg(String firstFrameImg) {
        this.firstFrameImg = firstFrameImg;
    }

    public ImageView.ScaleType getScaleType() {
        // Setting null restores the FIT_XY default on the next read.
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_XY;
        }
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public String getVideoRatio() {
        // Only null triggers the 16-9 default. An empty string set by a caller is returned as it
        // is, unlike in getFirstFrameImg.
        if (videoRatio == null) {
            // 默认16-9
            videoRatio = VideoArticleUtils.IMG_16_9;
        }
        return videoRatio;
    }

    public void setVideoRatio(String videoRatio) {
        this.videoRatio = videoRatio;
    }

}

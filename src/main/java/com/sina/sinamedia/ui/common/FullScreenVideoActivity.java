/*
 * Plays a list of videos full screen in horizontal-only mode, starting from the first and moving
 * to the next one each time a video completes. The list arrives as a parcelable extra.
 * initViewAndPresenter reads it, gets the player and pre-buffer helpers, gives the buffer helper
 * every video's URL and key, then configures and starts the player. The activity's lifecycle and
 * key events are forwarded to the player helper, and the screen closes when the player reports a
 * stop.
 */
package com.sina.sinamedia.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.video.PreBufferVideoBean;
import com.sina.sinamedia.video.SinaMediaVideoInfo;
import com.sina.sinamedia.video.VideoContainerParams;
import com.sina.sinamedia.video.VideoPlayerHelper;
import com.sina.sinamedia.video.VideoPreBufferHelper;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放视频的Activity
 */
public class FullScreenVideoActivity extends BaseActivity implements VideoPlayerHelper.SinaVideoPlayListener {
    private static final String VIDEO_INFOR_LIST = "video_info_list";
    @BindView(R.id.full_screen_video_container)
    FrameLayout mVideoContainer;
    
    private List<SinaMediaVideoInfo> mVideoInfoList;
    private VideoPlayerHelper mPlayerHelper;
    private VideoPreBufferHelper mBufferHelper;
    
    /**
     * The list travels as a parcelable array extra under VIDEO_INFOR_LIST, which parseIntent reads
     * back.
     */
    public static void startActivity(Context context, ArrayList<SinaMediaVideoInfo> videoInfos) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putParcelableArrayListExtra(VIDEO_INFOR_LIST, videoInfos);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before a content view is added, so this call comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Buffering of upcoming videos is restarted before the player itself resumes.
        mBufferHelper.restartBufferVideos();
        mPlayerHelper.onActivityResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mPlayerHelper.onActivityPause(this);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        mPlayerHelper.onActivityStop(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBufferHelper.onDestroy();
        mPlayerHelper.onActivityDestroy(this);
        mPlayerHelper = null;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player helper gets the key first; only a key it does not handle falls through to the
        // default activity handling.
        boolean result = mPlayerHelper.onKeyDown(this, keyCode, event);
        if (!result) {// 视频处理失败的时候，调用原始类
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
    @Override
    protected int getLayout() {
        return R.layout.activity_full_screen_video;
    }
    
    @Override
    protected void initViewAndPresenter() {
        // Order matters: initVideo needs the list from parseIntent, and playVideo needs both
        // helpers from initVideo.
        parseIntent();
        initVideo();
        playVideo();
    }
    
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mVideoInfoList = intent.getParcelableArrayListExtra(VIDEO_INFOR_LIST);
        }
    }
    
    private void initVideo() {
        mPlayerHelper = VideoPlayerHelper.getPlayerInstance(this);
        mBufferHelper = VideoPreBufferHelper.getPageInstance(this);
        mBufferHelper.setAllVideos(getAllVideos(mVideoInfoList));
    }
    
    private void playVideo() {
        mPlayerHelper.setOnDetailListener(null);// 没有做分享也没有广告，直接初始为null即可
        mPlayerHelper.setAdData(null);
        mPlayerHelper.setVideoContainer(getVideoContainerParams());
        
        // There are three outcomes. If the SDK failed to init, only a toast is shown and the
        // activity stays open. If the plugin is not ready, a toast is shown and the activity
        // finishes. Otherwise playback starts.
        if (!mPlayerHelper.isInitOk()) {
            ToastHelper.showToast(R.string.video_sdk_init_error);
        } else if (!mPlayerHelper.isPluginReady()) {
            ToastHelper.showToast(R.string.video_sdk_copy_error);
            finish();
        } else {
            mPlayerHelper.setOnVDVideoCompletionListener(new VDVideoExtListeners.OnVDVideoCompletionListener() {
                @Override
                public void onVDVideoCompletion(VDVideoInfo info, int exception) {
                    // 播放下一个序列的视频
                    mPlayerHelper.playNextHorizontal();
                    // Buffering follows the player's index after it has moved on, not the index of
                    // the video that just finished.
                    mBufferHelper.bufferVideos(mPlayerHelper.getCurrentIndex());
                }
            });
            
            // 设置视频信息列表
            mPlayerHelper.setVideoInfoList(mVideoInfoList);
            // 播放第一个视频
            mPlayerHelper.play(0);
            // 预载视频
            mBufferHelper.bufferVideos(0);
        }
    }
    
    /**
     * Maps each video info to a pre-buffer entry, in the same order, with its URL and its
     * pre-buffer id as the key; the list must not be null, since the for-each loop throws on null.
     */
    private List<PreBufferVideoBean> getAllVideos(List<SinaMediaVideoInfo> videoInfos) {
        List<PreBufferVideoBean> videos = new ArrayList<PreBufferVideoBean>();
        PreBufferVideoBean item;
        for (SinaMediaVideoInfo info : videoInfos) {
            item = new PreBufferVideoBean();
            item.setUrl(info.videoUrl);
            item.setKey(info.vPreBufferId);
            videos.add(item);
        }
        return videos;
    }
    
    private VideoContainerParams getVideoContainerParams() {
        VideoContainerParams params = new VideoContainerParams();
        params.setActivity(FullScreenVideoActivity.this);
        params.setContainer(mVideoContainer);
        // Horizontal-only mode with no first-frame image and a non-live stream; this activity
        // receives the start, stop, pause and resume callbacks.
        params.setScreenMode(VideoPlayerHelper.ScreenMode.SCREEN_MODE_HORIZONTAL_ONLY);
        params.setListener(this);
        params.setLive(false);
        params.setFirstFrameImg(null);
        return params;
    }
    
    @Override
    public void onVideoStart() {
        
    }
    
    @Override
    public void onVideoStop() {
        // Any stop reported by the player closes the full-screen screen.
        finish();
    }
    
    @Override
    public void onVideoPause() {
        
    }
    
    @Override
    public void onVideoResume() {
        
    }
    
}

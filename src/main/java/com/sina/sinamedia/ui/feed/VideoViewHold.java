/*
 * Video feed holder that auto-plays its item muted in a shared player while on WiFi and stops it
 * when recycled. autoMutePlay builds a one-element video info list from the feed passed to
 * setData. It then points the player at this holder's container in vertical mute mode and starts
 * playback at the given offset once the player reports ready. A static url and holder record the
 * last autoplay, so repeated calls for that video return early. resetLastPlay clears them, and so
 * does recycling the recorded holder. The listener callbacks do nothing.
 */
package com.sina.sinamedia.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.video.SinaMediaVideoInfo;
import com.sina.sinamedia.video.VideoContainerParams;
import com.sina.sinamedia.video.VideoPlayerHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoViewHold extends ImageViewHold implements VideoPlayerHelper.SinaVideoPlayListener {

    /**
     * Shared by all instances: the url of the video that autoMutePlay last started. While it
     * matches, restarting that video is blocked, until resetLastPlay or recycling of sLastPlayItem
     * clears it.
     */
    public static String sLastPlayVideoUrl;
    /**
     * The holder that set sLastPlayVideoUrl; onViewRecycled compares against it by identity.
     */
    public static VideoViewHold sLastPlayItem;
    @BindView(R.id.tv_video_dur)
    public TextView mTvVideoDur;
    @BindView(R.id.video_container)
    public FrameLayout mVideoContainer;

    public VideoViewHold(View itemView, Context context) {
        super(itemView, context);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public synchronized void autoMutePlay(long startMSec) {
        // WiFi is checked first; general network availability and a non-null player are checked
        // below.
        if (Reachability.isWiFiConnected(mContext)) {  // play video only under wifi environment
            //判断网络，无网络不播放
            VideoPlayerHelper playerHelper = VideoPlayerHelper.getPlayerInstance(mContext);

            if (playerHelper != null && Reachability.isNetworkAvailable(mContext)) {
                List<SinaMediaVideoInfo> vis = getVideoInfoList();
                // The list built from mFeed has exactly one element, so mFeed must already be set
                // through setData.
                SinaMediaVideoInfo vi = vis.get(0);
                SinaMediaVideoInfo cVi = playerHelper.getCurrentVideoInfo();
                // Returns early when the url is empty, equals the player's current video, or
                // equals the last autoplayed url. For example, a second call for the same feed
                // while it plays changes nothing.
                if (TextUtils.isEmpty(vi.videoUrl) || ((cVi != null && (vi.videoUrl.equals(cVi.videoUrl)))
                        || (sLastPlayVideoUrl != null && (vi.videoUrl.equals(sLastPlayVideoUrl))))) {
                    return;
                }
                // Recorded before the Activity and readiness checks below. Even if playback never
                // starts, later calls for this url still return early.
                sLastPlayVideoUrl = vi.videoUrl;
                sLastPlayItem = this;
                // Any current playback stops before the container, listener and ad data are
                // reassigned.
                playerHelper.stop();
                // The container params need an Activity. With any other context nothing more
                // happens, although the url is already recorded.
                if (mContext instanceof Activity) {
                    playerHelper.setOnDetailListener(null);
                    playerHelper.setAdData(null);
                    VideoContainerParams params = getVideoContainerParams((Activity) mContext);
                    playerHelper.setVideoContainer(params);
                    // The container is shown and playback starts only when the player reports both
                    // init and plugin ready; otherwise the container's visibility is left
                    // unchanged.
                    if (playerHelper.isInitOk() && playerHelper.isPluginReady()) {
                        mVideoContainer.setVisibility(View.VISIBLE);
                        playerHelper.setVideoInfoList(vis);
                        // Plays index 0, the list's only element, starting at startMSec.
                        playerHelper.play(0, true, startMSec);
                    }
                }
            }
        }
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    /**
     * Builds a fresh info on each call, tagged with position "feed", not serial, and carrying the
     * feed's prebuffer id. stopVideo also uses it to get the url to compare.
     */
    private List<SinaMediaVideoInfo> getVideoInfoList() {
        SinaMediaVideoInfo videoInfo = SinaMediaVideoInfo.createVideoInfo(mFeed);
        videoInfo.vPosition = "feed";
        videoInfo.vIsSerial = false;
        videoInfo.vPreBufferId = mFeed.preBufferId;
        List<SinaMediaVideoInfo> infoList = new ArrayList<>(1);
        infoList.add(videoInfo);

        return infoList;
    }

    /**
     * Clears both statics, so the next autoMutePlay call may start the same url again.
     */
    public static void resetLastPlay() {
        sLastPlayItem = null;
        sLastPlayVideoUrl = null;
    }

    /**
     * Routes player output to this holder's container in vertical mute mode, not live. This holder
     * is the listener, and the feed's video picture is the first frame image.
     */
    private VideoContainerParams getVideoContainerParams(Activity activity) {
        VideoContainerParams params = new VideoContainerParams();
        params.setActivity(activity);
        params.setContainer(mVideoContainer);
        params.setScreenMode(VideoPlayerHelper.ScreenMode.SCREEN_MODE_VERTICAL_MUTE);
        params.setListener(this);
        params.setLive(false);
        params.setFirstFrameImg(mFeed.videoPic);
        return params;
    }

    /**
     * Clears the statics only if this holder made the last autoplay. It then stops the player if
     * it is playing this holder's video.
     */
    public void onViewRecycled() {
        if(this == sLastPlayItem){
            sLastPlayItem = null;
            sLastPlayVideoUrl = null;
        }
        stopVideo();
    }

    public void stopVideo() {
        SinaMediaVideoInfo vi =  getVideoInfoList().get(0);
        VideoPlayerHelper playerHelper = VideoPlayerHelper.getPlayerInstance(mContext);
        if (vi != null && playerHelper != null) {
            SinaMediaVideoInfo cVi = playerHelper.getCurrentVideoInfo();
            // Stops only when the player's current video has the same url, so another item's
            // playback keeps running.
            if(vi.videoUrl != null && cVi != null && vi.videoUrl.equals(cVi.videoUrl)){
                playerHelper.stop();
            }
        }
    }
}

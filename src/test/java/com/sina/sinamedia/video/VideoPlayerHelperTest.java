/*
 * Exercises the app's video helpers under Robolectric with the player plugin loaded. One test
 * plays a feed video muted inline in a container and follows it to the end; the other hands two
 * videos to the pre-buffering helper and reads what the stream SDK queued. setUp gives the
 * application a connected Wi-Fi network and waits for the plugin before building a bare activity
 * for the players to attach to.
 */
package com.sina.sinamedia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinavideo.coreplayer.splayer.StreamSDK;
import com.sina.sinavideo.sdk.PluginManager;
import com.sina.sinavideo.sdk.VDVideoExtListeners;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class VideoPlayerHelperTest {

    /**
     * A plain activity that serves as the host for the player and the container views.
     */
    private Activity mActivity;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.CONNECTED));
        // Blocks until the player plugin is ready, which isPluginReady below depends on.
        PluginManager.waitPlugin();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static SinaMediaVideoInfo video(String id) {
        SinaMediaVideoInfo info = new SinaMediaVideoInfo();
        info.videoUrl = "http://localhost/video/" + id + ".mp4";
        info.vPreBufferId = id;
        return info;
    }

    @Test
    public void feedVideoPlaysMutedReportsProgressAndStopsAtTheEnd() {
        // as VideoViewHold.autoMutePlay drives it
        FrameLayout container = new FrameLayout(mActivity);
        // The helper is fetched for the activity; stop and the null listener and ad data reset it
        // before use.
        VideoPlayerHelper helper = VideoPlayerHelper.getPlayerInstance(mActivity);
        helper.stop();
        helper.setOnDetailListener(null);
        helper.setAdData(null);
        VideoContainerParams params = new VideoContainerParams();
        params.setActivity(mActivity);
        params.setContainer(container);
        // The mute vertical mode, checked below through the core view's mute flag.
        params.setScreenMode(VideoPlayerHelper.ScreenMode.SCREEN_MODE_VERTICAL_MUTE);
        params.setLive(false);
        helper.setVideoContainer(params);
        assertTrue(helper.isInitOk() && helper.isPluginReady());
        final List<Long> positions = new ArrayList<Long>();
        // Records every position reported, so the first one can be compared with the start
        // position.
        helper.setOnProgressUpdateListener(new VDVideoExtListeners.OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(long position, long duration) {
                positions.add(position);
            }
        });
        helper.setVideoInfoList(new ArrayList<SinaMediaVideoInfo>(Arrays.asList(video("v1"))));
        // Plays list item 0 with the flag set and a start position of 4000 ms, which the first
        // progress report confirms.
        helper.play(0, true, 4000);
        // Idles so the start posted to the main thread runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(helper.isPlaying());
        assertEquals("v1", helper.getCurrentVideoInfo().vPreBufferId);
        com.sina.sinavideo.coreplayer.VDVideoView core = (com.sina.sinavideo.coreplayer.VDVideoView)
                com.sina.sinavideo.coreplayer.VDVideoViewController.getInstance(mActivity).getVideoView();
        assertTrue(core.isMute());
        assertEquals(62, com.sina.sinavideo.coreplayer.VDVideoViewController.getInstance(mActivity)
                .getControllBarShowSwitch());

        // Six seconds on the main looper's clock run the video from 4000 ms to its end; when it
        // stops the container is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(positions.get(0) > 4000); // played on from the position given
        assertFalse(helper.isVideoPlaying());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void preBufferingQueuesTheFeedVideosUnderTheirIds() {
        List<PreBufferVideoBean> beans = new ArrayList<PreBufferVideoBean>();
        // Two beans, each keyed by its id and given its own URL.
        for (String id : new String[] {"b1", "b2"}) {
            PreBufferVideoBean bean = new PreBufferVideoBean();
            bean.setKey(id);
            bean.setUrl("http://localhost/video/" + id + ".mp4");
            beans.add(bean);
        }
        VideoPreBufferHelper.getPageInstance(mActivity).bufferVideosIfNeeded(beans);

        // The stream SDK keys its download queue by bean key, and the queued URL carries preload=1
        // appended.
        Map<String, String> queued = StreamSDK.getInstance(mActivity).getDownloadUrls();
        assertEquals("http://localhost/video/b1.mp4?preload=1", queued.get("b1"));
        assertEquals("http://localhost/video/b2.mp4?preload=1", queued.get("b2"));
    }
}

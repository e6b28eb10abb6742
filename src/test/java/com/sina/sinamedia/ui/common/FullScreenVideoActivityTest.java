/*
 * Checks that FullScreenVideoActivity plays a list of SinaMediaVideoInfo entries one after another
 * through VideoPlayerHelper and finishes after the last one. Each test waits for the player
 * plugin, starts the activity through its startActivity helper, and advances the main looper's
 * clock in 11-second steps to move through the list.
 */
package com.sina.sinamedia.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.video.SinaMediaVideoInfo;
import com.sina.sinamedia.video.VideoPlayerHelper;
import com.sina.sinavideo.sdk.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class FullScreenVideoActivityTest {

    @Test
    public void playsTheListInTurnAndClosesAtTheEnd() {
        // Waits for PluginManager's plugin before the activity asks for a player.
        PluginManager.waitPlugin();
        ArrayList<SinaMediaVideoInfo> videos = new ArrayList<SinaMediaVideoInfo>();
        for (String id : new String[] {"f1", "f2"}) {
            SinaMediaVideoInfo info = new SinaMediaVideoInfo();
            info.videoUrl = "http://localhost/video/" + id + ".mp4";
            // vPreBufferId carries the id, so the entry now playing can be recognised.
            info.vPreBufferId = id;
            videos.add(info);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenVideoActivity.startActivity(caller, videos);
        // The intent sent by startActivity is used to build a real activity.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        FullScreenVideoActivity activity = Robolectric.buildActivity(FullScreenVideoActivity.class, intent)
                .setup().get();
        VideoPlayerHelper helper = VideoPlayerHelper.getPlayerInstance(activity);
        // Idling runs the queued work, so playback has begun before the first checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isPlaying());
        assertEquals("f1", helper.getCurrentVideoInfo().vPreBufferId);

        // After 11 seconds the player is on index 1, still playing, and the page stays open; after
        // 11 more seconds the page is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, helper.getCurrentIndex());
        assertTrue(helper.isPlaying());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEntryWithoutUrlIsSkippedAndThePageClosesAfterTheLastVideo() {
        PluginManager.waitPlugin();
        ArrayList<SinaMediaVideoInfo> videos = new ArrayList<SinaMediaVideoInfo>();
        // The middle entry has an empty videoUrl. The page finishes after two 11-second steps, as
        // it did for two playable entries, so that entry took no turn.
        for (String id : new String[] {"f1", "", "f3"}) {
            SinaMediaVideoInfo info = new SinaMediaVideoInfo();
            info.videoUrl = id.isEmpty() ? "" : "http://localhost/video/" + id + ".mp4";
            info.vPreBufferId = id;
            videos.add(info);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenVideoActivity.startActivity(caller, videos);
        FullScreenVideoActivity activity = Robolectric.buildActivity(FullScreenVideoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(activity.isFinishing());
    }
}

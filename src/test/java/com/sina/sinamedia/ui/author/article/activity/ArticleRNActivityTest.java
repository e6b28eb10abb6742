/*
 * Drives the React Native article page under Robolectric by opening ArticleRNActivity with an
 * article id and type, taking the ReactRootView from the content frame, and then acting as the
 * JavaScript side through the page's ReactInstanceManager: invoking native modules, creating
 * native views and sending commands. Results are read either as activities the page starts, taken
 * from its shadow, or as entries appended to the current React context's jsCalls list, each an
 * Object array of module, method and arguments. openArticlePage and playVideo are shared by the
 * tests, and playVideo always mounts its player under tag 8.
 */
package com.sina.sinamedia.ui.author.article.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishPreviewCloudPicActivity;
import com.sina.sinamedia.ui.common.FullScreenVideoActivity;
import com.sina.sinamedia.rnbridge.article.SMReactEventManager;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.TestStandIn;

@RunWith(RobolectricTestRunner.class)
public class ArticleRNActivityTest {

    /**
     * One long journey on a single page, so every later step reuses the same activity and context;
     * each started activity is read straight after the call that starts it.
     */
    @Test
    public void pageGetsPropsAndAppCalls() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleRNActivity.class)
                .putExtra(ArticleRNActivity.INTENT_KEY_ARTICLEID, "a1")
                .putExtra(ArticleRNActivity.INTENT_KEY_TYPE, "MainArticle");
        ArticleRNActivity activity = Robolectric.buildActivity(ArticleRNActivity.class, intent).setup().get();
        // The React root is the first child of the content frame, and its app properties carry the
        // intent's article id under articleId.
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("a1", root.getAppProperties().getString("articleId"));
        ReactInstanceManager rn = root.getReactInstanceManager();
        ReactApplicationContext context = rn.getCurrentReactContext();

        WritableNativeMap article = new WritableNativeMap();
        article.putString("articleId", "a2");
        article.putString("type", "VideoArticle");
        // No callback is passed; GoToArticle answers by starting another page, and only the new
        // article id a2 on that intent is checked.
        rn.callMethod("SMReactEventManager", "jsInvokeApp", "RN_EVENT_GoToArticle", article, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("a2", next.getStringExtra(ArticleRNActivity.INTENT_KEY_ARTICLEID));

        // the title bar's share button reaches JS as onShareClick
        SinaCommonTitleBar bar = (SinaCommonTitleBar) rn.createView("TitleBarView", 7);
        bar.getRightView().performClick();
        // The last jsCalls entry is the event this click sent; earlier entries come from page
        // start and the steps before.
        Object[] call = context.jsCalls.get(context.jsCalls.size() - 1);
        assertArrayEquals(new Object[]{"RCTEventEmitter", "receiveEvent", 7, "onShareClick", null}, call);

        // PlayVideo starts the full-screen player
        WritableNativeMap video = new WritableNativeMap();
        video.putString("videoUrl", "http://127.0.0.1/v.mp4");
        rn.callMethod("SMReactEventManager", "jsInvokeApp", "RN_EVENT_PlayVideo", video, null);
        assertEquals(FullScreenVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // ImagePreview opens the article's pictures in the preview, whose save puts the picture in the album
        WritableNativeMap pics = new WritableNativeMap();
        // imageUrl is a JSON array string of objects with a pic field; index arrives as a string,
        // not a number.
        pics.putString("imageUrl", "[{\"pic\":\"" + TestStandIn.get().base() + "/files/blue.png\"}]");
        pics.putString("index", "1");
        rn.callMethod("SMReactEventManager", "jsInvokeApp", "RN_EVENT_ImagePreview", pics, null);
        // The started intent is fed to a real build of the preview screen, so its download button
        // runs the app's own save code.
        Activity preview = Robolectric.buildActivity(PublishPreviewCloudPicActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.download_img).performClick();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sinamedia");
        // Polled rather than asserted at once, since the picture may land in the album after the
        // click returns.
        TestStandIn.await(() -> album.list() != null && album.list().length > 0);

        // SubscribeChange reaches JS as a device event
        WritableNativeMap sub = new WritableNativeMap();
        sub.putString("fuid", "m9");
        sub.putBoolean("isSubscribe", true);
        rn.callMethod("SMReactEventManager", "jsInvokeApp", "RN_EVENT_SubscribeChange", sub, null);
        // For device events the recorded call holds the event name at index 2 and the payload map
        // at index 3.
        call = context.jsCalls.get(context.jsCalls.size() - 1);
        assertEquals("RN_EVENT_SubscribeChange", call[2]);
        assertEquals("m9", ((WritableNativeMap) call[3]).getString("fuid"));

        // RCTVideo's playVideo command plays through the player and tells JS its state
        playVideo(root, "RCTVideo");
        boolean stateSent = false;
        // Scans every entry, not only the last, for tag 8 at index 2 and onStateChange at index 3;
        // the length check keeps shorter entries from failing the lookup.
        for (Object[] c : context.jsCalls) stateSent |= c.length > 3 && Integer.valueOf(8).equals(c[2]) && "onStateChange".equals(c[3]);
        assertTrue(stateSent);

        // the recorder's one-step start answers its callback with the program it made
        Object[][] answer = new Object[1][];
        rn.callMethod("RecordManager", "startRecordInOneStep", new WritableNativeMap(), (Callback) a -> answer[0] = a);
        TestStandIn.await(() -> answer[0] != null);
        // A null first argument with a map holding programId as the second is what counts as
        // success here.
        assertNull(answer[0][0]);
        assertNotNull(((WritableNativeMap) answer[0][1]).getString("programId"));
    }

    @Test
    public void eachTitleBarReportsItsOwnBackClick() {
        ReactInstanceManager rn = openArticlePage().getReactInstanceManager();
        ReactApplicationContext context = rn.getCurrentReactContext();

        // Two bars with tags 7 and 9; clicking the first must still report 7, not the tag of the
        // view created last.
        SinaCommonTitleBar first = (SinaCommonTitleBar) rn.createView("TitleBarView", 7);
        rn.createView("TitleBarView", 9);
        first.getLeftView().performClick();
        assertArrayEquals(new Object[]{"RCTEventEmitter", "receiveEvent", 7, "onBackClick", null},
                context.jsCalls.get(context.jsCalls.size() - 1));
    }

    @Test
    public void bothPlayersTellJsTheDurationOncePrepared() {
        ReactRootView root = openArticlePage();
        ReactApplicationContext context = root.getReactInstanceManager().getCurrentReactContext();

        // jsCalls is cleared after each player so a metadata event from RCTVideo cannot satisfy
        // the check for RCTMutiVideo; the player name is the assertion message.
        for (String player : new String[]{"RCTVideo", "RCTMutiVideo"}) {
            playVideo(root, player);
            boolean metadataSent = false;
            for (Object[] c : context.jsCalls) metadataSent |= c.length > 3 && "onMetadataAvailable".equals(c[3]);
            assertTrue(player, metadataSent);
            context.jsCalls.clear();
        }
    }

    /** The article page as a user opens it: its React root view. */
    private static ReactRootView openArticlePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleRNActivity.class)
                .putExtra(ArticleRNActivity.INTENT_KEY_ARTICLEID, "a1")
                .putExtra(ArticleRNActivity.INTENT_KEY_TYPE, "MainArticle");
        ArticleRNActivity activity = Robolectric.buildActivity(ArticleRNActivity.class, intent).setup().get();
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A new view of the player (tag 8) gets the page's playVideo command, and the player runs. */
    private static void playVideo(ReactRootView root, String player) {
        ReactInstanceManager rn = root.getReactInstanceManager();
        // Each call makes a fresh view under tag 8 and adds it to the root, so the player sits in
        // the page's hierarchy when the command arrives.
        View view = rn.createView(player, 8);
        root.addView(view);
        // playVideo takes its arguments by position: an address, the number 0.0 and an empty map;
        // reordering them changes what the player receives.
        WritableNativeArray args = new WritableNativeArray();
        args.pushString("http://127.0.0.1/v.mp4");
        args.add(0.0);
        args.pushMap(new WritableNativeMap());
        rn.sendCommand(player, view, "playVideo", args);
        // Running the main looper's queued tasks lets the player's posted events reach jsCalls
        // before the caller checks them.
        ShadowLooper.idleMainLooper();
    }
}

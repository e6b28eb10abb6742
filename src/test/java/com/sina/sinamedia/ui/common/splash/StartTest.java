/*
 * Checks the launch path and main-screen behaviour: launch follows SplashActivity to the
 * MainActivity it starts, which lets one test compare reader mode signed out with author mode and
 * its update dialog. The other tests check the foreground counter of the lifecycle callbacks and
 * the two-press back exit. mScreens keeps every MainActivity launch builds so the first test can
 * destroy them all in finally.
 */
package com.sina.sinamedia.ui.common.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaActivityLifeCycleCallbacks;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.ui.common.personal.AboutActivity;
import com.sina.sinamedia.ui.main.activity.MainActivity;
import com.sina.weibo.sdk.WeiboStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.TestStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Every MainActivity built by launch, destroyed in the first test's finally block.
     */
    private final List<ActivityController<MainActivity>> mScreens = new ArrayList<>();

    @Test
    public void launcherOpensReaderModeSignedOutAndAuthorModeForAnAuthorWithTheUpdateDialog() throws Exception {
        TestStandIn.own();
        try {
            // No token, so the splash opens reader mode.
            WeiboStandIn.accessToken = null;
            MainActivity reader = launch().get();
            assertEquals(View.VISIBLE, reader.findViewById(R.id.view_pager_reader).getVisibility());
            // texts puts a space after each shown tab title, hence the trailing space.
            assertEquals("首页 订阅 签到 我的 ", texts(reader.findViewById(R.id.pager_indicator), new StringBuilder()));

            // signed in as the stand-in's author (authorStatus 1); the version is saved, so it is checked
            WeiboStandIn.accessToken = "token";
            WeiboStandIn.uid = "5001";
            SinaMediaApplication.saveCurrentVersion();
            MainActivity author = launch().get();
            assertEquals(View.VISIBLE, author.findViewById(R.id.view_pager_author).getVisibility());
            assertEquals("文章 助手 消息 我的 ", texts(author.findViewById(R.id.pager_indicator), new StringBuilder()));
            // The update dialog comes later than the screen; up to 50 idles, each sleeping 100 ms,
            // wait for any dialog to exist.
            for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) idle();
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertTrue(texts(update.getWindow().getDecorView(), new StringBuilder()).contains("A new version is ready"));
        } finally {
            for (ActivityController<MainActivity> screen : mScreens) screen.pause().stop().destroy();
            TestStandIn.signOut();
        }
    }

    @Test
    public void aScreenResumedAgainWithoutStoppingLeavesTheForegroundCountAsItWas() throws Exception {
        // Reads the private static counter by reflection; the same AtomicInteger is read before
        // and after.
        Field field = SinaActivityLifeCycleCallbacks.class.getDeclaredField("sForegroundCount");
        field.setAccessible(true);
        AtomicInteger count = (AtomicInteger) field.get(null);
        int before = count.get();
        // a translucent screen opened and closed over it pauses and resumes it without stopping it
        Robolectric.buildActivity(AboutActivity.class).setup().pause().resume().pause().stop();
        // The run ends stopped, so the screen has left the foreground when the count is compared.
        assertEquals(before, count.get());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The toast is shown through the main looper, so it is run before reading the latest
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.exit_sina_media), ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
        // The first press only shows the exit toast.
        assertEquals(false, main.isFinishing());
        // The second press follows at once, well inside two seconds, and finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** Starts the launcher as the host does and follows it to the main screen. */
    private ActivityController<MainActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 100 rounds of idle at 100 ms of real sleep each, about 10 s, before giving up.
        for (int i = 0; i < 100 && next == null; i++) {
            // the splash waits on RxJava's threads, then posts to the main looper
            idle();
            next = shadowOf(splash).getNextStartedActivity();
            // the queue is the whole app's: skip what the screens before started
            if (next != null && next.getComponent() == null) next = null;
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the splash's own intent, so MainActivity sees the extras the splash put in.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        mScreens.add(main);
        // Lets MainActivity's first posts run before the caller inspects it.
        idle();
        return main;
    }

    /**
     * Advances the looper clock 100 ms, gives background threads 100 ms of real time, then runs
     * what they posted meanwhile.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, appends each shown non-empty TextView's text and a space; it returns the whole
     * buffer, so callers pass a fresh StringBuilder.
     */
    static String texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out.toString();
    }
}

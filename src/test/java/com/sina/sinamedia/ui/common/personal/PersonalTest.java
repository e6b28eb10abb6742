package com.sina.sinamedia.ui.common.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.sns.share.SendWeiboActivity;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.main.activity.MainActivity;
import com.sina.weibo.sdk.WeiboStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.TestStandIn;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    private StandInServer server;
    private ActivityController<MainActivity> screen;

    @Before
    public void start() throws Exception {
        server = TestStandIn.own();
    }

    @After
    public void stop() throws Exception {
        screen.pause().stop().destroy();
        TestStandIn.signOut();
    }

    @Test
    public void signInShowsProfileThenOffersSignOutAboutAndSuggestionSends() throws Exception {
        // a reader (no author) signs in from the personal tab
        server.store().obj("user").addProperty("authorStatus", 0);
        // With no token at setup the personal tab opens signed out, so the later profile tap
        // starts a sign-in.
        WeiboStandIn.accessToken = null;
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = screen.get();
        // The indicator's first child holds the tab items; child 3 is the fourth tab, the personal
        // one.
        View tabs = ((ViewGroup) main.findViewById(R.id.pager_indicator)).getChildAt(0);
        ((ViewGroup) tabs).getChildAt(3).findViewById(R.id.tab_item).performClick();
        // Runs what the tab switch posted to the main looper, so the personal page is in place
        // before its views are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        WeiboStandIn.accessToken = "reader-token";
        WeiboStandIn.uid = "6001";
        WeiboStandIn.name = "Reader Six";
        WeiboStandIn.avatarLarge = "http://localhost/a.png";
        main.findViewById(R.id.profile_top).performClick();
        TestStandIn.await(() -> "Reader Six".equals(((TextView) main.findViewById(R.id.nick_name)).getText().toString()));

        // Once signed in, the same profile tap opens a dialog instead of starting a sign-in.
        main.findViewById(R.id.profile_top).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.setting_item_about).performClick();
        // The tap only records the started intent; the test builds AboutActivity from it itself.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("V" + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
                ((TextView) about.findViewById(R.id.app_version)).getText().toString());

        main.findViewById(R.id.setting_item_suggest).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        SendWeiboActivity send = Robolectric.buildActivity(SendWeiboActivity.class, next).setup().get();
        ((EditText) send.findViewById(R.id.send_weibo_edit_text)).setText("more photos please");
        // The right-hand button sends; the suggest_succeed toast awaited below marks that the post
        // came back.
        send.onRightClick();
        final String sent = send.getString(R.string.suggest_succeed);
        TestStandIn.await(() -> ShadowToast.getLatestToast() != null && sent.equals(((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(android.R.id.message)).getText().toString()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(WeiboStandIn.statuses.get(WeiboStandIn.statuses.size() - 1).getString("text").startsWith("more photos please @"));
    }

    @Test
    public void aSuggestionTappedTwiceIsSentOnce() throws Exception {
        server.store().obj("user").addProperty("authorStatus", 0);
        WeiboStandIn.accessToken = "reader-token";
        WeiboStandIn.uid = "6001";
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Signs in at once with the preset token, not through the profile tap as in the test
        // above.
        SinaWeibo.getInstance().authorise(main);
        View tabs = ((ViewGroup) main.findViewById(R.id.pager_indicator)).getChildAt(0);
        ((ViewGroup) tabs).getChildAt(3).findViewById(R.id.tab_item).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) continue; // the sign-in's own screens

        // The drain loop above empties the activity starts the sign-in queued, so the next intent
        // read is the suggestion screen's.
        main.findViewById(R.id.setting_item_suggest).performClick();
        SendWeiboActivity send = Robolectric.buildActivity(SendWeiboActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.send_weibo_edit_text)).setText("more photos please");
        int sent = WeiboStandIn.statuses.size();
        send.onRightClick();
        send.onRightClick();
        // The send screen finishes once its post is done, so the count is read only after that.
        TestStandIn.await(send::isFinishing);
        assertEquals(sent + 1, WeiboStandIn.statuses.size());
    }
}

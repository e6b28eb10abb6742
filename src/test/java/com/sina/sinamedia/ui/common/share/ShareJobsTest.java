package com.sina.sinamedia.ui.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sina.sinamedia.R;
import com.sina.sinamedia.sns.share.SendWeiboActivity;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.common.article.PicArticleActivity;
import com.sina.sinamedia.ui.main.activity.MainActivity;
import com.sina.weibo.sdk.WeiboStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import standin.TestStandIn;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private ActivityController<MainActivity> screen;

    @After
    public void stop() {
        screen.pause().stop().destroy();
        TestStandIn.signOut();
    }

    @Test
    public void articleSharedToWeiboIsSentThroughArticleShare() throws Exception {
        StandInServer server = TestStandIn.own();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        server.store().obj("user").addProperty("authorStatus", 0);
        WeiboStandIn.accessToken = "token-7002";
        WeiboStandIn.uid = "7002";
        // Authorises with the preset token, so the share can post without a sign-in screen.
        SinaWeibo.getInstance().authorise(main);

        // the first hot article, its share button, then Weibo
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // The list is filled off the main thread; wait until it holds at least one article.
        TestStandIn.await(() -> list.getAdapter().getItemCount() > 0);
        // This local hides the field of the same name; it is the window's root view.
        View screen = main.getWindow().getDecorView();
        // Robolectric does not lay the window out by itself; without measuring and placing it at
        // 480 by 1600 the list would have no child 0 to click.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 1600);
        list.getChildAt(0).performClick();
        PicArticleActivity pic = Robolectric.buildActivity(PicArticleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits until the page counter has text, that is, until the picture article has loaded.
        TestStandIn.await(() -> pic.<android.widget.TextView>findViewById(R.id.tv_total_page).length() > 0);
        pic.findViewById(R.id.iv_comment_share_icon).performClick();
        // The share choices show in a popup window; its Weibo item starts SendWeiboActivity from
        // the article screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_sina_weibo).performClick();
        SendWeiboActivity send = Robolectric.buildActivity(SendWeiboActivity.class, shadowOf(pic).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.send_weibo_edit_text)).setText("worth a look");
        send.onRightClick();

        TestStandIn.await(send::isFinishing);
        // The share is the first entry of the store's "shares" list.
        JsonObject share = server.store().list("shares").get(0).getAsJsonObject();
        // Joining content, title and link with "|" checks all three in one comparison, the typed
        // text first.
        assertEquals("worth a look|The new bridge in pictures|/article/101", share.get("content").getAsString() + "|"
                + share.get("title").getAsString() + "|" + share.get("link").getAsString());
        // Only the end of the picture URL is compared.
        assertTrue(share.get("pic").getAsString().endsWith("/files/blue.png"));
    }
}

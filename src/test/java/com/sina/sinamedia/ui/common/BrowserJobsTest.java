/*
 * Checks that tapping a push notification opens SinaBrowserActivity on the pushed page with the
 * Weibo sign-in's SUB cookie already set. The account is authorised through WeiboStandIn, and
 * ClickNotificationReceiver is handed the page intent. The test then compares the loaded URL, and
 * the cookie CookieManager holds for sina.cn, with the store's cookie entry for the token.
 */
package com.sina.sinamedia.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sina.sinamedia.R;
import com.sina.sinamedia.receiver.ClickNotificationReceiver;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.weibo.sdk.WeiboStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.TestStandIn;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    @After
    public void signOut() {
        TestStandIn.signOut();
    }

    @Test
    public void pushClickOpensThePageWithTheSignInCookies() throws Exception {
        StandInServer server = TestStandIn.get();
        // The token and uid the sign-in hands back. The token is also the key of the store's
        // cookie entry read below.
        WeiboStandIn.accessToken = "token-8001";
        WeiboStandIn.uid = "8001";
        SinaWeibo.getInstance().authorise(Robolectric.setupActivity(Activity.class));

        // the push's page, opened by a click on its notification
        Application app = RuntimeEnvironment.getApplication();
        String url = server.base() + "/page";
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
        // context rather than from an activity.
        Intent page = new Intent(app, SinaBrowserActivity.class).putExtra(SinaBrowserActivity.INTENT_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The page intent rides in the realIntent extra. The activity started from the application
        // is then built from the next started intent.
        new ClickNotificationReceiver().onReceive(app, new Intent().putExtra("realIntent", page));
        SinaBrowserActivity browser = Robolectric.buildActivity(SinaBrowserActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The WebView is the first child of web_view_group.
        WebView web = (WebView) ((FrameLayout) browser.findViewById(R.id.web_view_group)).getChildAt(0);
        TestStandIn.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String sub = server.store().obj("cookies").getAsJsonObject("token-8001").get("SUB").getAsString();
        // The cookie for sina.cn must be exactly SUB set to the value the store keeps under
        // token-8001.
        assertEquals("SUB=" + sub, CookieManager.getInstance().getCookie("http://sina.cn/"));
    }
}

/*
 * ShareHelper.shareByWechat builds a WeChat webpage request. WXStandIn's static fields switch the
 * "installed" and "supported" answers and capture the last request sent. The test covers the scene
 * chosen by the boolean, the wm=3200 parameter added to the link, and how the title and media name
 * become the message's title and description.
 */
package com.sina.sinamedia.sns.share;

import android.content.Context;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXStandIn;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class ShareHelperTest {
    @After
    public void tearDown() {
        // Resets the static fields so later tests see neither an installed WeChat nor this test's
        // last request.
        WXStandIn.installed = WXStandIn.supported = false;
        WXStandIn.lastReq = null;
    }

    @Test
    public void shareLinkByWechatSendsPageWithWmToTheChosenScene() {
        Context ctx = RuntimeEnvironment.getApplication();
        WXStandIn.installed = WXStandIn.supported = true;

        ShareHelper.shareByWechat(ctx, true, "Title", "http://h.example/a?x=1", "Media", new byte[]{1});
        SendMessageToWX.Req req = WXStandIn.lastReq;
        // A true second argument selects the timeline scene; false selects the chat session.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The link already has the query "?x=1", so the parameter is joined with "&". In the
        // second share the link has no query, so it is joined with "?".
        assertEquals("http://h.example/a?x=1&wm=3200", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Title", req.message.title);
        assertEquals("Media", req.message.description);

        // A chat share without a media name moves the title into the description.
        ShareHelper.shareByWechat(ctx, false, "Title", "http://h.example/a", null, new byte[]{1});
        req = WXStandIn.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://h.example/a?wm=3200", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // With no media name, the title becomes the app's R.string.share text.
        assertEquals(ctx.getString(R.string.share), req.message.title);
        assertEquals("Title", req.message.description);
    }
}

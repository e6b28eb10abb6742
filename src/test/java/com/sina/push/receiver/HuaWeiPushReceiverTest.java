/*
 * Runs the push client under Robolectric and drives HuaWeiPushReceiver with two broadcasts: a
 * registration carrying a token, then a message. The test checks that the token reaches the
 * client-id listener tagged HUAWEI and is saved as the client id. It also checks that the message
 * becomes a notification showing its title and content. The listener is set before start() and
 * before the first broadcast, so the token report lands in ids.
 */
package com.sina.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sina.push.SinaPush;
import com.sina.push.util.Utils;
import com.sina.sinamedia.push.SinaPushFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HuaWeiPushReceiverTest {

    @Test
    public void tokenIsReportedAsTheClientIdAndMessageShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> ids = new ArrayList<>();
        SinaPush.getInitializer().initApplicationContext(app).initFactory(new SinaPushFactory()).done();
        SinaPush.getInstance().setOnClientIdChangeListener((oldId, newId, type) -> ids.add(type + ":" + newId));
        // Overrides the ro.build.version.emui system property before start(), so the client reads
        // that property as set.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_3.1");
        SinaPush.getInstance().start();

        new HuaWeiPushReceiver().onReceive(app,
                new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("token", "hw1"));
        // Each entry is type:id, so exactly one report of type HUAWEI with id hw1 is expected.
        assertEquals("[HUAWEI:hw1]", ids.toString());
        assertEquals("hw1", Utils.getSavedClientId());

        // The receiver gets this JSON as UTF-8 bytes in the msg extra; the title and text it
        // should show sit under extra.
        String msg = "{\"app-id\":6037,\"extra\":{\"title\":\"T\",\"content\":\"C\",\"c\":\"0\"}}";
        new HuaWeiPushReceiver().onReceive(app,
                new Intent("com.huawei.android.push.intent.RECEIVE").putExtra("msg", msg.getBytes("UTF-8")));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("T", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("C", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}

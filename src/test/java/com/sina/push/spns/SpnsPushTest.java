/*
 * Runs the push client end to end against PushHost's gateway. Each test starts from a client that
 * has already logged in, has the gateway send heartbeat, disconnect or push frames, and checks
 * what the client does: the saved client id, the reported token, alarms, reconnects, notifications
 * and the screens their clicks open. @Before builds a fresh PushHost and @After stops it, so no
 * gateway state carries over from one test to the next.
 */
package com.sina.push.spns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.content.Context;

import com.sina.push.util.Utils;
import com.sina.sinamedia.ui.common.SinaBrowserActivity;
import com.sina.sinamedia.ui.common.article.PicArticleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SpnsPushTest {
    private PushHost host;

    @Before
    public void start() throws Exception {
        host = new PushHost().startAndLogin();
    }

    @After
    public void stop() throws Exception {
        // host stays null if the constructor or the login threw, and then there is nothing to
        // stop.
        if (host != null) host.stop();
    }

    @Test
    public void startAuthsLogsInAndReportsTheAidAsPushToken() throws Exception {
        // The gateway lists the aid of each logged-in client, and with one login the first entry
        // belongs to this client.
        String aid = host.gateway.loggedIn().get(0);
        host.deliver(PushHost.AID);
        // Delivering the aid intent saves the id before deliver returns, while the token report
        // reaches the server later and has to be waited for.
        assertEquals(aid, Utils.getSavedClientId());
        PushHost.waitFor(() -> aid.equals(host.reportedToken()));
    }

    @Test
    public void heartbeatIntervalFromServerReschedulesTheHeartbeat() throws Exception {
        host.gateway.heartbeat(30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        // An interval of 30 s from the gateway becomes a repeating alarm of 30 × 1000 = 30000 ms.
        PushHost.waitFor(() -> alarms.getScheduledAlarms().stream().anyMatch(a -> a.getIntervalMs() == 30000));
    }

    @Test
    public void disconnectMakesTheClientReconnect() throws Exception {
        host.gateway.disconnect(0);
        // After disconnect(0) the client logs in again, which is the gateway's second login.
        PushHost.waitFor(() -> host.gateway.logins() == 2);
    }

    @Test
    public void disconnectWithoutReconnectKeepsTheClientAway() throws Exception {
        host.gateway.disconnect(-1);
        // With -1 the client leaves the gateway without coming back, so the logged-in list
        // empties.
        PushHost.waitFor(() -> host.gateway.loggedIn().isEmpty());
        Thread.sleep(3000); // past the 2 s retry wait
        assertEquals(1, host.gateway.logins());
    }

    @Test
    public void messageBecomesNotificationAndClickOpensTheNamedScreen() throws Exception {
        host.gateway.push("T", "C", "1", "1", "x-P123", null);
        Intent opened = showAndClick("T", "C");
        // The click opens the picture article screen, with articleId P123 taken from the message's
        // x-P123 field.
        assertEquals(PicArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("P123", opened.getStringExtra("articleId"));

        // When the message carries a URL instead of an id, the click opens the in-app browser at
        // that URL.
        host.gateway.push("W", "page", "1", "3", null, "http://127.0.0.1/page");
        opened = showAndClick("W", "page");
        assertEquals(SinaBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", opened.getStringExtra("intent_url;"));
    }

    /**
     * Hands the pushed packet to the message service and finds the posted notification by its
     * title. It then checks the notification's text, fires its content intent and returns the
     * activity the click started. The looper has to be idled before the click is handled.
     */
    private Intent showAndClick(String title, String text) throws Exception {
        host.deliver(PushHost.PACKET);
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().stream()
                .filter(x -> title.equals(String.valueOf(x.extras.getCharSequence(Notification.EXTRA_TITLE))))
                .findFirst().get();
        assertEquals(text, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host.app).getNextStartedActivity();
    }

    @Test
    public void messageWithFeedbackIsAcknowledged() throws Exception {
        host.gateway.push("T", "C", "0", null, null, null);
        // The gateway records the message id m1 once the client acknowledges it. The packet intent
        // is then taken from the started services, and this fails by timeout if that intent never
        // came.
        PushHost.waitFor(() -> host.gateway.feedbacks().contains("m1"));
        host.started(PushHost.PACKET);
    }
}

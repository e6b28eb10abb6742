package com.sina.push.spns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.sina.push.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpnsPushTest {
    private PushHost host;

    @Before
    public void start() throws Exception {
        host = new PushHost().startAndLogin();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    @Test
    public void startAuthsLogsInAndReportsTheAid() throws Exception {
        String aid = host.gateway.loggedIn().get(0);
        assertTrue(host.gateway.aids().containsValue(aid));
        host.deliver(PushHost.AID);
        assertEquals(aid, Utils.getSavedClientId());
        assertEquals(aid, host.clientIds.get(0));
    }

    @Test
    public void heartbeatIntervalFromServerReschedulesTheHeartbeat() throws Exception {
        host.gateway.heartbeat(30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        PushHost.waitFor(() -> alarms.getScheduledAlarms().stream().anyMatch(a -> a.getIntervalMs() == 30000));
    }

    @Test
    public void disconnectMakesTheClientReconnect() throws Exception {
        host.gateway.disconnect(0);
        PushHost.waitFor(() -> host.gateway.logins() == 2);
    }

    @Test
    public void messageWithFeedbackIsAcknowledged() throws Exception {
        assertEquals(1, host.gateway.push("T", "C", "0", null, null, null));
        PushHost.waitFor(() -> host.gateway.feedbacks().contains("m1"));
        host.started(PushHost.PACKET);
    }
}

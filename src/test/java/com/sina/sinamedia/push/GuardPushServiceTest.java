/*
 * Checks when GuardPushService restarts push. With no running process named after the package plus
 * ":remote", a guard start stops and then restarts the push service action. Once ActivityManager
 * reports such a process, a guard start stops nothing.
 */
package com.sina.sinamedia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GuardPushServiceTest {

    @Test
    public void restartsPushOnlyWhenThePushProcessIsNotRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the PushServiceHelper singleton, so startPush runs on a new instance rather than
        // one left by an earlier test in the same JVM.
        ReflectionHelpers.setStaticField(PushServiceHelper.class, "mInstance", null);
        PushServiceHelper.getInstance().startPush();
        // Drains the started-service queue, so the checks below see only what the guard starts.
        while (shadowOf(app).getNextStartedService() != null) { }

        guard();
        assertEquals(PushConstantData.PushKeys.ServiceAction, shadowOf(app).getNextStoppedService().getAction());
        assertEquals(PushConstantData.PushKeys.ServiceAction, shadowOf(app).getNextStartedService().getAction());

        // A running service whose process is the package name plus ":remote", reported through the
        // shadow ActivityManager.
        ActivityManager.RunningServiceInfo remote = new ActivityManager.RunningServiceInfo();
        remote.pid = 2;
        remote.process = app.getPackageName() + ":remote";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(remote));
        guard();
        // Null means the guard did not stop the service this time. The started-service queue is
        // not checked here.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    /** Started as another app's service guard starts it; waits for its background check. */
    private static void guard() throws Exception {
        // Starts the service with an intent_come_from extra naming another app, using start flags
        // 0 and start id 1.
        Robolectric.buildService(GuardPushService.class, new Intent().putExtra("intent_come_from", "other.app"))
                .create().startCommand(0, 1);
        // The check runs in the background, so this waits a fixed 50 × 20 ms, about one second,
        // running the main looper on each pass, rather than waiting for a condition.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

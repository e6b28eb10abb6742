/*
 * ClickNotificationReceiver takes the intent stored under the "realIntent" extra and starts it
 * only when it names one of the app's own activities. The test expects an own activity to be
 * started with its read-URI grant flag removed. It also expects a foreign ACTION_VIEW intent, and
 * an intent without the extra, to start nothing.
 */
package com.sina.sinamedia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickNotificationReceiverTest {

    @Test
    public void startsOnlyOwnActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Intent own = new Intent();
        own.setClassName(app, "com.sina.sinamedia.ui.common.SinaBrowserActivity");
        own.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        new ClickNotificationReceiver().onReceive(app, new Intent().putExtra("realIntent", own));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sina.sinamedia.ui.common.SinaBrowserActivity", started.getComponent().getClassName());
        // Only the read-URI grant bit must be cleared; the new-task flag is not checked.
        assertEquals(0, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent foreign = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.invalid/"));
        new ClickNotificationReceiver().onReceive(app, new Intent().putExtra("realIntent", foreign));
        new ClickNotificationReceiver().onReceive(app, new Intent());
        // The own activity was already taken off the queue above, so a null here means neither of
        // the later two calls started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

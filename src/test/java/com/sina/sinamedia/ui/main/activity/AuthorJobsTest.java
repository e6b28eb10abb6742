package com.sina.sinamedia.ui.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.update.AppUpdateHelper;
import com.sina.sinamedia.update.UpdateVersionService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;
import standin.TestStandIn;

/** Author jobs run from the main screen in author mode against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuthorJobsTest {
    private StandInServer server;
    /**
     * Null until main() runs, which signOut checks before tearing it down.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void signIn() throws Exception {
        server = TestStandIn.signIn();
    }

    @After
    public void signOut() {
        if (screen != null) screen.pause().stop().destroy();
        TestStandIn.signOut();
    }

    private MainActivity main() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs posts queued during setup before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    @Test
    public void acceptedUpdateDownloadsTheApkIntoTheDownloadFolder() throws Exception {
        // the helper is a singleton: a dialog left by an earlier test in this sandbox would hold the new one back
        java.lang.reflect.Field helper = AppUpdateHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        // Saving the current version lets the update check run, as in StartTest.
        SinaMediaApplication.saveCurrentVersion();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MainActivity main = main();
        // Wi-Fi is reported connected before the dialog is awaited and accepted.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        TestStandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_update).performClick();

        // The started-service queue is app-wide; starts are skipped until one names
        // UpdateVersionService.
        Intent start;
        do start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (start.getComponent() == null || !UpdateVersionService.class.getName().equals(start.getComponent().getClassName()));
        // Robolectric only records the start, so the service is created and given one start
        // command by hand.
        Robolectric.buildService(UpdateVersionService.class, start).create().startCommand(0, 1);
        File apk = new File(AppUpdateHelper.APK_FILE_PATH);
        TestStandIn.await(() -> apk.isFile() && !shadowOf(RuntimeEnvironment.getApplication().getSystemService(
                android.app.NotificationManager.class)).getAllNotifications().isEmpty()
                && apk.length() == server.store().files.get("sina_media.apk").length);
        assertArrayEquals(server.store().files.get("sina_media.apk"), Files.readAllBytes(apk.toPath()));
    }
}

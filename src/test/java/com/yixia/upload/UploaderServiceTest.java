package com.yixia.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.yixia.upload.client.Constants;
import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.model.UploadAccess;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploaderServiceTest {

    @Test
    public void uploadsVideoAndCoverInPartsToTheServer() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Constants.setServerBase(server.base());
            VUpload.setUploadType(UploaderService.UPLOAD_TYPE_ALWAYS);
            VUpload.initialize(app, "");
            UploadAccess access = YixiaS3Client.getUploadAccess(app, "u1", "w1", "nick", 1, "", "", "", "");
            assertEquals(200, access.status);
            VUpload.setUserToken(access.token);

            byte[] video = write(new File(app.getCacheDir(), "v.mp4"), 300000);
            byte[] cover = write(new File(app.getCacheDir(), "v.jpg"), 2000);
            final Intent[] done = new Intent[1];
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int type = intent.getIntExtra("type", 0);
                    if (type == UploaderService.INF_COMPLETE || type < 0) done[0] = intent;
                }
            }, new IntentFilter(UploaderService.BROADCAST_UPLOAD_ACTION), Context.RECEIVER_NOT_EXPORTED);

            Robolectric.setupContentProvider(UploaderProvider.class, app.getPackageName()); // as at process start
            UploaderService service = Robolectric.setupService(UploaderService.class);
            assertTrue(service.start("k", app.getCacheDir() + "/v.mp4", app.getCacheDir() + "/v.jpg", 12, "s1",
                    2, "", "", "", "My clip", false, "", false));
            for (long end = System.currentTimeMillis() + 30000; done[0] == null; Thread.sleep(100)) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(UploaderService.INF_COMPLETE, done[0].getIntExtra("type", 0));
            synchronized (server.store()) {
                JsonObject upload = server.store().list("uploads").get(0).getAsJsonObject();
                assertEquals("My clip", Store.str(upload, "title"));
                assertEquals("12", Store.str(upload, "video_len"));
                String scid = Store.str(upload, "scid");
                assertEquals(server.base() + "/files/" + scid + ".mp4", done[0].getStringExtra("media_url"));
                assertEquals(server.base() + "/files/" + scid + ".jpg", done[0].getStringExtra("upload_thumb"));
                assertArrayEquals(video, server.store().files.get(scid + ".mp4"));
                assertArrayEquals(cover, server.store().files.get(scid + ".jpg"));
            }
        } finally {
            server.stop();
        }
    }

    private static byte[] write(File f, int size) throws Exception {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return data;
    }
}

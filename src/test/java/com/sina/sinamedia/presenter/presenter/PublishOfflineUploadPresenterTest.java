package com.sina.sinamedia.presenter.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.BaseApi;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;
import com.sina.sinamedia.presenter.contract.OfflineUploadContract;
import com.sina.sinamedia.ui.bean.UIUploadFile;
import com.yixia.upload.client.Constants;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class PublishOfflineUploadPresenterTest {

    @Test
    public void aRefusedPictureIsMarkedFailedAndTheNextPictureAndVideoReachTheGallery() throws Exception {
        StandInServer server = StandInServer.start(0);
        Field provider = BaseApi.class.getDeclaredField("sRemoteServiceProvider");
        provider.setAccessible(true);
        Object old = provider.get(null);
        provider.set(null, RemoteServiceProvider.newInstance(server.base() + "/"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            List<UIUploadFile> files = new ArrayList<>();
            files.add(picture(new File(app.getCacheDir(), "empty.jpg"), new byte[0])); // the server refuses it
            files.add(picture(new File(app.getCacheDir(), "ok.jpg"), new byte[]{1, 2, 3}));
            byte[] clip = new byte[100000];
            new Random(2).nextBytes(clip);
            UIUploadFile video = picture(new File(app.getCacheDir(), "clip.mp4"), clip);
            video.fileType = 1;
            video.type = "video/mp4";
            video.duration = 9000;
            ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
            ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
            ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
            ShadowMediaMetadataRetriever.addFrame(video.path, 4500000, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
            files.add(video);
            Constants.setServerBase(server.base()); // the upload SDK's server
            final StringBuilder seen = new StringBuilder();
            PublishOfflineUploadPresenter presenter = new PublishOfflineUploadPresenter(app, new OfflineUploadContract.View() {
                @Override public void refreshRecyclerView() { }
                @Override public void uploadComplete() { seen.append("complete"); }
                @Override public void uploadFailed(int position) { seen.append("failed").append(position).append(' '); }
                @Override public void uploadProgress(int position) { }
                @Override public void uploadSuccess(int position) { seen.append("ok").append(position).append(' '); }
            });
            // the host binds the upload service
            Robolectric.setupContentProvider(UploaderProvider.class, app.getPackageName());
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploaderService.class),
                    Robolectric.setupService(UploaderService.class).onBind(null));
            presenter.subscribe();
            presenter.startUploading(files);
            for (long end = System.currentTimeMillis() + 20000; !seen.toString().endsWith("complete"); Thread.sleep(50)) {
                assertTrue("timed out: " + seen, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("failed0 ok1 ok2 complete", seen.toString());
            JsonObject added = server.store().list("gallery").get(0).getAsJsonObject(); // newest first
            assertEquals(9, Store.num(added, "duration"));
            assertArrayEquals(clip, file(server, Store.str(added, "url")));
            assertEquals(3, file(server, Store.str(server.store().list("gallery").get(1).getAsJsonObject(), "url")).length);
        } finally {
            provider.set(null, old);
            server.stop();
        }
    }

    private static byte[] file(StandInServer server, String url) {
        return server.store().files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    private static UIUploadFile picture(File f, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        UIUploadFile file = new UIUploadFile();
        file.fileType = 0;
        file.path = f.getPath();
        file.name = f.getName();
        file.type = "image/jpeg";
        file.size = data.length;
        return file;
    }
}

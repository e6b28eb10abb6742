/*
 * Runs PublishService's photo job against a StandInServer on Robolectric, with BaseApi's static
 * provider pointed at that server for each test and restored afterwards. Events posted to the
 * default RxBus are collected, and each test waits for the first PublishGlobalEvent while idling
 * the main looper. One test publishes three pictures and checks the article and the uploaded
 * bytes. The other two make a picture upload fail, one with missing files and one with an empty
 * file, and check for the failure event and an unchanged article count.
 */
package com.sina.sinamedia.ui.author.publish.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.BaseApi;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIPublishPic;
import com.sina.sinamedia.ui.event.PublishGlobalEvent;
import com.sina.sinamedia.utils.other.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class PublishServiceTest {
    private StandInServer server;
    /**
     * Reflective handle on BaseApi's static sRemoteServiceProvider; oldProvider keeps its earlier
     * value for tearDown.
     */
    private Field provider;
    private Object oldProvider;
    /**
     * Filled by the RxBus subscriber and polled by awaitEvent.
     */
    private final List<PublishGlobalEvent> events = new ArrayList<>();
    private Subscription subscription;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        provider = BaseApi.class.getDeclaredField("sRemoteServiceProvider");
        provider.setAccessible(true);
        oldProvider = provider.get(null);
        // A provider built on the server's base URL plus a trailing slash replaces the static one,
        // so calls through BaseApi reach the local server.
        provider.set(null, RemoteServiceProvider.newInstance(server.base() + "/"));
        // Only PublishGlobalEvent instances are kept; every other bus event is ignored.
        subscription = RxBus.getDefault().toObservable().subscribe(e -> {
            if (e instanceof PublishGlobalEvent) events.add((PublishGlobalEvent) e);
        });
    }

    @After
    public void tearDown() throws Exception {
        // Unsubscribing first stops events from later tests landing in this list; the provider is
        // then put back and the server stopped.
        subscription.unsubscribe();
        provider.set(null, oldProvider);
        server.stop();
    }

    @Test
    public void publishesPhotoArticleWithItsUploadedPicturesInOrder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<UIPublishPic> pics = new ArrayList<>();
        // Each picture's first byte is its index, so p1.jpg holds {1, 1, 2, 3}. The bytes behind
        // each body part's img URL therefore show which file went where.
        for (int i = 0; i < 3; i++) {
            UIPublishPic pic = new UIPublishPic();
            pic.path = write(new File(app.getCacheDir(), "p" + i + ".jpg"), new byte[]{(byte) i, 1, 2, 3});
            pic.name = "p" + i + ".jpg";
            pic.type = "image/jpeg";
            // Matches the four bytes written to each file.
            pic.size = 4;
            pic.picDescription = "pic " + i;
            pics.add(pic);
        }
        publishPhotos(pics);

        assertEquals(PublishGlobalEvent.PublishGlobalEventType.PUBLISH_SUCCESS, events.get(0).getEventType());
        synchronized (server.store()) {
            JsonObject article = server.store().list("articles").get(0).getAsJsonObject();
            assertEquals("Three pictures", Store.str(article, "title"));
            // articleClass 7 comes from the category value set in publishPhotos.
            assertEquals(7, Store.num(article, "articleClass"));
            // The body field is a JSON array stored as a string, one part per picture in list
            // order.
            JsonArray body = new JsonParser().parse(Store.str(article, "body")).getAsJsonArray();
            for (int i = 0; i < 3; i++) {
                JsonObject part = body.get(i).getAsJsonObject();
                assertEquals("pic " + i, Store.str(part, "title"));
                String url = Store.str(part, "img");
                // The img URL's last path segment is the key of the stored upload.
                assertArrayEquals(new byte[]{(byte) i, 1, 2, 3}, server.store().files.get(url.substring(url.lastIndexOf('/') + 1)));
            }
        }
    }

    private void publishPhotos(ArrayList<UIPublishPic> pics) throws Exception {
        UICategory category = new UICategory();
        category.value = 7;
        // Builds the PHOTOS_JOB intent with the pictures, a category of value 7 and the title.
        // startCommand(0, 1) then passes flags 0 and start id 1 after create.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishService.class)
                .putExtra(PublishService.JOB_TYPE, PublishService.PHOTOS_JOB)
                .putParcelableArrayListExtra(PublishService.PUBLISH_PHOTOS, pics)
                .putExtra(PublishService.ARTICLE_CATEGORY, category)
                .putExtra(PublishService.ARTICLE_TITLE, "Three pictures");
        Robolectric.buildService(PublishService.class, intent).create().startCommand(0, 1);
        awaitEvent();
    }

    @Test
    public void aFailedPictureUploadPostsTheFailureAndPublishesNothing() throws Exception {
        // None of these paths exist, so the first upload cannot read its file.
        assertPublishFailsOnUpload("/missing/p0.jpg", "/missing/p1.jpg", "/missing/p2.jpg");
    }

    @Test
    public void aPictureTheServerRefusesFailsThePublish() throws Exception {
        // In the other failure test, by contrast, every file exists.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // the second picture is an empty file, which the server refuses
        assertPublishFailsOnUpload(write(new File(dir, "p0.jpg"), new byte[]{1, 2}),
                write(new File(dir, "p1.jpg"), new byte[0]), write(new File(dir, "p2.jpg"), new byte[]{1, 2}));
    }

    /** Publishes pictures at these paths; the run must post an upload failure and add no article. */
    private void assertPublishFailsOnUpload(String... paths) throws Exception {
        ArrayList<UIPublishPic> pics = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            UIPublishPic pic = new UIPublishPic();
            pic.path = paths[i];
            pic.name = "p" + i + ".jpg";
            pic.type = "image/jpeg";
            pics.add(pic);
        }
        // The article count is taken before publishing and must be unchanged afterwards.
        int articles = server.store().list("articles").size();
        publishPhotos(pics);

        // The first event must be UPLOAD_SINGLE_FAILED, not a success.
        assertEquals(PublishGlobalEvent.PublishGlobalEventType.UPLOAD_SINGLE_FAILED, events.get(0).getEventType());
        assertEquals(articles, server.store().list("articles").size());
    }

    private void awaitEvent() throws Exception {
        // Polls every 50 ms for up to 20 seconds, idling the main looper each round so work posted
        // there runs. Once the deadline passes with no event, the assertion fails with "timed
        // out".
        for (long end = System.currentTimeMillis() + 20000; events.isEmpty(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Overwrites any existing file and returns its path, which is what UIPublishPic.path takes.
     */
    private static String write(File f, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f.getPath();
    }
}

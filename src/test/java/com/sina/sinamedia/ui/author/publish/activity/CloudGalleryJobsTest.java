/*
 * Drives the cloud gallery end to end on Robolectric against a StandInServer, each test starting
 * from a signed-in MainActivity built in the @Before method and destroyed in the @After method.
 * The first test adds a picture and a video to a MediaStore provider and wires the upload client
 * to the server and to an UploaderService running in this process. It then picks both files and
 * checks the server's gallery list and stored bytes. The other two tests open the gallery from the
 * personal tab: one filters, previews and deletes, and the other leaves before the server answers
 * and checks that no throwable reaches the thread's uncaught-exception handler.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import static com.sina.sinamedia.ui.author.publish.PublishJobsTest.layout;
import static com.sina.sinamedia.ui.author.publish.PublishJobsTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sina.sinamedia.R;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.author.publish.PublishJobsTest;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishPreviewCloudPicActivity;
import com.sina.sinamedia.ui.main.activity.MainActivity;
import com.yixia.upload.client.Constants;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import standin.StandInServer;
import standin.Store;
import standin.TestStandIn;

/** The cloud gallery job: uploading from the main screen's publish button, then the personal tab's cloud gallery. */
@RunWith(RobolectricTestRunner.class)
public class CloudGalleryJobsTest {
    /**
     * Used for the permission grant, the service binding and the popup lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Kept so signOut can take MainActivity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void signInAsAuthor() throws Exception {
        server = TestStandIn.signIn();
        // Granted before the activity is set up, so the screens that read MediaStore find the
        // permission held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // After authorising, the test waits for view_pager_author to become visible, so it starts
        // on the author's screens. The loop that follows drains the intents already started, so
        // later reads of started activities see only the ones the test caused.
        SinaWeibo.getInstance().authorise(main);
        TestStandIn.await(() -> main.findViewById(R.id.view_pager_author).getVisibility() == View.VISIBLE);
        while (shadowOf(main).getNextStartedActivity() != null) continue; // the sign-in's own screens
    }

    @After
    public void signOut() {
        screen.pause().stop().destroy();
        TestStandIn.signOut();
    }

    /**
     * Reads a TextView's text by id; the cast throws ClassCastException if the id names some other
     * kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPictureAndAVideoPickedAfterUploadReachTheCloudGallery() throws Exception {
        // Registers PublishJobsTest.Media under the MediaStore authority, so the two rows added
        // below are what the picker's queries return.
        Robolectric.setupContentProvider(PublishJobsTest.Media.class, MediaStore.AUTHORITY);
        PublishJobsTest.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "pic.jpg", "image/jpeg", new byte[]{1, 2, 3}, 0);
        // The clip is 50000 bytes with a first byte of 7, so the stored file can be compared byte
        // for byte. At that size its row ends showing 0.05M, while the 3-byte picture shows 0.00M.
        byte[] clip = new byte[50000];
        clip[0] = 7;
        PublishJobsTest.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4", clip, 8000);
        // Points the upload client at the local server's base URL before any upload starts.
        Constants.setServerBase(server.base());
        Robolectric.setupContentProvider(UploaderProvider.class, app.getPackageName()); // as at process start
        // Any bindService for UploaderService gets the binder of a service set up here, so uploads
        // run inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploaderService.class),
                Robolectric.setupService(UploaderService.class).onBind(null)); // the host binds the upload SDK

        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_indicator)).getChildAt(0)).getChildAt(2).performClick();
        // The publish button opens a popup, and its upload_cloud_material item leads to the picker
        // grid.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.upload_cloud_material).performClick();
        Activity gallery = next(main);
        GridView grid = gallery.findViewById(R.id.publish_grid_view);
        // Waits until the grid lists both media rows. The layout that follows is needed so
        // getChildAt returns real cells.
        TestStandIn.await(() -> grid.getAdapter().getCount() == 2);
        assertTrue(grid.isShown());
        layout(grid);
        // Ticks the select_area of both cells; right_text_view then confirms the pick and opens
        // the upload screen.
        for (int i = 0; i < 2; i++) grid.getChildAt(i).findViewById(R.id.select_area).performClick();
        gallery.findViewById(R.id.right_text_view).performClick();

        Activity upload = next(gallery);
        TextView done = upload.findViewById(R.id.tv_right_btn);
        RecyclerView rows = upload.findViewById(R.id.uploading_list);
        layout(rows);
        // The test treats tv_right_btn turning clickable as the end of uploading, so the size
        // texts read below are final.
        TestStandIn.await(() -> done.isClickable());
        for (int i = 0; i < 2; i++) { // each row ends showing its uploaded size
            View row = rows.getChildAt(i);
            assertEquals(text(row, R.id.upload_pic_name).equals("pic.jpg") ? "0.00M" : "0.05M", text(row, R.id.upload_pic_tip));
        }
        // Holds the store's monitor while its lists and files are read.
        synchronized (server.store()) {
            // Four entries: those from this upload plus the ones the store already held. The next
            // lines look among the first two for the video.
            assertEquals(4, server.store().list("gallery").size());
            JsonObject first = server.store().list("gallery").get(0).getAsJsonObject();
            JsonObject second = server.store().list("gallery").get(1).getAsJsonObject();
            // Whichever of the first two entries has type 2 must carry duration 8 for the clip
            // added with 8000, and a URL that leads to the clip's bytes.
            JsonObject added = Store.num(first, "type") == 2 ? first : second;
            assertEquals(8, Store.num(added, "duration"));
            String url = Store.str(added, "url");
            // The URL's last path segment is the key of the stored upload; for a URL ending in
            // /abc the key is "abc".
            assertArrayEquals(clip, server.store().files.get(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    /** Shows the cloud gallery's folder menu and picks folder i (all, pictures, videos); returns the grid once it has n files. */
    private static RecyclerView folder(Activity cloud, int i, int n) throws Exception {
        // center_text_view opens the folder popup. Its recycler is laid out before its rows are
        // read, because an unmeasured RecyclerView has no child views.
        cloud.findViewById(R.id.center_text_view).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(menu);
        ((RecyclerView) menu.findViewById(R.id.multi_selector_recycler)).getChildAt(i).findViewById(R.id.item_content).performClick();
        RecyclerView grid = cloud.findViewById(R.id.swipe_target);
        // Waits for the chosen folder's count to reach n, then lays the grid out so row 0 exists
        // for the caller.
        TestStandIn.await(() -> grid.getAdapter().getItemCount() == n);
        layout(grid);
        return grid;
    }

    @Test
    public void theCloudGalleryFiltersPreviewsAPictureAndDeletesAVideo() throws Exception {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_indicator)).getChildAt(0)).getChildAt(3)
                .findViewById(R.id.tab_item).performClick();
        // setting_item_cloud_gallery, on the tab just selected, opens the cloud gallery.
        main.findViewById(R.id.setting_item_cloud_gallery).performClick();
        Activity cloud = next(main);
        RecyclerView all = cloud.findViewById(R.id.swipe_target);
        // Both files, one picture and one video, are listed before any filter is applied.
        TestStandIn.await(() -> all.getAdapter().getItemCount() == 2);

        // pictures only: the one picture opens in the preview, here without its save bar
        RecyclerView grid = folder(cloud, 1, 1);
        // item_group opens the preview, which for this picture must be
        // PublishPreviewCloudPicActivity with download_img hidden.
        grid.getChildAt(0).findViewById(R.id.item_group).performClick();
        Activity preview = next(cloud);
        assertEquals(PublishPreviewCloudPicActivity.class, preview.getClass());
        assertFalse(preview.findViewById(R.id.download_img).isShown());

        // videos only: edit mode selects the video and deletes it
        RecyclerView videos = folder(cloud, 2, 1);
        // right_text_view switches the grid to edit mode; laying it out again brings up the
        // select_area views.
        cloud.findViewById(R.id.right_text_view).performClick();
        layout(videos);
        videos.getChildAt(0).findViewById(R.id.select_area).performClick();
        // delete_photos asks for confirmation, and btn_left in that dialog confirms the delete.
        cloud.findViewById(R.id.delete_photos).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        // Once the video row is gone, the server keeps a single gallery entry of type 1.
        TestStandIn.await(() -> videos.getAdapter().getItemCount() == 0);
        assertEquals(1, server.store().list("gallery").size());
        assertEquals(1, Store.num(server.store().list("gallery").get(0).getAsJsonObject(), "type"));
    }

    @Test
    public void leavingTheCloudGalleryBeforeItsFilesArriveKeepsTheAppRunning() throws Exception {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_indicator)).getChildAt(0)).getChildAt(3)
                .findViewById(R.id.tab_item).performClick();
        main.findViewById(R.id.setting_item_cloud_gallery).performClick();
        // The intent is only captured here, so the activity can be built while the store's lock is
        // held.
        Intent intent = shadowOf(main).getNextStartedActivity();
        synchronized (server.store()) { // the server answers once the user has left
            // The gallery goes through its whole lifecycle inside the lock, so any answer to its
            // load arrives after it has been destroyed.
            Robolectric.buildActivity(PublishCloudGalleryActivity.class, intent).setup().pause().stop().destroy();
        }
        Thread looper = Thread.currentThread();
        Thread.UncaughtExceptionHandler old = looper.getUncaughtExceptionHandler();
        // A one-element array, so the lambda can write to it.
        Throwable[] crash = {null}; // what would stop the app's process
        // Any throwable passed to this thread's uncaught-exception handler is recorded instead.
        // The old handler is put back in finally, so later tests on this thread are unaffected.
        looper.setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // Runs the main looper about every 10 ms for 2 seconds, so work that the server's late
            // answer posts gets delivered.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                ShadowLooper.idleMainLooper();
            }
        } finally {
            looper.setUncaughtExceptionHandler(old);
        }
        assertNull(crash[0]);
    }
}

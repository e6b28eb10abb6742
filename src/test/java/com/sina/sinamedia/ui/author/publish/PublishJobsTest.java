/*
 * Runs the author app's publishing flows under Robolectric: a three-picture post, a video preview,
 * the title length limit and a full video upload. Before each test it signs in through
 * TestStandIn, grants storage reading, reports a connected Wi-Fi network and registers Media for
 * the media store authority, so gallery screens read the rows that addMedia writes. openGallery
 * walks from the main screen's publish button to a gallery; next builds whatever activity was just
 * started, and pickCategory, drag, runPublishService and toast drive or read the later steps.
 * Outcomes are checked in the server's store, read while holding its lock.
 */
package com.sina.sinamedia.ui.author.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sina.sinamedia.R;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishArticleCategoryActivity;
import com.sina.sinamedia.ui.author.publish.service.PublishService;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;

import standin.StandInServer;
import standin.Store;
import standin.TestStandIn;

/** Publishing jobs run from the main screen's publish button in author mode, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Shared by the setup and the tests for permissions, network state, service starts and toasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<MainActivity> screen;

    /** The device's media store: one table for pictures and videos, queried as the platform's provider does. */
    public static class Media extends ContentProvider {
        /**
         * An in-memory database, since the path is null; its rows last only as long as this
         * provider instance.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override public boolean onCreate() {
            // One files table holds both pictures and videos, told apart by the media_type column
            // that insert fills.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data, _display_name, datetaken, mime_type, _size,"
                    + " width, height, media_type, bucket_id, bucket_display_name, duration)");
            return true;
        }

        private static int type(Uri uri) {
            // Reads the media kind from the URI path: a path with /images/ gives 1, with /video/
            // gives 3, anything else 0, which query then treats as no type filter.
            return uri.getPath().contains("/images/") ? 1 : uri.getPath().contains("/video/") ? 3 : 0;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The caller's selection is wrapped in parentheses so an OR inside it cannot escape
            // the type filter; for an image URI and selection _size > ? the clause becomes
            // media_type = 1 AND (_size > ?).
            return db.rawQuery("SELECT " + String.join(",", projection) + " FROM files WHERE "
                    + (type(uri) > 0 ? "media_type = " + type(uri) + " AND " : "") + "(" + selection + ")"
                    + (sort == null ? "" : " ORDER BY " + sort), args);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // media_type always comes from the URI, overriding any value in the row; the returned
            // URI ends with the new row id.
            values.put("media_type", type(uri));
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void signIn() throws Exception {
        server = TestStandIn.signIn();
        // The gallery reads external storage, so the permission is granted before any screen
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A connected Wi-Fi network lets the steps that check connectivity go ahead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // Registered under MediaStore.AUTHORITY so resolver calls on MediaStore URIs, including
        // addMedia's inserts, reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @After
    public void signOut() {
        // Closes the main screen, if one was built, before signing out.
        if (screen != null) screen.pause().stop().destroy();
        TestStandIn.signOut();
    }

    /** Puts a file of the given bytes on external storage and its row in the media store. */
    public static void addMedia(Uri table, String name, String mime, byte[] bytes, long duration) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file is written to the app's external files directory, so the path stored in _data
        // points at real bytes.
        String path = new File(app.getExternalFilesDir(null), name).getPath();
        Files.write(Paths.get(path), bytes);
        ContentValues row = new ContentValues();
        row.put("_data", path);
        row.put("_display_name", name);
        // datetaken takes the first byte, so bytes must be non-empty; the picture test gives its
        // three files 1, 2 and 3.
        row.put("datetaken", bytes[0]);
        row.put("mime_type", mime);
        row.put("_size", bytes.length);
        row.put("width", 320);
        row.put("height", 240);
        row.put("bucket_id", 7);
        row.put("bucket_display_name", "Camera");
        row.put("duration", duration);
        app.getContentResolver().insert(table, row);
        if (duration > 0) { // what its decoder reads from the file: length, size and the cover frame
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
            // The cover frame is registered at half the length in microseconds: length in
            // milliseconds times 1000 divided by 2, so 12500 ms puts it at 6250000.
            ShadowMediaMetadataRetriever.addFrame(path, duration * 500, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        }
    }

    /** Taps the main screen's publish button, then the menu item, and opens the gallery that it starts. */
    private Activity openGallery(int item) throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // authorStatus is set on the stored user before authorising, so the sign-in that follows
        // sees an author.
        server.store().obj("user").addProperty("authorStatus", 1);
        SinaWeibo.getInstance().authorise(main); // signs in as an author
        TestStandIn.await(() -> main.findViewById(R.id.view_pager_author).getVisibility() == View.VISIBLE);
        while (shadowOf(main).getNextStartedActivity() != null) continue; // drops the sign-in screen
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_indicator)).getChildAt(0)).getChildAt(2).performClick();
        // The publish menu is a popup window, and the item id chooses the photo or video gallery.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        TestStandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity gallery = next(main);
        GridView grid = gallery.findViewById(R.id.publish_grid_view);
        TestStandIn.await(() -> grid.getAdapter().getCount() > 0);
        assertTrue(grid.isShown());
        // The grid needs a size before it has the cell views that tests click.
        layout(grid);
        return gallery;
    }

    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Builds the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // Waits with peek so the start is left in place for getNextStartedActivity to take.
        TestStandIn.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component, so T is chosen by the caller's variable
        // type; a mismatch fails at the caller's assignment.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        // Runs work the new screen posted while starting, such as loading its data.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** Opens the category screen from the given one, picks the first category of a group, hands the result back. */
    private void pickCategory(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        // Peeked, not taken, so next can still consume it; the same intent is then the request
        // handed back with the result.
        Intent request = shadowOf(from).peekNextStartedActivity();
        PublishArticleCategoryActivity categories = next(from);
        RecyclerView grid = categories.findViewById(R.id.category_first_class);
        TestStandIn.await(() -> grid.getAdapter().getItemCount() > 0);
        layout(grid);
        // Picks the third cell of the first-class grid; the picture test expects its name to be
        // City.
        grid.getChildAt(2).performClick();
        // Delivers the category screen's result code and intent to the caller, as onActivityResult
        // would receive them.
        shadowOf(from).receiveResult(request, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
    }

    /** Long-presses the grid's cell at from and drags it onto the cell at to, as a finger does. */
    private static void drag(RecyclerView grid, int from, int to) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        View a = grid.getChildAt(from), b = grid.getChildAt(to);
        // The touch starts at the centre of the source cell.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // a little past the target: a cell moves once the dragged one's edge passes the target's
        float dx = b.getLeft() - a.getLeft() + a.getWidth() / 4f, dy = b.getTop() - a.getTop();
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the finger still for a second of looper time lets the long press begin the drag
        // before any move.
        main.idleFor(Duration.ofSeconds(1));
        // Ten equal steps with 20 ms of looper time after each, so the drag travels a tenth of dx
        // and dy at a time.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
            main.idleFor(Duration.ofMillis(20));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A second of looper time after lifting lets the grid finish moving its cells.
        main.idleFor(Duration.ofSeconds(1));
    }

    /** Waits for the publish service's start, then runs it as the host would. */
    private void runPublishService() throws Exception {
        Intent[] start = new Intent[1];
        // Takes started services one by one until PublishService appears; any other start taken on
        // the way is dropped.
        TestStandIn.await(() -> {
            Intent i = shadowOf(app).getNextStartedService();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(PublishService.class.getName())) start[0] = i;
            return start[0] != null;
        });
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(PublishService.class, start[0]).create().startCommand(0, 1);
    }

    /** The text of the toast last shown: the app's toast helper shows one toast with new text each time. */
    private static String toast() {
        // Null when no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void threePicturesArePublishedWithTheirCaptions() throws Exception {
        // Three pictures whose first bytes, and so datetaken values, are 1, 2 and 3.
        for (int i = 1; i <= 3; i++) {
            addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "p" + i + ".jpg", "image/jpeg", new byte[]{(byte) i, 9, 9}, 0);
        }
        Activity gallery = openGallery(R.id.send_photos);
        GridView grid = gallery.findViewById(R.id.publish_grid_view);
        // Ticking select_area on the first three cells selects them; right_text_view then confirms
        // the choice.
        for (int i = 0; i < 3; i++) grid.getChildAt(i).findViewById(R.id.select_area).performClick();
        gallery.findViewById(R.id.right_text_view).performClick();
        Activity send = next(gallery);

        ((EditText) send.findViewById(R.id.edit_photo_text)).setText("Three new pictures");
        pickCategory(send, R.id.select_photos_type);
        assertEquals("City", ((TextView) send.findViewById(R.id.type_name)).getText().toString());

        // the first picture gets a caption, then is dragged to the third place
        RecyclerView pics = send.findViewById(R.id.publish_photos_pic);
        layout(pics);
        // Tapping the first picture opens its caption editor; the request is peeked so the result
        // can be matched to it.
        pics.getChildAt(0).performClick();
        Intent request = shadowOf(send).peekNextStartedActivity();
        Activity edit = next(send);
        ((EditText) edit.findViewById(R.id.edit_photo_text)).setText("First caption");
        // Pressing back hands the caption back as the editor's result.
        edit.onBackPressed();
        shadowOf(send).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Dragging from 0 to 2 moves the captioned picture to third place, so body index 2 must
        // hold First caption.
        drag(pics, 0, 2);

        send.findViewById(R.id.preview_photos).performClick();
        Activity preview = next(send);
        assertEquals("Three new pictures", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());

        send.findViewById(R.id.tv_right_btn).performClick();
        runPublishService();
        TestStandIn.await(() -> app.getString(R.string.send_success).equals(toast()));
        // The store is read under its lock so the server cannot change it mid-check.
        synchronized (server.store()) {
            JsonObject article = server.store().find("articles", "title", "Three new pictures");
            JsonArray body = new JsonParser().parse(Store.str(article, "body")).getAsJsonArray();
            assertEquals(3, body.size());
            assertEquals("Three new pictures", Store.str(body.get(0).getAsJsonObject(), "title"));
            assertEquals("First caption", Store.str(body.get(2).getAsJsonObject(), "title"));
        }
    }

    @Test
    public void aVideoWithoutAFrameToDecodeStillOpensItsPreview() throws Exception {
        // A length of 0 means addMedia registers no metadata or frame; tapping item_group, not
        // select_area, opens the preview typed VideoPreview.
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4", new byte[]{1, 9, 9}, 0);
        Activity gallery = openGallery(R.id.send_video);
        ((GridView) gallery.findViewById(R.id.publish_grid_view)).getChildAt(0).findViewById(R.id.item_group).performClick();
        assertEquals("VideoPreview", shadowOf(gallery).getNextStartedActivity().getStringExtra(ArticleRNActivity.INTENT_KEY_TYPE));
    }

    @Test
    public void aTitlePastedOverAFullOneIsCutToTheLimit() throws Exception {
        // A 12.5-second video, so metadata and a cover frame are registered.
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4", new byte[]{1, 9, 9}, 12500);
        Activity gallery = openGallery(R.id.send_video);
        ((GridView) gallery.findViewById(R.id.publish_grid_view)).getChildAt(0).findViewById(R.id.select_area).performClick();
        gallery.findViewById(R.id.right_text_view).performClick();
        EditText title = next(gallery).findViewById(R.id.edit_video_title);
        for (int i = 0; i < 60; i++) title.append("a"); // typed until full: 47 letters weigh 24
        // Pasting thirty wide characters over the full title leaves only 24 of them once the
        // length limit applies.
        title.getText().replace(0, title.length(), "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        assertEquals(24, title.length()); // a wide char counts 1 of the 24
    }

    @Test
    public void aVideoIsUploadedAndPublishedWithItsTitleAndIntro() throws Exception {
        Constants.setServerBase(server.base()); // the app set it at start, before the test's debug.cfg
        // The uploader's provider is registered under the app's package name as its authority.
        Robolectric.setupContentProvider(UploaderProvider.class, app.getPackageName());
        UploaderService uploader = Robolectric.setupService(UploaderService.class);
        // Binding to UploaderService returns this instance's binder, so the upload runs inside the
        // test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploaderService.class), uploader.onBind(null));
        // Random(1) gives the same 200000 bytes every run; they are compared byte for byte with
        // the file the server keeps.
        byte[] bytes = new byte[200000];
        new Random(1).nextBytes(bytes);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", "video/mp4", bytes, 12500);

        Activity gallery = openGallery(R.id.send_video);
        ((GridView) gallery.findViewById(R.id.publish_grid_view)).getChildAt(0).findViewById(R.id.select_area).performClick();
        gallery.findViewById(R.id.right_text_view).performClick();
        Activity send = next(gallery);
        // 12500 ms shows as 00:12, the half second dropped.
        assertEquals("00:12", ((TextView) send.findViewById(R.id.video_duration)).getText().toString());
        ((EditText) send.findViewById(R.id.edit_video_title)).setText("My new clip");
        ((EditText) send.findViewById(R.id.edit_video_intro)).setText("About the clip");
        pickCategory(send, R.id.select_video_type);

        send.findViewById(R.id.tv_right_btn).performClick();
        runPublishService();
        TestStandIn.await(() -> app.getString(R.string.send_success).equals(toast()));
        synchronized (server.store()) {
            JsonObject upload = server.store().find("uploads", "title", "My new clip");
            // 12500 ms stored as 12 seconds, again without the half second.
            assertEquals("12", Store.str(upload, "video_len")); // the length in seconds
            // The uploaded bytes are kept under the upload's scid plus .mp4.
            assertArrayEquals(bytes, server.store().files.get(Store.str(upload, "scid") + ".mp4"));
            JsonObject article = server.store().find("articles", "title", "My new clip");
            assertEquals("About the clip", Store.str(article, "summary"));
            // The article's video address is built from the server base, /files/ and the same scid
            // file name.
            assertEquals(server.base() + "/files/" + Store.str(upload, "scid") + ".mp4",
                    Store.str(article.getAsJsonObject("videoInfo"), "url"));
            assertEquals(12, Store.num(article.getAsJsonObject("videoInfo"), "duration"));
        }
    }
}

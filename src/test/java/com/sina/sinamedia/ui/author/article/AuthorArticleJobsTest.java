/*
 * Drives MainActivity in author mode against the server returned by TestStandIn.signIn. The tests
 * cover the four article-state tabs, the row "more" popup actions, opening drafts in the editor
 * activities, publishing drafts, switching to the reader feeds, and keeping the list after a
 * review dialog. Before each test the author is signed in, the test waits until the author pager
 * is visible, and the activities started during sign-in are drained; afterwards the screen is torn
 * down and the session signed out. Helpers lay the window out at a fixed size, read row titles
 * once a list has the expected count, select a state tab, and tap popup items by their string
 * resource. The tests compare what is shown with records in the server's store, found by
 * articleId.
 */
package com.sina.sinamedia.ui.author.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sina.sinamedia.R;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.ui.author.publish.activity.PublishSendPhotosActivity;
import com.sina.sinamedia.ui.author.publish.activity.PublishSendVideoActivity;
import com.sina.sinamedia.ui.main.activity.MainActivity;
import com.tencent.mm.sdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;
import standin.StandInServer;
import standin.Store;
import standin.TestStandIn;

/** My articles (author tab 0), run from the main screen in author mode against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AuthorArticleJobsTest {
    /**
     * Kept so tests can read and change records in the server's store.
     */
    private StandInServer server;
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void signInAsAuthor() throws Exception {
        server = TestStandIn.signIn();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        SinaWeibo.getInstance().authorise(main);
        TestStandIn.await(() -> main.findViewById(R.id.view_pager_author).getVisibility() == View.VISIBLE);
        // The empty loop body drains the started-activity queue, so each test sees only the
        // activities it starts itself.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the sign-in's own screens
        }
    }

    @After
    public void signOut() {
        // Takes the activity through pause, stop and destroy before signing out.
        screen.pause().stop().destroy();
        TestStandIn.signOut();
    }

    /**
     * RecyclerView adds row views only during layout, so this fixed 480×1600 pass is what lets
     * getChildAt return rows.
     */
    private void layout() {
        View v = main.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    /** The titles that a list shows once it has n rows. */
    private String titles(View list, int n) throws Exception {
        RecyclerView l = list.findViewById(R.id.swipe_target);
        // Waits for exactly n items, then reads the title of each laid-out row. Each title is
        // followed by '/', so an empty list gives "" and only rows that fit in 1600 px are
        // counted.
        TestStandIn.await(() -> l.getAdapter().getItemCount() == n);
        layout();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < l.getChildCount(); i++) {
            shown.append(((TextView) l.getChildAt(i).findViewById(R.id.tv_title)).getText()).append('/');
        }
        return shown.toString();
    }

    /** The list of state tab i (passed, checking, drafts, rejected). */
    private View state(int i) {
        ViewPager pager = main.findViewById(R.id.view_pager_article);
        pager.setCurrentItem(i);
        // Returns the view of the fragment that the adapter gives for position i.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps a row's "more" and picks the popup's item with that text. */
    private void more(View list, int row, int item) {
        ((RecyclerView) list.findViewById(R.id.swipe_target)).getChildAt(row).findViewById(R.id.iv_more_icon).performClick();
        // A popup item matches when its tag equals the string resource id passed as item, and each
        // matching child is clicked.
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_item_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (Integer.valueOf(item).equals(items.getChildAt(i).getTag())) items.getChildAt(i).performClick();
        }
    }

    /**
     * Lays out first, then reports whether the first row's iv_top mark is visible.
     */
    private boolean topShown(View list) {
        layout();
        return ((RecyclerView) list.findViewById(R.id.swipe_target)).getChildAt(0).findViewById(R.id.iv_top).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eachStateListsItsArticlesAndAPassedOneIsPinnedSharedAndDeleted() throws Exception {
        assertEquals("Waiting for review/", titles(state(1), 1));
        assertEquals("Draft: harbour lights/Draft: last tram/", titles(state(2), 2));
        assertEquals("Rejected: untitled notes/", titles(state(3), 1));
        View passed = state(0);
        assertEquals("Market morning/", titles(passed, 1));
        // Held so that Store.num can read this record's "top" field as the server changes it.
        JsonObject market = server.store().find("articles", "articleId", "201");

        // the list reloads after each change: its top mark follows the server
        more(passed, 0, R.string.feed_pop_untop);
        // Waits for both the server field and the shown mark, because the list reloads from the
        // server after each change.
        TestStandIn.await(() -> Store.num(market, "top") == 0 && !topShown(passed));
        more(passed, 0, R.string.feed_pop_settop);
        TestStandIn.await(() -> Store.num(market, "top") == 1 && topShown(passed));
        // WeChat is switched on only for this share, and lastReq is cleared so the wait below sees
        // only the request made by this share.
        WXStandIn.installed = WXStandIn.supported = true;
        WXStandIn.lastReq = null;
        more(passed, 0, R.string.feed_pop_share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat).performClick();
        TestStandIn.await(() -> WXStandIn.lastReq != null);
        WXStandIn.installed = WXStandIn.supported = false;
        assertEquals("Market morning", WXStandIn.lastReq.message.title);
        more(passed, 0, R.string.feed_pop_delete);
        // After the delete the list shows nothing, and article 201 is gone from the store.
        assertEquals("", titles(passed, 0));
        assertEquals(null, server.store().find("articles", "articleId", "201"));
    }

    @Test
    public void draftsOpenForEditingOrArePublishedAndTheTitleSwitchesToReaderFeeds() throws Exception {
        View drafts = state(2);
        titles(drafts, 2);
        RecyclerView rows = drafts.findViewById(R.id.swipe_target);
        // Clicking the first draft row starts PublishSendPhotosActivity. That intent is then used
        // to build the activity and check its prefilled fields.
        rows.getChildAt(0).performClick();
        TestStandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity photos = Robolectric.buildActivity(PublishSendPhotosActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The photo text and the type name are joined with a space, so "City" is the type name.
        assertEquals("Draft: harbour lights City", text(photos, R.id.edit_photo_text) + " " + text(photos, R.id.type_name));
        rows.getChildAt(1).performClick();
        TestStandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishSendVideoActivity.class.getName(), edit.getComponent().getClassName());
        Activity video = Robolectric.buildActivity(PublishSendVideoActivity.class, edit).setup().get();
        assertEquals("Draft: last tram Home after midnight Running", text(video, R.id.edit_video_title) + " "
                + text(video, R.id.edit_video_intro) + " " + text(video, R.id.type_name));

        // publishing asks the server whether the author may publish, then the draft goes to checking
        more(drafts, 0, R.string.feed_pubish);
        // Publishing row 0 (harbour lights, article 203) leaves one draft, sets that record's
        // status to 2, and moves it to the checking tab after the item already there.
        assertEquals("Draft: last tram/", titles(drafts, 1));
        assertEquals(2, Store.num(server.store().find("articles", "articleId", "203"), "status"));
        assertEquals("Waiting for review/Draft: harbour lights/", titles(state(1), 2));

        // The title bar opens a popup menu. The menu is measured and laid out by hand so its rows
        // exist, and row 1 switches to the reader feeds.
        main.findViewById(R.id.title_bar_author_article).performClick();
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 480, 800);
        menu.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.reader_frame_group).getVisibility());
        assertEquals("The new bridge in pictures/Late goal settles the derby/Snow on the old town/Market morning/",
                titles(main.findViewById(R.id.reader_frame), 4));
    }

    @Test
    public void aDraftThatTheServerRefusesToPublishStaysInDrafts() throws Exception {
        View drafts = state(2);
        titles(drafts, 2);
        synchronized (server.store()) { // meanwhile sent for review elsewhere: no longer a draft there
            server.store().find("articles", "articleId", "203").addProperty("status", 2);
        }
        // Article 203 was already given status 2 above, so publishing it fails. The test waits for
        // the toast whose text is publish_draft_article_failed.
        more(drafts, 0, R.string.feed_pubish);
        String failed = main.getString(R.string.publish_draft_article_failed);
        TestStandIn.await(() -> ShadowToast.getLatestToast() != null && failed.contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText()));
        // Both drafts are still listed after the refused publish.
        assertEquals("Draft: harbour lights/Draft: last tram/", titles(drafts, 2));
    }

    @Test
    public void myArticlesStayAfterTheReviewDialogAsksForTheAuthorRoleAgain() throws Exception {
        // the author opens the app again while the review says rejected; the dialog's OK signs in as author again
        server.store().obj("user").addProperty("status", 0);
        // Recreates the screen so that its startup sees the user status of 0 set just above.
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        TestStandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        boolean[] author = new boolean[1];
        // The one-element array lets the lambda record that any SinaWeiboAuthEvent has been
        // posted.
        Subscription events = RxBus.getDefault().toObservable().subscribe(e -> author[0] |= e instanceof SinaWeiboAuthEvent);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_middle).performClick();
        TestStandIn.await(() -> author[0]);
        events.unsubscribe();
        // Runs the main looper once more so work posted after the auth event is handled before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Market morning/", titles(state(0), 1));
    }
}

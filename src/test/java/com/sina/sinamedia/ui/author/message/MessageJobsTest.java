/*
 * Exercises the messages tab of MainActivity in author mode under Robolectric; every test signs in
 * through TestStandIn first and signs out afterwards, and tests edit the server's store to shape
 * what the app loads. mainInAuthorMode builds the main screen, authorises through SinaWeibo and
 * waits for the messages title bar. Lists are reached through the shared swipe_target id, and item
 * text is read only after a fixed-size layout gives the items views. The screen field lets the
 * teardown close whichever main screen a test built.
 */
package com.sina.sinamedia.ui.author.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.CommonConfigSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.common.comment.MyCommentActivity;
import com.sina.sinamedia.ui.common.comment.MyCommentFragment;
import com.sina.sinamedia.ui.main.activity.MainActivity;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.TestStandIn;

/** The messages tab, run from the main screen in author mode against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Returned by sign-in; its store is the data the app's requests are answered from, so tests
     * change it before or during a run.
     */
    private StandInServer server;
    /**
     * Stays null until mainInAuthorMode runs, which tells signOut whether there is a screen to
     * close.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void signIn() throws Exception {
        server = TestStandIn.signIn();
    }

    @After
    public void signOut() {
        // The main screen is paused, stopped and destroyed before signing out; tests that never
        // built it skip this.
        if (screen != null) screen.pause().stop().destroy();
        TestStandIn.signOut();
    }

    private MainActivity mainInAuthorMode() throws Exception {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        SinaWeibo.getInstance().authorise(screen.get());
        // Authorising returns before the author layout appears, so the test waits for the messages
        // title bar as the sign of a finished sign-in.
        TestStandIn.await(() -> screen.get().findViewById(R.id.msg_title_bar) != null);
        return screen.get();
    }

    private static RecyclerView list(View root) {
        // The messages page and both comment tabs use swipe_target for their list, so this works
        // for each.
        return root.findViewById(R.id.swipe_target);
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewByPosition returns only laid-out items, so callers lay the screen out first or
        // this item is null.
        View item = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesArePagedOpenedAndTheNewMessageHintFollowsThem() throws Exception {
        // Twenty copies of the second notice, with article ids old0 to old19, are added to the
        // store so the list runs past one page: the first load shows 20 items and loading more
        // reaches 22, the 20 copies plus the store's own 2.
        JsonArray notices = server.store().list("notices");
        for (int i = 0; i < 20; i++) {
            JsonObject n = notices.get(1).getAsJsonObject().deepCopy();
            n.addProperty("articleId", "old" + i);
            notices.add(n);
        }
        MainActivity main = mainInAuthorMode();
        View messages = (View) main.findViewById(R.id.msg_title_bar).getParent();
        RecyclerView list = list(messages);
        TestStandIn.await(() -> list.getAdapter().getItemCount() == 20);
        // back on the main screen, the stand-in's unread notices light the messages tab
        screen.pause().resume();
        ArrayList<View> tab = new ArrayList<>();
        // The tab is found by its label text among pager_indicator's views; the red point is a
        // sibling under the same parent.
        main.findViewById(R.id.pager_indicator).findViewsWithText(tab, main.getString(R.string.author_message), View.FIND_VIEWS_WITH_TEXT);
        View redPoint = ((View) tab.get(0).getParent()).findViewById(R.id.item_red_point);
        TestStandIn.await(() -> redPoint.getVisibility() == View.VISIBLE);
        // Clicking the tab marks messages seen: after the main looper runs, the point is hidden
        // and CommonConfigSp no longer reports a new message.
        tab.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, redPoint.getVisibility());
        assertFalse(SpManager.getInstance().getSpInstance(CommonConfigSp.class).hasNewMsg());

        ((SwipeToLoadLayout) messages.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        TestStandIn.await(() -> list.getAdapter().getItemCount() == 22);
        layout(main.getWindow().getDecorView());
        // The first item's content is the notice type label followed by the notice text.
        assertEquals(main.getString(R.string.type_notice) + "Waiting for review", text(list, 0, R.id.tv_content));
        // The item at position 0 opens the article page for article 202, while the one at 1 opens
        // InformActivity.
        list.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals("202", shadowOf(main).getNextStartedActivity().getStringExtra(ArticleRNActivity.INTENT_KEY_ARTICLEID));
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent inform = shadowOf(main).getNextStartedActivity();
        assertEquals(InformActivity.class.getName(), inform.getComponent().getClassName());
        InformActivity notice = Robolectric.buildActivity(InformActivity.class, inform).setup().get();
        assertEquals("Welcome to the author platform", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        ((SinaCommonTitleBar) notice.findViewById(R.id.inform_title_bar)).getLeftView().performClick();
        assertTrue(notice.isFinishing());

        // a notice newer than the ones read lights the tab again
        JsonObject fresh = notices.get(0).getAsJsonObject().deepCopy();
        // A time one second past now makes this copy newer than every notice already read, so the
        // next resume lights the point again.
        fresh.addProperty("time", System.currentTimeMillis() + 1000);
        server.store().list("notices").add(fresh);
        screen.pause().resume();
        TestStandIn.await(() -> redPoint.getVisibility() == View.VISIBLE);
    }

    @Test
    public void commentCenterListsCommentsToMeAndMine() throws Exception {
        MainActivity main = mainInAuthorMode();
        ((SinaCommonTitleBar) main.findViewById(R.id.msg_title_bar)).getRightView().performClick();
        MyCommentActivity center = Robolectric.buildActivity(MyCommentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        List<Fragment> tabs = new ArrayList<>();
        // Only MyCommentFragment instances are counted; any other fragment the manager holds is
        // skipped, leaving exactly two tabs.
        for (Fragment f : center.getSupportFragmentManager().getFragments()) if (f instanceof MyCommentFragment) tabs.add(f);
        assertEquals(2, tabs.size());
        for (Fragment tab : tabs) TestStandIn.await(() -> list(tab.getView()).getAdapter().getItemCount() > 0);
        layout(center.getWindow().getDecorView());
        for (Fragment tab : tabs) {
            // Tabs are told apart by title: the reply-to-me tab shows a comment sent to the
            // author, the other the author's own.
            boolean toMe = ((MyCommentFragment) tab).getTitle().equals(center.getString(R.string.comment_reply_me));
            assertEquals(toMe ? "Which market is this?" : "Was there too",
                    text(list(tab.getView()), 0, R.id.tv_comment_content));
        }
    }

    @Test
    public void commentCenterStillListsCommentsAfterARotation() throws Exception {
        mainInAuthorMode();
        // Built from an empty intent instead of through the title bar; recreate destroys and
        // rebuilds it as a rotation does, so the check covers tabs restored from saved state.
        ActivityController<MyCommentActivity> center = Robolectric.buildActivity(MyCommentActivity.class).setup();
        center.recreate();
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : center.get().getSupportFragmentManager().getFragments()) if (f instanceof MyCommentFragment) tabs.add(f);
        assertEquals(2, tabs.size());
        for (Fragment tab : tabs) TestStandIn.await(() -> list(tab.getView()).getAdapter().getItemCount() > 0);
    }

    /**
     * An exact 480 by 1600 pass gives the recycler views a size, so they create the item views
     * that text and clicks use.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }
}

/*
 * Runs the article comment screens against the server owned by TestStandIn, with 21 more comments
 * copied into its store so the list needs a second page. The tests check paging and a sent
 * comment, the sign-in prompt a signed-out reply gives and the reply after signing in, and that a
 * recreated ArticleCommentActivity reloads the same article's first page.
 */
package com.sina.sinamedia.ui.common.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonObject;
import com.sina.sinamedia.R;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.common.WeiboAuthActivity;
import com.sina.weibo.sdk.WeiboStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import standin.StandInServer;
import standin.TestStandIn;

@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    private StandInServer server;
    /**
     * Set in openComments and read by shown and the tests.
     */
    private ArticleCommentActivity comments;
    private RecyclerView list;

    /** The bridge article's comments, as its comment count opens them: its 2 on the stand-in and 21 more. */
    @Before
    public void openComments() throws Exception {
        server = TestStandIn.own();
        // i runs from 10 to 30, giving 21 copies of comment 901 with mids "910" to "930" and
        // contents "More 10" to "More 30". deepCopy leaves the original entry untouched.
        for (int i = 10; i < 31; i++) {
            JsonObject c = server.store().find("comments", "mid", "901").deepCopy();
            c.addProperty("mid", "9" + i);
            c.addProperty("content", "More " + i);
            server.store().list("comments").add(c);
        }
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        // cmnt-101 is the comment id the screen uses; a sent comment later carries it as
        // commentId.
        ArticleCommentActivity.startActivity(article, "cmnt-101", true);
        comments = Robolectric.buildActivity(ArticleCommentActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        list = comments.findViewById(R.id.swipe_target);
        // Waits for the first page to arrive.
        TestStandIn.await(() -> list.getAdapter().getItemCount() > 0);
    }

    @After
    public void stop() throws Exception {
        TestStandIn.signOut();
    }

    /** What the list shows at a position, scrolled there. */
    private String shown(int pos) {
        list.scrollToPosition(pos);
        // Measures and lays out the whole decor view at 480 by 1600 so the scrolled-to row gets
        // bound. findViewByPosition returns null for a row that isn't laid out, and the call chain
        // would then throw.
        View v = comments.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
        return ((TextView) list.getLayoutManager().findViewByPosition(pos).findViewById(R.id.tv_comment_content)).getText().toString();
    }

    @Test
    public void pagesAndShowsASentComment() throws Exception {
        // 23 comments: a page of 20, a pull up brings the other 3
        assertEquals(20, list.getAdapter().getItemCount());
        SwipeToLoadLayout swipe = comments.findViewById(R.id.swipeToLoadLayout);
        // setLoadingMore(true) asks for the next page, so 20 + 3 = 23 rows. The last row, at
        // position 22, is the last copy, "More 30".
        swipe.setLoadingMore(true);
        TestStandIn.await(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("More 30", shown(22));

        // Signs in as uid 7001 before writing a comment.
        WeiboStandIn.accessToken = "token-7001";
        WeiboStandIn.uid = "7001";
        SinaWeibo.getInstance().authorise(comments);
        // The comment bar starts CommentActivity, which is built here from that intent.
        comments.findViewById(R.id.etv_comment_bar).performClick();
        CommentActivity write = Robolectric.buildActivity(CommentActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.etv_comment_content)).setText("Lovely light");
        write.findViewById(R.id.v_comment_send).performClick();
        // The writer finishing marks a completed send. The store then holds the comment with the
        // article's comment id and the writer's uid.
        TestStandIn.await(write::isFinishing);
        JsonObject sent = server.store().find("comments", "content", "Lovely light");
        assertEquals("cmnt-101 7001", sent.get("commentId").getAsString() + " " + sent.get("wbUserId").getAsString());

        // Another page request brings the new comment in as the 24th row, at position 23.
        swipe.setLoadingMore(true);
        TestStandIn.await(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("Lovely light", shown(23));
    }

    @Test
    public void signedOutReplyAsksForSignInFirst() throws Exception {
        // Row 0 is comment 901, "Great shots".
        assertEquals("Great shots", shown(0));
        View first = list.getLayoutManager().findViewByPosition(0);
        // While signed out, reply shows a dialog, and its btn_left starts WeiboAuthActivity.
        first.findViewById(R.id.v_reply_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_left).performClick();
        Intent auth = shadowOf(comments).getNextStartedActivity();
        assertEquals(WeiboAuthActivity.class.getName(), auth.getComponent().getClassName());

        // signed in through that screen, the reply opens the comment panel for that comment
        WeiboStandIn.accessToken = "token-7001";
        WeiboStandIn.uid = "7001";
        // Building the auth screen with the token set completes sign-in, and the test waits until
        // the account is valid.
        Robolectric.buildActivity(WeiboAuthActivity.class, auth).setup();
        TestStandIn.await(() -> SinaWeibo.getInstance().isAccountValid());
        // The same reply button now starts the comment panel carrying row 0's mid, 901.
        first.findViewById(R.id.v_reply_btn).performClick();
        assertEquals("901", shadowOf(comments).getNextStartedActivity().getStringExtra("mid"));
    }

    @Test
    public void commentsKeepTheirArticleAfterARotation() throws Exception {
        // A second activity built from the same intent is recreated, as on a rotation.
        ActivityController<ArticleCommentActivity> again =
                Robolectric.buildActivity(ArticleCommentActivity.class, comments.getIntent()).setup();
        again.recreate();
        RecyclerView shown = again.get().findViewById(R.id.swipe_target);
        TestStandIn.await(() -> shown.getAdapter().getItemCount() > 0);
        // It loads only the first page of 20, and its comment bar stays enabled.
        assertEquals(20, shown.getAdapter().getItemCount());
        assertTrue(again.get().findViewById(R.id.etv_comment_bar).isEnabled());
    }
}

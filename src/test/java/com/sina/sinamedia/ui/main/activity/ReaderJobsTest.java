/*
 * Drives the reader side of the app end to end under Robolectric. Each test starts MainActivity
 * against a server of its own, edits that server's JSON store, then taps, scrolls and pulls views
 * and checks both what the screens show and what the store recorded. Server answers arrive on
 * background threads, so checks that wait on the network go through await, which idles the main
 * looper until the view agrees. Lists only create item views during layout, so layout runs before
 * any child is read. Screens the app starts are taken from Robolectric's queue of started intents
 * and built by hand, and startReader and stop bracket every test.
 */
package com.sina.sinamedia.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.local.MediaDataManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.bean.UISubscribe;
import com.sina.sinamedia.ui.feed.FeedType;
import com.sina.sinamedia.ui.reader.feed.fragment.ReaderFeedFragment;
import com.sina.sinamedia.ui.reader.subscribe.SubscribeDetailActivity;
import com.sina.sinamedia.ui.reader.subscribe.SubscribeItemView;
import com.sina.sinamedia.ui.reader.subscribe.SubscribeListActivity;
import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.sinamedia.sns.share.SendWeiboActivity;
import com.tencent.mm.sdk.openapi.WXStandIn;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.sina.sinamedia.ui.common.article.PicArticleActivity;
import com.sina.sinamedia.ui.common.article.PicArticleRecommendView;
import com.sina.sinamedia.ui.common.comment.ArticleCommentActivity;
import com.sina.sinamedia.ui.common.comment.CommentActivity;
import com.sina.sinamedia.video.VideoPlayerHelper;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinavideo.coreplayer.VDVideoView;
import com.sina.sinavideo.coreplayer.VDVideoViewController;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.TestStandIn;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
    /**
     * Server for this test alone, from TestStandIn.own(); its store is the JSON that the app's API
     * calls read and write, and stop() shuts it down through signOut().
     */
    private StandInServer server;
    /**
     * Kept so that stop() can pause, stop and destroy the same instance that setup() created.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void startReader() throws Exception {
        // Must come before the activity is built, so the screen's first requests already go to
        // this server.
        server = TestStandIn.own();
        // the app's subscription cache outlives a test, as it outlives a sign-out
        MediaDataManager.getInstance().clearAllCache();
        // setup() takes the activity through create, start and resume before any test body runs.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    @After
    public void stop() throws Exception {
        // a screen left alive keeps its presenter on the app's event bus, answering the next test's sign-in
        screen.pause().stop().destroy();
        // Runs after the screen is destroyed: it puts back the API provider this test replaced,
        // stops this test's server and signs the account out, so the next test starts signed out.
        TestStandIn.signOut();
    }

    /** RxJava answers on its own threads: idle the main looper until the screen shows it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of 20 ms, about ten seconds, without throwing; the caller's
        // next assertion then reports the failure, which is why some tests assert the same
        // condition again after waiting.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Runs what the background answers have posted to the main thread; sleeping alone
            // would leave those posts queued and unseen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void layout(View v) {
        // The tests read the first four feed items by child index after this layout.
        layout(v, 1600);
    }

    private static void layout(View v, int height) {
        // Exact specs fix the size at 480 by height whatever the Robolectric screen is, so the set
        // of attached items after layout stays the same from run to run.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    /** A finger pulling the view by dy pixels (down when positive). */
    private static void pull(View v, int dy) {
        // All four events share the down time t, as one gesture must, and their event times step
        // by 50 ms.
        long t = SystemClock.uptimeMillis();
        // Starts at y = 800 and moves halfway first: with dy = 600 the finger goes 800, 1100,
        // 1400, and with dy = -600 it goes 800, 500, 200 before lifting.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 800, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 800 + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 200, 800 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 200, 800 + dy, 0));
    }

    private static String title(RecyclerView list, int child) {
        // child indexes the attached views, not adapter positions, so after a scroll index 0 is
        // the first visible item.
        return ((TextView) list.getChildAt(child).findViewById(R.id.tv_title)).getText().toString();
    }

    private String opened() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so successive calls
        // check successive screens; a click that started nothing fails here on a null intent.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hotFeedListsArticlesAndOpensThem() throws Exception {
        // A connected Wi-Fi network is set before the feed loads, for the inline playback checked
        // below.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        RecyclerView list = main.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Only after this layout does the list have item views for getChildAt to find.
        layout(main.getWindow().getDecorView());
        // three pictures, single picture, video, three pictures
        assertEquals("The new bridge in pictures", title(list, 0));
        // The four view types are joined into one string, so a failure shows all four at once.
        assertEquals("3 1 4 3", list.getLayoutManager().getItemViewType(list.getChildAt(0)) + " "
                + list.getLayoutManager().getItemViewType(list.getChildAt(1)) + " "
                + list.getLayoutManager().getItemViewType(list.getChildAt(2)) + " "
                + list.getLayoutManager().getItemViewType(list.getChildAt(3)));
        // on Wi-Fi the video across the list's middle plays muted inline once a scroll stops
        layout(main.getWindow().getDecorView(), 800);
        // In the 800-pixel window a 200-pixel scroll puts the video item across the middle;
        // smoothScrollBy plus a second of idling lets the animated scroll run out and stop.
        list.smoothScrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VideoPlayerHelper player = VideoPlayerHelper.getPlayerInstance(main);
        assertTrue(player.isPlaying() && ((VDVideoView) VDVideoViewController.getInstance(main).getVideoView()).isMute());
        assertEquals(server.base() + "/files/snow.mp4", player.getCurrentVideoInfo().videoUrl);
        // Scrolls back and restores the 1600 height, so the pull below starts from the top of the
        // list.
        list.scrollBy(0, -200);
        layout(main.getWindow().getDecorView());

        // seven newer articles on the server, no picture, video with text and big picture in turn:
        // a pull down shows the first page of ten, a pull up at the end the rest
        JsonArray articles = new JsonArray();
        // Counts down so that Fresh 6 ends up first; the styles cycle by i % 3: Fresh 6 gets 3,
        // Fresh 5 gets 5, Fresh 4 gets 2, and so on down to Fresh 0 with 3.
        for (int i = 6; i >= 0; i--) {
            // deepCopy keeps the edits off the stored article 102 and gives each new entry its own
            // object with all of 102's fields.
            JsonObject a = server.store().find("articles", "articleId", "102").deepCopy();
            a.addProperty("articleId", "90" + i);
            a.addProperty("title", "Fresh " + i);
            a.addProperty("showStyle", new int[] {3, 2, 5}[i % 3]);
            articles.add(a);
        }
        // The stored articles follow the fresh ones, so the new array lists newest first; the
        // counts awaited below show eleven in all.
        articles.addAll(server.store().list("articles"));
        // Replaces the store's articles array with the combined one.
        server.store().root.add("articles", articles);
        View swipe = main.findViewById(R.id.swipeToLoadLayout);
        pull(swipe, 600);
        // Ten is the first page, so one of the eleven is left for the load at the end.
        await(() -> list.getAdapter().getItemCount() == 10);
        layout(main.getWindow().getDecorView());
        assertEquals("Fresh 6", title(list, 0));
        // Fresh 6, 5 and 4 carry showStyle 3, 5 and 2 and show as view types 0, 2 and 5.
        assertEquals("0 2 5", list.getLayoutManager().getItemViewType(list.getChildAt(0)) + " "
                + list.getLayoutManager().getItemViewType(list.getChildAt(1)) + " "
                + list.getLayoutManager().getItemViewType(list.getChildAt(2)));
        // Puts the last loaded item, position 9, in view and lays it out before the pull up at the
        // end.
        list.scrollToPosition(9);
        layout(main.getWindow().getDecorView());
        pull(swipe, -600);
        // The eleventh article arrives; the count is awaited rather than a view, since position 10
        // is off screen until scrolled to.
        await(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        layout(main.getWindow().getDecorView());
        View last = list.getLayoutManager().findViewByPosition(10);
        assertEquals("Market morning", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());

        // Position 10, the last of the first page's articles, opens PicArticleActivity; position
        // 9, the video item of the first page, opens ArticleRNActivity.
        last.performClick();
        assertEquals(PicArticleActivity.class.getName(), opened());
        list.getLayoutManager().findViewByPosition(9).performClick();
        assertEquals(ArticleRNActivity.class.getName(), opened());
    }

    private void tab(int i) {
        layout(main.getWindow().getDecorView());
        // The indicator's first child holds one view per tab, counted from 0: the tests below use
        // tab 1 for the subscription page and tab 2 for the sign-in web page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pager_indicator)).getChildAt(0);
        tabs.getChildAt(i).findViewById(R.id.tab_item).performClick();
        // Idles so the page switch and what it posts run before the second layout.
        shadowOf(Looper.getMainLooper()).idle();
        layout(main.getWindow().getDecorView());
    }

    @Test
    public void subscribingMovesTheAccountIntoTheSubscribedList() throws Exception {
        // First account of the first category in the server's media list; its subscribe field is
        // what the app reads and writes.
        JsonObject cityDesk = server.store().list("media").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        ViewGroup recommended = main.findViewById(R.id.ll_recommend_container);
        // the signed-out page has loaded (no answer in flight) before the account changes on the server
        await(() -> recommended.getChildCount() == 2);
        // Zero marks the account unsubscribed for the reader about to sign in, so it shows among
        // the recommendations with a subscribe button.
        cityDesk.addProperty("subscribe", 0);
        signInAsReader();
        tab(1);
        // Once signed in, the recommendations grow from two to three, with City Desk first.
        await(() -> recommended.getChildCount() == 3);
        SubscribeItemView first = (SubscribeItemView) recommended.getChildAt(0);
        assertEquals("City Desk", first.getItem().name);
        assertTrue(first.findViewById(R.id.v_subscribe_btn).isShown());
        first.findViewById(R.id.v_subscribe_btn).performClick();
        // The item flips once the server's answer arrives, and by then the store holds 1.
        await(() -> first.getItem().isSubscribed);
        assertEquals(1, Store.num(cityDesk, "subscribe"));

        // Leaving and returning to tab 1 reloads the page, and the reload brings the new
        // subscription into the subscribed list.
        tab(0);
        tab(1);
        ListView subscribed = main.findViewById(R.id.lv_subscribed_list);
        // Item 0 is the entry clicked below to open SubscribeListActivity, so the one subscribed
        // account sits at position 1.
        await(() -> subscribed.getAdapter().getCount() == 2);
        assertEquals("City Desk", ((UISubscribe.MediaItem) subscribed.getAdapter().getItem(1)).name);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_subscribed_container).getVisibility());

        // "more" lists the categories and their accounts
        subscribed.performItemClick(subscribed.getChildAt(0), 0, 0);
        // Built from the intent that MainActivity queued, as the system would start it.
        SubscribeListActivity all = Robolectric.buildActivity(SubscribeListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView categories = all.findViewById(R.id.lv_category_list);
        ListView accounts = all.findViewById(R.id.lv_item_list);
        // Waits for the categories from the server, then lays out so the ListViews create their
        // rows.
        await(() -> categories.getCount() == 2);
        layout(all.getWindow().getDecorView());
        assertEquals("News/Sports/", titles(categories));
        assertEquals("City Desk/Local Author/", titles(accounts));
        // Choosing the second category swaps the accounts list to that category's accounts.
        categories.performItemClick(categories.getChildAt(1), 1, 0);
        layout(all.getWindow().getDecorView());
        assertEquals("Match Day/", titles(accounts));

        // an account opens its card and its articles, twenty a page; the title bar toggles the subscription
        for (int i = 0; i < 20; i++) {
            // Twenty copies of article 102 are appended under ids 800 to 809 and 8010 to 8019.
            JsonObject a = server.store().find("articles", "articleId", "102").deepCopy();
            a.addProperty("articleId", "80" + i);
            server.store().list("articles").add(a);
        }
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        SubscribeDetailActivity detail = Robolectric.buildActivity(SubscribeDetailActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        RecyclerView articles = detail.findViewById(R.id.rcv_content);
        // The first load gives 21 items; the scroll below loads one more, making 22.
        await(() -> articles.getAdapter().getItemCount() == 21);
        layout(detail.getWindow().getDecorView());
        View card = detail.findViewById(R.id.v_card_container);
        assertEquals("Match Day|Every match, every result", ((TextView) card.findViewById(R.id.tv_title)).getText() + "|"
                + ((TextView) card.findViewById(R.id.tv_intro)).getText());
        assertEquals("Late goal settles the derby", title(articles, 0));
        // Jumps near the end and idles, then smoothScrollBy and idleFor let the scroll settle so
        // the next load starts.
        articles.scrollToPosition(18);
        shadowOf(Looper.getMainLooper()).idle();
        articles.smoothScrollBy(0, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> articles.getAdapter().getItemCount() == 22);
        // Asserted again because await returns quietly on timeout.
        assertEquals(22, articles.getAdapter().getItemCount());
        // First account of the second category, Match Day, whose detail screen is open.
        JsonObject matchDay = server.store().list("media").get(1).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        ((SinaCommonTitleBar) detail.findViewById(R.id.title_bar)).getRightView().performClick();
        // The title bar's right view subscribes; the wait is on the server's store, not the
        // screen.
        await(() -> Store.num(matchDay, "subscribe") == 1);
        assertEquals(1, Store.num(matchDay, "subscribe"));
    }

    private static String titles(ViewGroup list) {
        // Joins each attached row's tv_title with a trailing slash, so two rows give
        // "News/Sports/".
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText()).append('/');
        }
        return shown.toString();
    }

    /** A reader (an account that is no author) signs in through the app's sign-in. */
    private void signInAsReader() throws Exception {
        // authorStatus 0 makes the server's user no author before the app asks for it.
        server.store().obj("user").addProperty("authorStatus", 0);
        // The app's sign-in reads these back from the Weibo SDK class; uid and name here belong to
        // the reader, not the author account.
        WeiboStandIn.accessToken = "token-7001";
        WeiboStandIn.uid = "7001";
        WeiboStandIn.name = "reader_seven";
        // Starts the app's own sign-in flow against the current screen.
        SinaWeibo.getInstance().authorise(main);
        // as a user waits for the sign-in to end: its answer clears the app's caches on the main thread
        await(() -> "reader_seven".equals(SinaWeibo.getInstance().getNickName()));
    }

    /** Taps the first hot article (a picture article) and opens the screen it asks for. */
    private PicArticleActivity openPictureArticle() throws Exception {
        RecyclerView list = main.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() > 0);
        layout(main.getWindow().getDecorView());
        // Child 0 is the first hot article, a picture article, and the click queues its screen's
        // intent.
        list.getChildAt(0).performClick();
        PicArticleActivity pic = Robolectric.buildActivity(PicArticleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView total = pic.findViewById(R.id.tv_total_page);
        // A filled page total shows that the article's content has loaded from the server.
        await(() -> total.length() > 0);
        return pic;
    }

    @Test
    public void commentsListAndAgreeCountsUpOnTheServer() throws Exception {
        // Signs in before opening, so the article and comment requests go out as the reader.
        signInAsReader();
        PicArticleActivity pic = openPictureArticle();
        pic.findViewById(R.id.iv_comment_icon).performClick();
        // The comments screen is built from the intent that the comment icon queued.
        ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class,
                shadowOf(pic).getNextStartedActivity()).setup().get();
        RecyclerView list = comments.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() > 0);
        layout(comments.getWindow().getDecorView());
        StringBuilder shown = new StringBuilder();
        // Collects every attached comment's text into one string, each followed by a slash.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_comment_content)).getText()).append('/');
        }
        assertEquals("Great shots/Was there too/", shown.toString());

        // Tapping the first comment's agree count, comment 901 in the store, raises it to 13 both
        // on screen and on the server.
        list.getChildAt(0).findViewById(R.id.tv_agree_num).performClick();
        JsonObject agreed = server.store().find("comments", "mid", "901");
        // Waits on the text, since it changes after the answer arrives.
        await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_agree_num)).getText().toString().equals("13"));
        layout(comments.getWindow().getDecorView());
        assertEquals("13", ((TextView) list.getChildAt(0).findViewById(R.id.tv_agree_num)).getText().toString());
        assertEquals(13, Store.num(agreed, "agree"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pictureArticlePagesThroughPicturesToRecommendations() throws Exception {
        signInAsReader();
        PicArticleActivity pic = openPictureArticle();
        ViewPager pager = pic.findViewById(R.id.vp_pics_pager);
        // Page 0 shows the first picture's intro and the counter 1 of 2, read together as one
        // string.
        assertEquals("From the river 1/2", text(pic, R.id.tv_intro) + " " + text(pic, R.id.tv_cur_page) + text(pic, R.id.tv_total_page));
        pager.setCurrentItem(1);
        assertEquals("At dusk 2/2", text(pic, R.id.tv_intro) + " " + text(pic, R.id.tv_cur_page) + text(pic, R.id.tv_total_page));
        // Page 2 lies past the two pictures: it holds the recommendations, and the title bar
        // switches to their title.
        pager.setCurrentItem(2);
        layout(pic.getWindow().getDecorView());
        assertEquals(pic.getString(R.string.pic_content_rec_title), ((SinaCommonTitleBar) pic.findViewById(R.id.title_bar)).getTitleView().getText().toString());
        View recommended = null;
        // ViewPager keeps neighbouring pages as children in no fixed order, so the recommendations
        // page is found by its type rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PicArticleRecommendView) recommended = pager.getChildAt(i);
        }
        assertEquals("Market morning", ((TextView) recommended.findViewById(R.id.tv_title)).getText().toString());

        // the comment bar: its count opens the comments, its edit box the comment panel, share the share popup
        assertEquals("2", text(pic, R.id.tv_comment_num));
        // Each getNextStartedActivity takes one intent off the queue, so the two clicks are
        // checked in order.
        pic.findViewById(R.id.iv_comment_icon).performClick();
        assertEquals(ArticleCommentActivity.class.getName(), shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
        pic.findViewById(R.id.et_comment_content).performClick();
        assertEquals(CommentActivity.class.getName(), shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
        pic.findViewById(R.id.iv_comment_share_icon).performClick();
        // Share opens a popup window rather than a screen, so the latest popup is checked.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void signInTabLoadsItsModule() throws Exception {
        // Tab 2 holds a web view that loads its module from the app's assets, not from the server.
        tab(2);
        WebView page = main.findViewById(R.id.view_pager_reader).findViewById(R.id.hybrid_webview);
        assertEquals("file:///android_asset/h5modules/mediaspa/link/index.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void articleSharesToWechatAndWeibo() throws Exception {
        // The WeChat SDK class reports WeChat as installed and supported; lastReq is cleared so
        // the await sees this test's request.
        WXStandIn.installed = WXStandIn.supported = true;
        WXStandIn.lastReq = null;
        signInAsReader();
        PicArticleActivity pic = openPictureArticle();
        pic.findViewById(R.id.iv_comment_share_icon).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat).performClick();
        await(() -> WXStandIn.lastReq != null);
        // Turned off again at once, before the assertions, so a failing assertion cannot leave
        // WeChat reported as present.
        WXStandIn.installed = WXStandIn.supported = false;
        // a web page message with the article's link, title, intro and thumbnail
        assertEquals("/article/101?wm=3200", ((WXWebpageObject) WXStandIn.lastReq.message.mediaObject).webpageUrl);
        // Title and intro of article 101, the first hot article.
        assertEquals("The new bridge in pictures|Opening day", WXStandIn.lastReq.message.title + "|" + WXStandIn.lastReq.message.description);
        // The thumbnail arrives as encoded bytes, so only their presence is checked.
        assertTrue(WXStandIn.lastReq.message.thumbData.length > 0);

        pic.findViewById(R.id.iv_comment_share_icon).performClick();
        // Choosing Weibo in the same popup starts the compose screen instead of sending a request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_sina_weibo).performClick();
        assertEquals(SendWeiboActivity.class.getName(), shadowOf(pic).getNextStartedActivity().getComponent().getClassName());
        // Clears the reader's Weibo account before stop() signs out.
        SinaWeibo.getInstance().clearAccount();
    }

    @Test
    public void aPullDownOfOnlyKnownArticlesTellsTheListItsMarkerIsGone() throws Exception {
        RecyclerView list = main.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter().getItemCount() > 0);
        ReaderFeedFragment feed = null;
        // Picks the feed fragment out of the main screen's fragments by type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReaderFeedFragment) feed = (ReaderFeedFragment) f;
        }
        // One plain-text article whose id the list has not seen.
        UIBaseFeed fresh = new UIBaseFeed();
        fresh.articleId = "fresh";
        fresh.feedType = FeedType.PLAIN_TEXT_FEED;
        // The first refresh brings one new article; withMarker counts the items after it, marker
        // included.
        feed.refreshMoreDataComplete(Collections.singletonList(fresh));
        int withMarker = list.getAdapter().getItemCount();
        // A one-element array, since the anonymous observer can set an element of it but cannot
        // assign a local boolean.
        boolean[] told = {false};
        // Registered after the first refresh, so only the second refresh's notification counts.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // The same article again is no longer new: the list drops the marker, one item fewer, and
        // its notifyDataSetChanged reaches onChanged.
        feed.refreshMoreDataComplete(Collections.singletonList(fresh));
        assertEquals(withMarker - 1, list.getAdapter().getItemCount());
        assertTrue(told[0]);
    }
}

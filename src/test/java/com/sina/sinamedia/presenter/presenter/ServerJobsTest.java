/*
 * Runs two presenters against the server that TestStandIn provides, using views built as dynamic
 * proxies that record their calls in a shared map. Before each test, setUp saves a signed-in Weibo
 * account. Each test then starts presenter work and blocks in await until a named view method has
 * been called, taking that method's arguments out of the map. One test loads an unknown picture
 * article and expects an error. The other saves a three-picture draft through
 * PublishGlobalPresenter and reads it back through AuthorFeedPresenter.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.presenter.contract.FeedContract;
import com.sina.sinamedia.presenter.contract.PicArticleContract;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIPublishPic;
import com.sina.sinamedia.ui.event.PublishGlobalEvent;
import com.sina.sinamedia.utils.other.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.TestStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Presenter paths against the stand-in server that no screen test takes: an unknown article, a saved picture draft. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class ServerJobsTest {
    /**
     * Keyed by method name and holding only the latest argument array, so a repeated call
     * overwrites the previous one. A concurrent map is used because the proxies may be called from
     * threads other than the test thread.
     */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestStandIn.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The saved account has an expiry of 3600 seconds, so it stays valid for the whole test.
        SinaWeibo weibo = SinaWeibo.getInstance();
        weibo.setAccessToken("token");
        weibo.setExpiresIn("3600");
        weibo.setUserId("5001");
        weibo.setNickName("Local Author");
        weibo.saveAccount();
    }

    /** A view that records the last arguments of each method called on it. */
    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, m, args) -> {
            // A method with no arguments gets null for args. It is stored as an empty array
            // because ConcurrentHashMap rejects null values.
            calls.put(m.getName(), args == null ? new Object[0] : args);
            // Returning null from an InvocationHandler for a primitive boolean return type throws
            // NullPointerException, so those methods get false and every other method gets null.
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    /**
     * Removing the entry means a later await on the same name waits for a new call instead of
     * matching this one.
     */
    private Object[] await(String method) throws Exception {
        TestStandIn.await(() -> calls.containsKey(method));
        return calls.remove(method);
    }

    @Test
    public void unknownPictureArticleShowsError() throws Exception {
        new PicArticlePresenter(activity, view(PicArticleContract.View.class), "no-such").loadPicArticle();
        await("showError");
        // This only checks the moment right after showError was seen: loadArticleComplete must not
        // have been recorded by then.
        assertFalse(calls.containsKey("loadArticleComplete"));
    }

    @Test
    public void savedDraftIsListedForEditing() throws Exception {
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        // Records every object posted on the bus into a synchronized list, because posts may
        // arrive on another thread.
        RxBus.getDefault().toObservable().subscribe(events::add);
        List<UIPublishPic> pics = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            UIPublishPic pic = new UIPublishPic();
            // Each picture is a real temporary file of three bytes, so the upload has content to
            // send.
            pic.path = File.createTempFile("pic", ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(pic.path)) {
                out.write(new byte[]{1, 2, 3});
            }
            pic.name = "pic" + i + ".png";
            pic.type = "image/png";
            pic.picDescription = "caption " + i;
            pics.add(pic);
        }
        UICategory category = new UICategory();
        category.value = 2;
        PublishGlobalPresenter.getInstance().publishPhotos(pics, category, "Three pictures", true, null);
        // Waits for the first PublishGlobalEvent on the bus, which must have event type 2.
        TestStandIn.await(() -> events.stream().anyMatch(e -> e instanceof PublishGlobalEvent));
        assertEquals(2, ((PublishGlobalEvent) events.stream().filter(e -> e instanceof PublishGlobalEvent)
                .findFirst().get()).getEventType());

        // The 2 selects the feed the draft is expected in, and setContext has to be called before
        // refresh.
        AuthorFeedPresenter drafts = new AuthorFeedPresenter(view(FeedContract.View.class), 2);
        drafts.setContext(activity);
        drafts.refresh();
        // The first argument of refreshComplete is the list of feeds, and the draft saved above
        // must be its first entry.
        UIBaseFeed draft = ((List<UIBaseFeed>) await("refreshComplete")[0]).get(0);
        assertEquals("Three pictures", draft.title);
        assertEquals(1, draft.feedType); // the drafts tab opens this type in the editor
    }
}

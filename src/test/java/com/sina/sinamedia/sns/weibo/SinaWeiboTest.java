/*
 * Tests SinaWeibo's sign-in flows against WeiboStandIn's static token, uid and name. A
 * subscription made when the test instance is created collects the types of SinaWeiboAuthEvent
 * posted on RxBus. tearDown unsubscribes it, clears those static fields, and clears the
 * singleton's account and binding so nothing carries over between tests. The three tests cover
 * authorising without a sign-in, fetching user info with a known or an unknown token, and posting
 * a status again after a new token has been issued.
 */
package com.sina.sinamedia.sns.weibo;

import android.app.Activity;
import android.os.Looper;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import standin.TestStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class SinaWeiboTest {
    /**
     * Holds only the event types of SinaWeiboAuthEvent; other bus events are ignored.
     */
    private final List<Integer> mEvents = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test, so each test gets its own list and subscription,
     * already active before the test method runs.
     */
    private final Subscription mSubscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
        @Override
        public void call(Object event) {
            if (event instanceof SinaWeiboAuthEvent) mEvents.add(((SinaWeiboAuthEvent) event).getEventType());
        }
    });

    @After
    public void tearDown() {
        mSubscription.unsubscribe();
        WeiboStandIn.accessToken = WeiboStandIn.uid = WeiboStandIn.name = null;
        SinaWeibo.getInstance().clearAccount();
        SinaWeibo.getInstance().unbindWeibo();
    }

    @Test
    public void authoriseWithoutSignInPostsCancel() {
        SinaWeibo.getInstance().authorise(Robolectric.buildActivity(Activity.class).setup().get());
        // Exactly one event is expected, and it must be sAuthCancel.
        assertEquals(Arrays.asList(SinaWeibo.sAuthCancel), mEvents);
    }

    @Test
    public void userInfoFetchStoresProfileOrDropsAccountOnTokenError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The service's token and uid match the account saved below, so the fetch succeeds and
        // returns the name "Reader".
        WeiboStandIn.accessToken = "token1";
        WeiboStandIn.uid = "42";
        WeiboStandIn.name = "Reader";
        SinaWeibo weibo = SinaWeibo.getInstance();
        weibo.setAccessToken("token1");
        weibo.setExpiresIn("3600");
        weibo.setUserId("42");
        weibo.saveAccount();

        new SinaWeiboUserInfoHelper(activity).retrieveUserInfo();
        // Runs the main looper so the posted response is handled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reader", weibo.getNickName());
        assertEquals(Arrays.asList(SinaWeibo.sAuthGotUserInfo), mEvents);

        // A token the service no longer knows, before any profile was stored, drops the account.
        weibo.clearAccount();
        weibo.unbindWeibo();
        // "old" differs from WeiboStandIn.accessToken ("token1"), and clearAccount and unbindWeibo
        // above removed the stored nickname first.
        weibo.setAccessToken("old");
        weibo.setExpiresIn("3600");
        weibo.setUserId("42");
        weibo.saveAccount();
        new SinaWeiboUserInfoHelper(activity).retrieveUserInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(weibo.isAccountValid());
    }

    @Test
    public void aStatusPostedAfterSigningInAgainGoesOutWithTheNewToken() throws Exception {
        // Paired with TestStandIn.signOut in the finally block, so the sign-in is undone even when
        // an assertion fails.
        TestStandIn.signIn();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SinaWeibo weibo = SinaWeibo.getInstance();
            final List<String> answers = new ArrayList<>();
            RequestListener listener = new RequestListener() {
                @Override
                public void onComplete(String response) {
                    answers.add("sent");
                }

                @Override
                public void onWeiboException(WeiboException e) {
                    answers.add(e.getMessage());
                }
            };
            // authorise is called before each sendWeibo. The second call comes after the service's
            // token has changed to "token2".
            weibo.authorise(activity);
            weibo.sendWeibo("first", listener);
            shadowOf(Looper.getMainLooper()).idle();
            // the token has expired: signing in again gets a new one
            WeiboStandIn.accessToken = "token2";
            weibo.authorise(activity);
            weibo.sendWeibo("second", listener);
            shadowOf(Looper.getMainLooper()).idle();
            // Two "sent" entries mean both posts reached onComplete. If a post had failed, its
            // exception message would appear in that place instead.
            assertEquals(Arrays.asList("sent", "sent"), answers);
        } finally {
            TestStandIn.signOut();
        }
    }
}

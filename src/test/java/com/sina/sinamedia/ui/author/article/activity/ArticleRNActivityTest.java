package com.sina.sinamedia.ui.author.article.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.sina.rn.videosdk.ReactSinaRecordModule;
import com.sina.sinamedia.rnbridge.article.SMReactEventManager;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleRNActivityTest {

    @Test
    public void pageGetsPackagesPropsAndAppCalls() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleRNActivity.class)
                .putExtra(ArticleRNActivity.INTENT_KEY_ARTICLEID, "a1")
                .putExtra(ArticleRNActivity.INTENT_KEY_TYPE, "MainArticle");
        ArticleRNActivity activity = Robolectric.buildActivity(ArticleRNActivity.class, intent).setup().get();
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("a1", root.getAppProperties().getString("articleId"));
        ReactInstanceManager rn = root.getReactInstanceManager();
        ReactApplicationContext context = rn.getCurrentReactContext();
        assertNotNull(context.getNativeModule(SMReactEventManager.class));
        assertNotNull(context.getNativeModule(ReactSinaRecordModule.class));

        WritableNativeMap article = new WritableNativeMap();
        article.putString("articleId", "a2");
        article.putString("type", "VideoArticle");
        rn.callMethod("SMReactEventManager", "jsInvokeApp", "RN_EVENT_GoToArticle", article, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("a2", next.getStringExtra(ArticleRNActivity.INTENT_KEY_ARTICLEID));

        // the title bar's share button reaches JS as onShareClick
        SinaCommonTitleBar bar = (SinaCommonTitleBar) rn.createView("TitleBarView", 7);
        bar.getRightView().performClick();
        Object[] call = context.jsCalls.get(context.jsCalls.size() - 1);
        assertArrayEquals(new Object[]{"RCTEventEmitter", "receiveEvent", 7, "onShareClick", null}, call);
    }
}

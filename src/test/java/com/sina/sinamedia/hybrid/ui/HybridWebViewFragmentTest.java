package com.sina.sinamedia.hybrid.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.sinamedia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HybridWebViewFragmentTest {

    @Test
    public void pageCallsReachActionsAndAnswers() {
        // the host's part: Robolectric leaves the native library folder that Fresco's loader reads unset
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridWebViewActivity.class)
                .putExtra("intent_extra_key_topage", "file:///android_asset/h5modules/mediaspa/index/index.html")
                .putExtra("intent_extra_key_hasleftitem", false);
        HybridWebViewActivity activity = Robolectric.buildActivity(HybridWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.hybrid_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // a handled hybrid:// URL is not loaded by the WebView
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "hybrid://account?param={\"action\":\"loginState\"}&callback=cb1"));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("Hybrid.callback(") && js.contains("cb1") && js.contains("none"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "hybrid://unknown"));

        // a page without a left item: Back does not need its callback
        activity.onBackPressed();
    }
}

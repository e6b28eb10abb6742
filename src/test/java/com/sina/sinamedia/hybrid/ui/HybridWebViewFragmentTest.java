package com.sina.sinamedia.hybrid.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.SplashContract;
import com.sina.sinamedia.ui.author.publish.activity.PublishLocalGalleryActivity;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.presenter.presenter.SplashPresenter;
import com.sina.sinamedia.ui.main.adapter.AuthorMainPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.TestStandIn;

@RunWith(RobolectricTestRunner.class)
public class HybridWebViewFragmentTest {

    @Test
    public void pageCallsReachActionsAndAnswers() throws Exception {
        // Each test opens its own page activity through open(), which first clears the default
        // EventBus.
        HybridWebViewActivity activity = open();
        WebView webView = (WebView) activity.findViewById(R.id.hybrid_webview);
        // The client is taken from the shadow so that URLs can be fed to it directly, as the
        // WebView would.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // a handled hybrid:// URL is not loaded by the WebView
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "hybrid://account?param={\"action\":\"loginState\"}&callback=cb1"));
        // The answer is the last script run in the WebView, and it must name callback cb1 and
        // contain none.
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("Hybrid.callback(") && js.contains("cb1") && js.contains("none"));
        // An action with no handler returns false, so the WebView would load the URL itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "hybrid://unknown"));

        // forward: native opens the action the page names with its query as extras, h5 opens another page
        client.shouldOverrideUrlLoading(webView, "hybrid://forward?param={\"type\":\"native\",\"topage\":\"mypage?id=7\"}");
        // For native, topage mypage?id=7 becomes an intent whose action is the app package plus
        // .mypage. Each query pair becomes a string extra, here id=7.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.sinamedia.mypage", next.getAction());
        assertEquals("7", next.getStringExtra("id"));
        client.shouldOverrideUrlLoading(webView, "hybrid://forward?param={\"type\":\"h5\",\"topage\":\"mediaspa/link\"}");
        // For h5, topage is placed between the asset h5modules folder and /index.html. The new
        // page activity receives the result under intent_extra_key_topage.
        assertEquals("file:///android_asset/h5modules/mediaspa/link/index.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("intent_extra_key_topage"));

        // updateheader: the page's title shows in the header
        client.shouldOverrideUrlLoading(webView, "hybrid://updateheader?param={\"title\":{\"title\":\"Header2\"}}");
        // The title is searched for in every TextView under the decor view, so the check does not
        // depend on which view holds it.
        assertTrue(shows(activity.getWindow().getDecorView(), "Header2"));

        // get and post go through AjaxApi to the stand-in; the answer reaches the page's callback
        String base = TestStandIn.get().base();
        // url is the server base, and param supplies the query, here the user info resource.
        client.shouldOverrideUrlLoading(webView, "hybrid://get?param={\"url\":\"" + base
                + "\",\"param\":{\"resource\":\"user/info\"}}&callback=cb2");
        // The answer arrives asynchronously, so the test waits until the last script names cb2
        // before checking its data.
        TestStandIn.await(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("cb2"));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("Local Author"));
        client.shouldOverrideUrlLoading(webView, "hybrid://post?param={\"url\":\"" + base
                + "\",\"param\":{\"resource\":\"article/categorylist\"}}&callback=cb3");
        TestStandIn.await(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("cb3"));
        // post answers cb3 with the category list.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("Football"));

        // a page without a left item: back goes back in the page's history, and without one does nothing
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void splashUpdatesModuleOnWifiAndTabLoadsIt() throws Exception {
        // Called before the presenter runs; its return value is not needed here.
        TestStandIn.get();
        // Set as in open(), before the activity is built.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The module update is checked on a connected wifi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AtomicBoolean done = new AtomicBoolean();
        // A dynamic proxy implements the splash view. Only updateH5ModuleComplete has an effect,
        // and every call returns null.
        SplashContract.View view = (SplashContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{SplashContract.View.class}, (p, m, a) -> {
                    if (m.getName().equals("updateH5ModuleComplete")) done.set(true);
                    return null;
                });
        SplashPresenter presenter = new SplashPresenter(view);
        presenter.setContext(activity);
        presenter.updateH5Module();
        // Blocks until the presenter reports that the update is complete.
        TestStandIn.await(done::get);

        // the presenter fixes its folder when first loaded: in a shared sandbox an earlier test's files folder
        Field dir = SplashPresenter.class.getDeclaredField("H5_MODULES_PATH");
        // The folder is held in a private static field, so it is read by reflection.
        dir.setAccessible(true);
        File page = new File((String) dir.get(null), "kandian_assistant/index/index.html");
        // The unpacked module page must contain the version 1.0.1.
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("1.0.1"));
        // Tab 1 of the author pager is the page that loads the updated module.
        Fragment tab = new AuthorMainPagerAdapter(activity.getSupportFragmentManager(), activity).getItem(1);
        // commitNow attaches the fragment at once, so its view already exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView webView = (WebView) tab.getView().findViewById(R.id.hybrid_webview);
        // The tab loads the module page from this activity's files folder as a file: URL.
        assertEquals("file:" + new File(activity.getFilesDir(), "h5modules/kandian_assistant/index/index.html"),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loadingGalleryUploadDownloadAndBack() throws Exception {
        String base = TestStandIn.get().base();
        HybridWebViewActivity activity = open();
        WebView webView = (WebView) activity.findViewById(R.id.hybrid_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // showloading shows and hides the page's progress bar
        View progress = activity.findViewById(R.id.hybrid_progressbar);
        client.shouldOverrideUrlLoading(webView, "hybrid://showloading?param={\"display\":true}");
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.shouldOverrideUrlLoading(webView, "hybrid://showloading?param={\"display\":false}");
        assertEquals(View.GONE, progress.getVisibility());

        // gallery opens the picker; the files it returns reach the page's callback
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        client.shouldOverrideUrlLoading(webView, "hybrid://gallery?param={\"number\":1}&callback=cb4");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PublishLocalGalleryActivity.class.getName(), picker.getComponent().getClassName());
        File pic = new File(activity.getCacheDir(), "pic.png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // A three-byte file on disk, typed image/png, serves as the user's pick. The same bytes
        // are checked again after the download.
        UIGallery picked = new UIGallery(pic.getPath());
        picked.type = "image/png";
        // The result carries result code 1, with the picks as a UIGallery array under select_pics.
        shadowOf(activity).receiveResult(picker, 1, new Intent().putExtra("select_pics", new UIGallery[]{picked}));
        // cb4's data is a JSON array of the picked files, each with its path.
        JSONObject file = new JSONArray(answer(webView, "cb4")).getJSONObject(0);
        assertEquals(pic.getPath(), file.getString("path"));

        // upload sends the picture to the stand-in and answers its URL; download saves that URL's file
        client.shouldOverrideUrlLoading(webView, "hybrid://upload?param={\"mimeType\":\"image/png\",\"path\":\""
                + pic.getPath() + "\"}&callback=cb5");
        // The upload answer's path is the file's URL on the server, under /files/.
        String url = new JSONObject(answer(webView, "cb5")).getString("path");
        assertTrue(url, url.startsWith(base + "/files/"));
        client.shouldOverrideUrlLoading(webView, "hybrid://download?param={\"url\":\"" + url
                + "\",\"name\":\"got.png\"}&callback=cb6");
        // The download answer names the saved file, whose bytes must equal the three that were
        // uploaded.
        File saved = new File(new JSONObject(answer(webView, "cb6")).getString("path"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));

        // back with no page history closes the screen
        client.shouldOverrideUrlLoading(webView, "hybrid://back");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryOpensOnceTheUserAllowsStorageAfterAnInterruptedRequest() throws Exception {
        HybridWebViewActivity activity = open();
        WebView webView = (WebView) activity.findViewById(R.id.hybrid_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // the first request ends without an answer, as when it is interrupted
        client.shouldOverrideUrlLoading(webView, "hybrid://gallery?param={\"number\":1}&callback=cb7");
        // The first picker is closed with RESULT_CANCELED and no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The second request with the same callback is expected to ask for storage, which this
        // test has not granted.
        client.shouldOverrideUrlLoading(webView, "hybrid://gallery?param={\"number\":1}&callback=cb7");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded before the answer is delivered, so a permission check made while
        // handling the answer passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Handling the grant opens the picker without a further page call.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the gallery did not open", picker);
        assertEquals(new ComponentName(activity, PublishLocalGalleryActivity.class), picker.intent.getComponent());
    }

    /** Opens a hybrid page as HybridWebViewActivity does, with only its fragment listening on EventBus. */
    private static HybridWebViewActivity open() throws Exception {
        // the host's part: Robolectric leaves the native library folder that Fresco's loader reads unset
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // pages left open by earlier tests in this sandbox would answer the same events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The page loads from assets. Because it has no left item, back goes through page history,
        // as the first test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HybridWebViewActivity.class)
                .putExtra("intent_extra_key_topage", "file:///android_asset/h5modules/mediaspa/index/index.html")
                .putExtra("intent_extra_key_hasleftitem", false);
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(HybridWebViewActivity.class, intent).setup().get();
    }

    /** Waits for the page's callback and returns the data handed to it. */
    private static String answer(WebView webView, String callback) throws Exception {
        // String.valueOf turns a missing script into the text null, so the check does not fail
        // before any script has run.
        TestStandIn.await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains(callback));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Strips Hybrid.callback( and the closing parenthesis, parses the object inside and
        // returns its data field as text. For Hybrid.callback({"data":"x"}) the result is x.
        return new JSONObject(js.substring("Hybrid.callback(".length(), js.length() - 1)).getString("data");
    }

    private static boolean shows(View v, String text) {
        // Searches depth-first: a TextView whose text equals the string ends the search, and a
        // ViewGroup is searched child by child.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

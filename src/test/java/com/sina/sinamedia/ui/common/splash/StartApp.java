package com.sina.sinamedia.ui.common.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.sinamedia.ui.author.publish.PublishJobsTest;
import com.sina.weibo.sdk.WeiboStandIn;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

/**
 * The README's start command: runs the app in Robolectric as its host, against the stand-in servers, and
 * prints each screen from the splash to the main screen.
 * mvn -B -q -o test -Dtest=StartApp -Dstart.mode=author|reader|signedout [-Dstart.taps=id-or-text,...,back] [-Dstart.media=DIR]
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    /**
     * Keys of output already printed; print skips a key already here, and each tap clears the set
     * so the next screen prints in full.
     */
    private final Set<Object> mShown = new HashSet<>();
    /**
     * Running services by class name, so a repeated start reaches the same instance and a stop can
     * destroy it.
     */
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    /**
     * Start ids handed to startCommand, shared by all services: the first start gets 1, the next
     * 2, and so on.
     */
    private int mStartId;
    /**
     * How many toasts have been printed, compared with ShadowToast's shown count.
     */
    private int mToasts;
    /**
     * Screens started with a request code; each gets its result delivered to the screen below when
     * it finishes.
     */
    private final Set<Activity> mForResult = new HashSet<>();

    @Test
    public void start() throws Exception {
        String mode = System.getProperty("start.mode", "author");
        // Port 0 lets the system pick a free port, read back with server.port().
        StandInServer server = StandInServer.start(0);
        // before the application reads it
        StandInServer.writeDebugCfg(server.port());
        // signedout leaves WeiboStandIn unset; author and reader both sign in, with authorStatus 1
        // only for author.
        if (!mode.equals("signedout")) {
            WeiboStandIn.accessToken = "token";
            WeiboStandIn.uid = "5001";
            WeiboStandIn.name = "Local Author";
            server.store().obj("user").addProperty("authorStatus", mode.equals("author") ? 1 : 0);
        }
        System.out.println("start: " + mode + ", stand-in servers at " + server.base());
        // Alarms the app sets fire on their own as the clock advances.
        ShadowAlarmManager.setAutoSchedule(true);
        // Makes bindService run the real service classes; started services are run by
        // startServices instead.
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // GET_PERMISSIONS and GET_PROVIDERS fill requestedPermissions and providers, both read
        // below.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // the phone: the app's content providers installed at process start, a media store, on Wi-Fi
        for (ProviderInfo provider : info.providers) {
            // Each provider class in the manifest is created and registered under its authority,
            // as the system does at process start.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // The test's Media provider takes the media store's authority, so the app's media queries
        // reach it.
        Robolectric.setupContentProvider(PublishJobsTest.Media.class, MediaStore.AUTHORITY);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        String dir = System.getProperty("start.media"); // the phone's pictures and videos
        // Without start.media the loop runs over an empty array and no media is added.
        for (File file : dir == null ? new File[0] : new File(dir).listFiles()) {
            // valueOf turns an unknown type (null) into "null", which matches neither prefix, so
            // such files are skipped.
            String mime = String.valueOf(URLConnection.guessContentTypeFromName(file.getName()));
            boolean video = mime.startsWith("video/");
            if (video || mime.startsWith("image/")) {
                // Videos go into the video table and pictures into the image table, each under its
                // file name with its bytes.
                PublishJobsTest.addMedia(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        file.getName(), mime, Files.readAllBytes(file.toPath()), video ? 10000 : 0);
            }
        }

        // An unset start.taps splits into one empty string, which the next line drops, leaving no
        // taps; "a,b" gives the taps a then b.
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("start.taps", "").split(",")));
        taps.remove("");
        // Screens under the current one, the latest opened on top.
        Deque<Activity> below = new ArrayDeque<>();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // end caps the turns at 150 plus 30 per tap, e.g. 2 taps allow 210; left counts the turns
        // spent off the splash and ends the run at 0.
        for (int i = 0, left = 30, end = 150 + 30 * taps.size(); i < end && left > 0; i++) {
            show(screen);
            // Advancing the clock 100 ms lets delayed posts, such as the splash's, come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // the main thread runs what other threads post to it at once, as on a phone
            for (int ms = 0; ms < 100; ms++, Thread.sleep(1)) shadowOf(Looper.getMainLooper()).idle();
            // Runs after the looper so services started during this turn run in the same turn.
            startServices(app);
            // Turns on the splash don't count, so the countdown starts with the first real screen.
            if (!(screen instanceof SplashActivity)) left--;
            // left starts at 30, so a tap comes 20 counted turns after the first screen or the
            // last tap; setting it back to 30 gives the next tap the same wait.
            if (left == 10 && !taps.isEmpty()) {
                String what = taps.poll();
                System.out.println("\ntap: " + what);
                // "back" is a keyword, so a view whose id or text is "back" cannot be tapped by
                // name.
                if (what.equals("back")) screen.onBackPressed();
                else tap(screen, what);
                mShown.clear();
                left = 30;
            }
            // a finished screen shows the one below it again
            while (screen.isFinishing() && !below.isEmpty()) {
                // Pops until a screen that is not finishing is reached; if the stack empties
                // first, the finishing screen stays current.
                Activity under = below.pop();
                // remove is true only for a screen opened for a result, whose result code and data
                // then go to the screen under it.
                if (mForResult.remove(screen)) {
                    shadowOf(under).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                }
                // An under screen already finishing is passed over and the loop pops further.
                if (!under.isFinishing()) screen = under;
            }
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            // Starts without a component, such as implicit intents, are not built.
            if (next != null && next.intent.getComponent() != null) {
                below.push(screen);
                screen = Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), next.intent).setup().get();
                // Plain starts come back with a negative request code, so only real for-result
                // starts are recorded.
                if (next.requestCode >= 0) mForResult.add(screen);
            }
        }
        server.stop();
    }

    /** The host's part: Robolectric records started and stopped services but runs none (it runs bound ones, listed as started too). */
    private void startServices(Application app) throws Exception {
        // Reads Robolectric's private record of bound services by reflection; a service bound
        // already is left to Robolectric and not started again.
        Map<?, ?> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(
                Shadow.extract(InstrumentationRegistry.getInstrumentation()), "realBoundServices"), "records");
        // Takes every start recorded since the last turn.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = serviceName(app, intent);
            // Starts that resolve to no class name are dropped.
            if (name == null || bound.containsKey(new ComponentName(app.getPackageName(), name))) continue;
            ServiceController<? extends Service> service = mServices.get(name);
            if (service == null) {
                System.out.println("service: " + name);
                // Created once per class; later starts reuse this instance.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                mServices.put(name, service);
            }
            // Each start gets the next id from the shared counter.
            service.withIntent(intent).startCommand(0, ++mStartId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            // A stop destroys the instance and forgets it, so a later start creates a new one.
            ServiceController<? extends Service> service = mServices.remove(serviceName(app, intent));
            if (service != null) service.destroy();
        }
    }

    private static String serviceName(Application app, Intent intent) {
        // An explicit component's class wins; otherwise the package manager's resolution is used,
        // and null if it finds nothing.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.serviceInfo.name : null;
    }

    /**
     * Taps the first (as `what#n`, the n-th) shown view whose id name or text is the given one (or, without either,
     * its class), as a user would; `what=text` types the text into it.
     */
    private static void tap(Activity screen, String what) {
        // Looks in the latest dialog only if it belongs to this screen, then in a showing popup,
        // then in the screen itself, stopping at the first that has a match.
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // "title=hello" splits into "title" and "hello"; the limit of 2 keeps any later '=' inside
        // the typed text.
        String[] typed = what.split("=", 2);
        // Appending "#1" gives a default: "ok" becomes ["ok", "1"], while "ok#3" becomes "ok#3#1",
        // split as ["ok", "3", "1"], so nth[1] is 3.
        String[] nth = (typed[0] + "#1").split("#");
        List<View> views = new ArrayList<>();
        if (over(dialog, screen)) find(dialog.getWindow().getDecorView(), nth[0], views);
        if (views.isEmpty() && popup != null && popup.isShowing()) find(popup.getContentView(), nth[0], views);
        if (views.isEmpty()) find(screen.getWindow().getDecorView(), nth[0], views);
        // n counts from 1; asking past the last match gives null, printed as not shown.
        int n = Integer.parseInt(nth[1]);
        View view = views.size() < n ? null : views.get(n - 1);
        if (view == null) System.out.println("(not shown)");
        // A typed value goes into a TextView, which covers EditText, and no click follows.
        if (view instanceof TextView && typed.length > 1) {
            ((TextView) view).setText(typed[1]);
            return;
        }
        // Climbs to the nearest clickable ancestor; a row inside an AdapterView is instead clicked
        // through the list at its position, as a list item tap.
        while (view != null && !view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        // If no ancestor is clickable, the climb stops at the root and the root gets the click.
        if (view != null) view.performClick();
    }

    private static String id(View view) {
        try {
            // Only positive ids have an entry name; others give "".
            return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            return ""; // an id made at run time
        }
    }

    /**
     * Depth-first in child order, skipping hidden views with their subtrees; a class-name match
     * counts only for a clickable view with neither id nor text.
     */
    private static void find(View view, String what, List<View> found) {
        if (!view.isShown()) return;
        String id = id(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        boolean bare = id.isEmpty() && text.isEmpty() && (view.isClickable() || view.hasOnClickListeners());
        if (id.equals(what) || what.equals(text) || bare && view.getClass().getSimpleName().equals(what)) found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), what, found);
        }
    }

    /** A dialog shows over the screen it was made in. */
    private static boolean over(Dialog dialog, Activity screen) {
        // A hidden or missing dialog gives a null context and so false; otherwise the dialog's
        // context is unwrapped until it reaches the screen or runs out of wrappers.
        Context context = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (context instanceof ContextWrapper && context != screen) context = ((ContextWrapper) context).getBaseContext();
        return context == screen;
    }

    private void show(Activity screen) {
        // Comparing counts prints each turn's newest toast once; when several toasts come in one
        // turn only the latest is printed.
        if (ShadowToast.shownToastCount() > mToasts) {
            mToasts = ShadowToast.shownToastCount();
            System.out.println("\ntoast: " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText());
        }
        print(screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""),
                screen.getWindow().getDecorView());
        // A dialog made in another screen is not printed over this one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (over(dialog, screen)) {
            print("dialog over " + screen.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            print("popup over " + screen.getClass().getSimpleName(), popup.getContentView());
        }
    }

    private void print(String what, View root) {
        StringBuilder texts = new StringBuilder();
        StringBuilder taps = new StringBuilder();
        walk(root, texts, taps);
        // The key is the title plus texts plus taps, so a screen prints again only when something
        // shown on it changes.
        if (mShown.add(what + texts + taps)) {
            System.out.println("\n== " + what + "\ntexts: " + texts + "\ntappable: " + taps);
        }
    }

    /**
     * Collects the text of each shown TextView and one entry per clickable view: its id name, its
     * quoted text or content description, and its class name when both are empty, e.g. [btn_ok
     * "OK"] or [ImageView].
     */
    private static void walk(View view, StringBuilder texts, StringBuilder taps) {
        if (!view.isShown()) return;
        // Views that are not TextViews use their content description, which may be null, and is
        // listed only among the tappables.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view instanceof TextView && text.length() > 0) texts.append('[').append(text).append("] ");
        if (view.isClickable() || view.hasOnClickListeners()) {
            String id = id(view);
            taps.append('[').append(id).append(text == null || text.length() == 0 ? "" : " \"" + text + "\"")
                    .append(id.isEmpty() && (text == null || text.length() == 0) ? view.getClass().getSimpleName() : "")
                    .append("] ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            walk(((ViewGroup) view).getChildAt(i), texts, taps);
        }
    }
}

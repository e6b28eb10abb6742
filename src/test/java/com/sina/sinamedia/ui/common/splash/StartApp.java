package com.sina.sinamedia.ui.common.splash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.weibo.sdk.WeiboStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

/**
 * The README's start command: runs the app in Robolectric as its host, against the stand-in servers, and
 * prints each screen from the splash to the main screen.
 * mvn -B -q -o test -Dtest=StartApp -Dstart.mode=author|reader|signedout [-Dstart.taps=id-or-text,...,back]
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    private final Set<Object> mShown = new HashSet<>();
    private final Map<String, ServiceController<? extends Service>> mServices = new HashMap<>();
    private int mStartId;

    @Test
    public void start() throws Exception {
        String mode = System.getProperty("start.mode", "author");
        StandInServer server = StandInServer.start(0);
        // before the application reads it
        StandInServer.writeDebugCfg(server.port());
        if (!mode.equals("signedout")) {
            WeiboStandIn.accessToken = "token";
            WeiboStandIn.uid = "5001";
            WeiboStandIn.name = "Local Author";
            server.store().obj("user").addProperty("authorStatus", mode.equals("author") ? 1 : 0);
        }
        System.out.println("start: " + mode + ", stand-in servers at " + server.base());
        ShadowAlarmManager.setAutoSchedule(true);
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);

        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("start.taps", "").split(",")));
        taps.remove("");
        Deque<Activity> below = new ArrayDeque<>();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0, left = 30, end = 150 + 30 * taps.size(); i < end && left > 0; i++) {
            show(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            startServices(app);
            if (!(screen instanceof SplashActivity)) left--;
            if (left == 10 && !taps.isEmpty()) {
                String what = taps.poll();
                System.out.println("\ntap: " + what);
                if (what.equals("back")) screen.onBackPressed();
                else tap(screen, what);
                mShown.clear();
                left = 30;
            }
            // a finished screen shows the one below it again
            while (screen.isFinishing() && !below.isEmpty()) {
                Activity under = below.pop();
                if (!under.isFinishing()) screen = under;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                below.push(screen);
                screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        server.stop();
    }

    /** The host's part: Robolectric records started and stopped services but runs none. */
    private void startServices(Application app) throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = serviceName(app, intent);
            if (name == null) continue;
            ServiceController<? extends Service> service = mServices.get(name);
            if (service == null) {
                System.out.println("service: " + name);
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                mServices.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++mStartId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = mServices.remove(serviceName(app, intent));
            if (service != null) service.destroy();
        }
    }

    private static String serviceName(Application app, Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.serviceInfo.name : null;
    }

    /** Taps the first shown view whose id name or text is the given one (or, without either, its class), as a user would. */
    private static void tap(Activity screen, String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = null;
        if (dialog != null && dialog.isShowing()) view = find(dialog.getWindow().getDecorView(), what);
        if (view == null && popup != null && popup.isShowing()) view = find(popup.getContentView(), what);
        if (view == null) view = find(screen.getWindow().getDecorView(), what);
        if (view == null) System.out.println("(not shown)");
        while (view != null && !view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        if (view != null) view.performClick();
    }

    private static View find(View view, String what) {
        if (!view.isShown()) return null;
        String id = "";
        try {
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            // an id made at run time
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        boolean bare = id.isEmpty() && text.isEmpty() && (view.isClickable() || view.hasOnClickListeners());
        if (id.equals(what) || what.equals(text) || bare && view.getClass().getSimpleName().equals(what)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) return found;
        }
        return null;
    }

    private void show(Activity screen) {
        print(screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""),
                screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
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
        if (mShown.add(what + texts + taps)) {
            System.out.println("\n== " + what + "\ntexts: " + texts + "\ntappable: " + taps);
        }
    }

    private static void walk(View view, StringBuilder texts, StringBuilder taps) {
        if (!view.isShown()) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view instanceof TextView && text.length() > 0) texts.append('[').append(text).append("] ");
        if (view.isClickable() || view.hasOnClickListeners()) {
            String id = "";
            try {
                id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            } catch (RuntimeException e) {
                // an id made at run time
            }
            taps.append('[').append(id).append(text == null || text.length() == 0 ? "" : " \"" + text + "\"")
                    .append(id.isEmpty() && (text == null || text.length() == 0) ? view.getClass().getSimpleName() : "")
                    .append("] ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            walk(((ViewGroup) view).getChildAt(i), texts, taps);
        }
    }
}

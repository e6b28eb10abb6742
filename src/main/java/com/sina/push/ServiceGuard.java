/*
 * Starts the guard service of every other installed app that exports a service whose class name
 * ends with the guard suffix, and passes this app's package name as "intent_come_from". One call
 * scans every installed package. For each service it starts, it reports that app's label to an
 * optional listener.
 */
package com.sina.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.sina.push.util.PushLog;

/**
 * Keeps the push of the other apps that use this SDK alive: starts each one's exported guard
 * service (a service class named ...push.GuardPushService), telling it who called.
 */
public class ServiceGuard {

    public interface IGuardServiceListener {
        void onGuardService(String guardedAppName);
    }

    /**
     * Matched with endsWith, so any package's service class with this name tail qualifies.
     */
    private static final String GUARD_SERVICE_SUFFIX = "push.GuardPushService";

    static void guard(Context context, IGuardServiceListener listener) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo pkg : pm.getInstalledPackages(PackageManager.GET_SERVICES)) {
            // Skips packages that declare no services, and skips this app itself so it never
            // starts its own guard.
            if (pkg.services == null || pkg.packageName.equals(context.getPackageName())) {
                continue;
            }
            for (ServiceInfo service : pkg.services) {
                // A package with two matching services is started, and reported to the listener,
                // twice.
                if (service.exported && service.name.endsWith(GUARD_SERVICE_SUFFIX)) {
                    try {
                        context.startService(new Intent().setComponent(new ComponentName(pkg.packageName, service.name))
                                .putExtra("intent_come_from", context.getPackageName()));
                        if (listener != null) {
                            listener.onGuardService(String.valueOf(pm.getApplicationLabel(pkg.applicationInfo)));
                        }
                    } catch (RuntimeException e) {
                        PushLog.w("guard " + pkg.packageName + " failed", e);
                    }
                }
            }
        }
    }
}

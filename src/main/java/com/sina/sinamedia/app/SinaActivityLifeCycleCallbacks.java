package com.sina.sinamedia.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sina.simasdk.SNLogManager;
import com.sina.sinamedia.push.PushServiceHelper;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.main.activity.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**<p>类说明: Activity生命周期监听</p>
 */
public class SinaActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities started but not yet stopped; static, so isForeground and isBackground need
     * no instance.
     */
    private static AtomicInteger sForegroundCount = new AtomicInteger(0);

    private boolean isRunningMainActivity = false;

    private boolean isOnBackGroundReturn = false;

    public static boolean isForeground() {
        return sForegroundCount.get() > 0;
    }

    public static boolean isBackground() {
        return sForegroundCount.get() == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.isOnBackGroundReturn = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // MainActivity counts once per visible stretch; a repeated start before it stops returns
        // early, so the count is not raised twice.
        if (activity != null && activity instanceof MainActivity) {
            if (this.isRunningMainActivity) {
                return;
            } else {
                this.isRunningMainActivity = true;
            }
        }

        int count = sForegroundCount.incrementAndGet();
        // Only the 0 to 1 step starts the push process and the logging session.
        if (count == 1) {
            PushServiceHelper.getInstance().startPushProcessIfNecessary();
        	SNLogManager.onApplicationEnterForeground();
            SimaManager.getInstance().sendSessionStartEvent();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null && activity instanceof MainActivity) {
            this.isRunningMainActivity = false;
        }

        int count = sForegroundCount.decrementAndGet();
        // Only the 1 to 0 step ends the session; this decrement pairs with the increment in
        // onActivityStarted.
        if (count == 0) {
            this.isOnBackGroundReturn = true;
            SNLogManager.onApplicationEnterBackground();
            SimaManager.getInstance().sendSessionEndEvent();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outstate) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}

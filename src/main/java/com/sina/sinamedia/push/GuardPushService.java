/*
 * Service that, when started with an intent, asks PushServiceHelper to restart the push process if
 * it is not running, while a null intent is only logged. Binding is not supported.
 */
package com.sina.sinamedia.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.TextUtils;

/**
 * Guard service that starts the push process if necessary.
 */

public class GuardPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            SinaLog.e("Intent is null!");
        }
        else {
            SinaLog.d("Guard push service is called.");
            uploadPushProguardStatistics(intent);
            PushServiceHelper.getInstance().startPushProcessIfNecessary();
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void uploadPushProguardStatistics(Intent intent) {
        String intentFrom = intent.getStringExtra("intent_come_from");
        if (TextUtils.isEmpty(intentFrom)) {
            // Do nothing.
        }
    }
}

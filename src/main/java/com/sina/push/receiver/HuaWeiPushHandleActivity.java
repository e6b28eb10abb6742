/*
 * Short-lived activity that reads the "pushExtraInfo" string from its launching intent and passes
 * a non-empty value to SinaPushNotification.onHwPushClick. It calls finish() right away in
 * onCreate, so it shows no screen of its own. Any exception while reading or handling the extra is
 * printed and swallowed, so finish() still runs.
 */
package com.sina.push.receiver;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.push.ui.SinaPushNotification;
import com.sina.push.util.PushLog;

public class HuaWeiPushHandleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePushMsg();
        finish();
    }

    private void handlePushMsg() {
        try {
            String receiveMsg = getIntent().getStringExtra("pushExtraInfo");
            PushLog.d(String.format("receivePushMsg = %s", receiveMsg));
            if (!TextUtils.isEmpty(receiveMsg)) {
                SinaPushNotification sinaPushNotification = new SinaPushNotification(HuaWeiPushHandleActivity.this);
                sinaPushNotification.onHwPushClick(receiveMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

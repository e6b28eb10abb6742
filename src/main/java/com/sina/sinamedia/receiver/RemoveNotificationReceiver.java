/*
 * Receives the broadcast for a removed notification; onReceive is empty, so the broadcast is
 * accepted and dropped.
 */
package com.sina.sinamedia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <pre>
 *     @desc     : 删除通知调用
 * </pre>
 */

public class RemoveNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

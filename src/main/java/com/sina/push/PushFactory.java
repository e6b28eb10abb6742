package com.sina.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

/** Supplied by the app: where a push leads, and the notification that shows it. */
public interface PushFactory {

    Notification createNotification(Context context, PushData pushData, Intent realIntent, int msgId);

    Intent createIntent(Context context, PushData pushData);
}

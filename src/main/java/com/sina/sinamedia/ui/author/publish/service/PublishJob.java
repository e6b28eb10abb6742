/*
 * Base for background publishing tasks run on an executor. The constructor immediately posts an
 * ongoing, max-priority notification that opens MainActivity when tapped. Subclasses supply the
 * notification's title, push progress into it and remove it when they finish. The notification id
 * is read from the clock once, at construction, and every later notify and cancel call reuses it,
 * so the builder and the id are the state shared by the constructor, progress updates and
 * cancellation.
 */
package com.sina.sinamedia.ui.author.publish.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.main.activity.MainActivity;

public abstract class PublishJob implements Runnable {

    protected Service               mService;
    protected NotificationManager   mManager;
    protected NotificationCompat.Builder mBuilder;
    protected int                   mNotifyId;

    public PublishJob(Service service, NotificationManager manager) {
        mService = service;
        mManager = manager;
        // The id must be set before startForegroundNotify, which posts under it. That method calls
        // the abstract getContentTitle before the subclass constructor body has run, so an
        // override may rely only on state set here, such as mService.
        mNotifyId = getNotifyId();
        startForegroundNotify();
    }

    @Override
    public void run() {
    }

    private void startForegroundNotify() {
        // 使用兼容版本
        Intent intent = new Intent(mService, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mService, 1, intent, 0);
        mBuilder = new NotificationCompat.Builder(mService);
        mBuilder.setContentTitle(getContentTitle())
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.notify_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(mService.getResources(), R.drawable.ic_launcher));

        // The builder is kept in mBuilder so later progress updates reuse the same title, icons
        // and tap intent.
        mManager.notify(mNotifyId, mBuilder.build());
    }

    private int getNotifyId() {
        // Casting milliseconds to int keeps only the low 32 bits, so the id can be negative.
        return (int)System.currentTimeMillis();
    }

    protected void updateNotifyProgress(int percent) {
        // The maximum is 100 with a determinate bar, so percent is read on a 0 to 100 scale.
        // Notifying again under the same id replaces the notification already shown.
        mBuilder.setProgress(100,percent,false);
        mManager.notify(mNotifyId, mBuilder.build());
    }

    //*********************** interface methods *********************

    protected abstract String getContentTitle();

    //*********************** notify methods *********************

    protected void cancelNotify() {
        mManager.cancel(mNotifyId);
    }

}

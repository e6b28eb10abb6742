/*
 * Push library callbacks that turn a received push into the screen it should open and into a
 * notification. createIntent reads the c and type fields to choose an activity, or returns null
 * when they match nothing. createNotification wraps the given intent in a broadcast to
 * ClickNotificationReceiver, fills the text from the push extra and chooses a sound.
 */
package com.sina.sinamedia.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.sina.push.PushData;
import com.sina.push.PushFactory;
import com.sina.sinamedia.R;
import com.sina.sinamedia.receiver.ClickNotificationReceiver;
import com.sina.sinamedia.receiver.RemoveNotificationReceiver;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.common.SinaBrowserActivity;
import com.sina.sinamedia.ui.common.article.PicArticleActivity;
import com.sina.sinamedia.ui.main.activity.MainActivity;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.TextUtils;

public class SinaPushFactory implements PushFactory {

    @Override
    public Notification createNotification(Context context, PushData pushData, Intent realIntent, int msgId) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
        // activity.
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent clickIntent = new Intent(context, ClickNotificationReceiver.class);
        clickIntent.putExtra("realIntent", realIntent);
        // Both pending intents use msgId as request code with FLAG_CANCEL_CURRENT, so a later push
        // with the same msgId replaces the earlier ones. The click and delete intents target
        // different receivers, so they don't replace each other.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, msgId,
                clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent deletePIntent = PendingIntent.getBroadcast(context, msgId,
                new Intent(context, RemoveNotificationReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        Notification n = null;
        String contentTitle = pushData.getExtra().getTitle();
        String ticker = pushData.getExtra().getContent();
        String soundExtra = pushData.getExtra().getSound();
        try {
            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context);

            // An empty title falls back to the app name, and the content text serves as ticker and
            // expanded text as well.
            if (TextUtils.isEmpty(contentTitle)) {
                contentTitle = context.getString(R.string.app_name);
            }
            n = nBuilder
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentText(ticker)
                    .setContentTitle(contentTitle)
                    .setContentIntent(pIntent)
                    .setDeleteIntent(deletePIntent)
                    .setTicker(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.notify_small_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(ticker))
                    .build();

        } catch (Exception | Error e) {
            // If building fails, null is returned because n was never assigned.
            return n;
        }

        if (!TextUtils.isEmpty(soundExtra)) {
            int resId = 0;
            if ("x.caf".equals(soundExtra)) {
                resId = 0;
            } else if ("n.caf".equals(soundExtra)) {
                resId = R.raw.n;
            } else if ("s.caf".equals(soundExtra)) {
                resId = R.raw.s;
            } else {
                n.defaults |= Notification.DEFAULT_SOUND;
            }
            if (resId != 0){
                n.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
            }
        } else {
            n.defaults |= Notification.DEFAULT_SOUND;
        }

        return n;
    }

    @Override
    public Intent createIntent(Context context, PushData pushData) {
        Intent notificationIntent = null;
        // c "0" opens the main screen, c "1" opens content chosen by type, and any other c leaves
        // the intent null.
        if(pushData.getExtra().getC().equals("0")){
             notificationIntent = new Intent(context,MainActivity.class);
        } else if (pushData.getExtra().getC().equals("1")) {
            if(pushData.getExtra().getType().equals("1")){
                String newsId = pushData.getExtra().getNewsid();
                if (TextUtils.isEmpty(newsId)) {
                    SinaLog.e("getNewsIdOnNormalType return null or empty");
                    return null;
                }
                // The news id must contain a dash, and the part between the first dash and the
                // next one is the article id, e.g. "abc-P12" gives "P12". With no dash, null is
                // returned.
                String[] splitRet = newsId.split("-");
                if (splitRet.length < 2) {
                    return null;
                }
                String articleId = splitRet[1];
                // The article id's first letter picks the screen: P or p opens the picture
                // article, M or m the video article, and anything else the main article.
                if (articleId.startsWith("P") || articleId.startsWith("p")) {
                    notificationIntent = new Intent(context, PicArticleActivity.class);
                    notificationIntent.putExtra("articleId", articleId);
                } else if (articleId.startsWith("M") || articleId.startsWith("m")) {
                    notificationIntent = new Intent(context, ArticleRNActivity.class);
                    notificationIntent.putExtra("articleId", articleId);
                    notificationIntent.putExtra("type", "VideoArticle");
                } else {
                    notificationIntent = new Intent(context, ArticleRNActivity.class);
                    notificationIntent.putExtra("articleId", articleId);
                    notificationIntent.putExtra("type", "MainArticle");
                }
            }

            else if(pushData.getExtra().getType().equals("3")){
                // Type "3" opens the push URL and title in the in-app browser; other types under c
                // "1" leave the intent null.
                notificationIntent = new Intent(context, SinaBrowserActivity.class);
                notificationIntent.putExtra("intent_url;",pushData.getExtra().getUrl());
                notificationIntent.putExtra("intent_title",pushData.getExtra().getTitle());

            }
        }

        // A null result is logged and returned as is; otherwise the new-task flag is added so it
        // can start from outside an activity.
        if (null == notificationIntent) {
            SinaLog.e("notificationintent is null");
        }
        else {
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return notificationIntent;
    }
}

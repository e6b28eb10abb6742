/*
 * Turns push payloads into system notifications and handles clicks on vendor push messages. Both
 * paths parse JSON into PushData and then ask the PushFactory held by SinaPush for an Intent. The
 * notification path also drops a push equal to the previous one, takes a rotating id from
 * Utils.generateNotificationId, and posts a Notification built by the factory. The click path
 * starts the Intent directly. Null results from parsing or from the factory are logged and end the
 * call without throwing.
 */
package com.sina.push.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.push.PushData;
import com.sina.push.PushFactory;
import com.sina.push.SinaPush;
import com.sina.push.util.PushLog;
import com.sina.push.util.Utils;

import java.util.Locale;

/**
 * 推送通知管理.
 */
public class SinaPushNotification {

    private Context mContext;

    private NotificationManager mNotificationManager;

    /**
     * Shared by all instances. It holds the last push accepted for display and is compared with
     * equals, so a repeat that arrives right after that push is dropped.
     */
    private static PushData sLastPush = null;

    public SinaPushNotification(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    /**
     * 解析推送数据并显示通知.
     */
    public void processPushData(String jsonString) {
        PushData pushData = getPushData(jsonString);
        // A parse failure yields null, which the overload below logs and ignores.
        processPushData(pushData);
    }

    /**
     * 显示推送通知，重复的推送数据会被忽略.
     */
    public void processPushData(PushData push) {
        PushFactory factory = SinaPush.getInstance().getPushFactory();
        if (push == null || push.getExtra() == null || factory == null) {
            PushLog.e("no data or factory");
            return;
        }

        if (push.equals(sLastPush)) {
            PushLog.w("duplicated push data.");
            return;
        }
        // This is recorded before the intent and notification are built. A push whose intent or
        // notification cannot be created still blocks an identical push that follows it.
        sLastPush = push.clone();

        //创建Intent决定点击通知栏后去哪
        Intent intent = factory.createIntent(mContext, push);
        if (intent == null) {
            PushLog.e("Create intent failed.");
            return;
        }

        //创建Notification
        int notificationId = Utils.generateNotificationId();
        // Set before the factory builds the notification, so any PendingIntent it makes from this
        // intent carries the action for this id.
        setFakeAction(intent, notificationId);
        Notification notification = factory.createNotification(mContext, push, intent, notificationId);
        if (notification == null) {
            PushLog.e("Create notification failed.");
            return;
        }

        //发送通知
        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * 解析推送数据.
     *
     * @param jsonString json string
     * @return PushData
     */
    private PushData getPushData(String jsonString) {
        // Returns null for null or empty input, and also when PushData.fromJson returns null.
        PushData push;
        if (TextUtils.isEmpty(jsonString)) {
            PushLog.e("json is null or empty");
            return null;
        } else {
            push = PushData.fromJson(jsonString);
            if (push == null) {
                PushLog.e("pushData is null");
                return null;
            }
            return push;
        }
    }

    /**
     * 小米平台的push，点击后逻辑处理
     */
    public void onMiPushClick(String extra) {
        handlePushData(extra);
    }

    /**
     * 华为系统push，点击后逻辑处理
     *
     * @param extra json string
     */
    public void onHwPushClick(String extra) {
        handlePushData(extra);
    }

    /**
     * Unlike processPushData, this path runs no duplicate check. The generated id only names the
     * action, yet it still advances the stored notification counter.
     */
    private void handlePushData(String extra) {
        PushData push = getPushData(extra);
        PushFactory factory = SinaPush.getInstance().getPushFactory();
        if (push == null || push.getExtra() == null || factory == null) {
            PushLog.e("no data or factory");
            return;
        }

        //创建Intent
        Intent intent = factory.createIntent(mContext, push);
        if (intent == null) {
            PushLog.e("Create intent failed.");
            return;
        }

        setFakeAction(intent, Utils.generateNotificationId());
        //启动页面
        mContext.startActivity(intent);
    }

    /**
     * Intent.filterEquals compares actions but not extras. Giving an action-less intent a name
     * built from the id keeps intents for different ids from matching; for example, id 3 gives
     * com_sina_news_fake_action_3. An existing action is left unchanged.
     */
    private void setFakeAction(Intent intent, int notificationId) {
        if (TextUtils.isEmpty(intent.getAction())) {
            intent.setAction(String.format(
                    Locale.getDefault(),
                    "com_sina_news_fake_action_%d", notificationId
            ));
        }
    }
}

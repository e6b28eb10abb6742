/*
 * Relaunches the activity intent carried in a notification-click broadcast under the "realIntent"
 * extra. It does so only when that intent resolves to an activity in this app's own package, and
 * it clears the URI permission grant flags first.
 */
package com.sina.sinamedia.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * <pre>
 *     @desc     : 点击通知
 * </pre>
 */

public class ClickNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing extra gives null here; the resulting NullPointerException is swallowed by
            // the catch below, so nothing starts.
            Intent intent1 = intent.getParcelableExtra("realIntent");
            ComponentName target = intent1.resolveActivity(context.getPackageManager());
            if (target == null || !context.getPackageName().equals(target.getPackageName())) {
                return;
            }
            intent1.setComponent(target);
            intent1.setFlags(intent1.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            context.startActivity(intent1);
        } catch (Exception e) {
            //防止某个页面打开异常，直接异常了
        }
    }

}

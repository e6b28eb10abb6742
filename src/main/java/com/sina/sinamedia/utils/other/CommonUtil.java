/*
 * Static helpers that format an epoch-millisecond timestamp with a caller-given pattern, turn null
 * or empty strings into "", and show a login-hint dialog whose confirm button starts Weibo
 * authorization.
 */
package com.sina.sinamedia.utils.other;

import android.content.Context;
import android.text.TextUtils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.common.WeiboAuthActivity;
import com.sina.sinamedia.widget.SinaBaseDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {
    public static String convertTime(long timeStamp, String format) {
        // A new formatter is built on each call with the default locale. An invalid pattern throws
        // from the constructor.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeStamp));
    }
    public static String safeString(String str) {
        // Both null and "" come back as "", so callers never get null.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * weiBo auth with tip
     */
    public static void commonWeiboAuthProcess(final Context context) {
        final SinaBaseDialog dialog = new SinaBaseDialog(context, R.style.MyDialog,
                context.getString(R.string.login_hint),
                context.getString(R.string.ok),
                context.getString(R.string.cancel));
        // The left button, labelled with the ok string, closes the dialog and then starts
        // authorization. The right button only closes it. The middle button does nothing.
        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
                dialog.cancel();
                WeiboAuthActivity.startWeiboAuth(context);
            }

            @Override
            public void doRightBtnClick() {
                dialog.cancel();
            }

            @Override
            public void doMiddleBtnClick() {
                // ignore
            }
        });
        dialog.show();
    }

}

/*
 * Shows short toasts through one shared Toast whose message text is centered, so each new message
 * reuses it and replaces the text being shown. Creation and every show are posted to the
 * application handler, so the creation task is queued ahead of any show task posted after class
 * loading.
 */
package com.sina.sinamedia.utils.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.utils.debug.SinaLog;

public final class ToastHelper {

    private ToastHelper() {
    }

    private static Toast mToast = null;
    private static TextView mContentView = null;

    static {
        SinaMediaApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mToast = Toast.makeText(SinaMediaApplication.getAppContext(), "", Toast.LENGTH_SHORT);
                View rootView = mToast.getView();
                // Looks up the framework's message TextView id inside the toast's default view, so
                // the text and gravity can be set on it directly.
                int messageId = SinaMediaApplication.getAppContext().getResources().getIdentifier("message", "id", "android");
                mContentView = (TextView) rootView.findViewById(messageId);
                mContentView.setGravity(Gravity.CENTER);
            }
        });
    }

    /**
     * toast only show last one
     *
     * @param text Toast message to display
     */
    public static void showToast(final CharSequence text) {
        // The try covers only the posting call. Anything thrown inside run happens later, on the
        // handler's thread.
        try {
            SinaMediaApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mContentView.setText(text);
                    mToast.show();
                }
            });
        } catch (Exception e) {
            SinaLog.w(e, "%s", "toast Exception: " + e.toString());
        }
    }

    /**
     * toast only show last one
     */
    public static void showToast(final int resId) {
        try {
            SinaMediaApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mContentView.setText(resId);
                    mToast.show();
                }
            });
        } catch (Exception e) {
            SinaLog.w(e, "%s", "toast Exception: " + e.toString());
        }
    }
}

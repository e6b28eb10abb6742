/*
 * Shows and hides the soft keyboard through the system InputMethodManager. Hiding needs only a
 * window token, so any view in the window will do. hideKeyboardOnTouch wires the hide call to
 * touches on a container.
 */
package com.sina.sinamedia.utils.view;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    public static void showKeyboard(Context context, View view) {
        // showSoftInput acts on the focused view, so focus is requested first.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, View view) {
        hideKeyboard(context, view.getWindowToken());
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
        imm(context).hideSoftInputFromWindow(windowToken, 0);
    }

    /** A touch on the container hides the keyboard. */
    public static void hideKeyboardOnTouch(final Activity activity, View container) {
        // This replaces any touch listener already set on the container.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(activity, v.getWindowToken());
                // Returning false leaves the touch unconsumed, so normal touch handling still goes
                // on.
                return false;
            }
        });
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

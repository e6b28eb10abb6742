/*
 * Base for the app's activities. onCreate sets a translucent window format, inflates the subclass
 * layout, binds views with ButterKnife and then calls the subclass init hook, in that order. It
 * also wraps runtime permission requests, keeping one listener per request code until the result
 * arrives. When enabled, every touch event is also fed to a fling detector, and a right fling
 * finishes the activity.
 */
package com.sina.sinamedia.ui.base.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.sinamedia.utils.other.PermissionUtil;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaFlingGestureListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ui layer activity base
 */
public abstract class BaseActivity extends FragmentActivity implements SinaFlingGestureListener.OnFlingGestureListener {
    /**
     * UnBinder
     */
    private Unbinder mUnBinder;

    /**
     * Permission callback listener
     */
    private HashMap<Integer, PermissionRequestListener> mPermissionGrantedListeners = new HashMap<Integer, PermissionRequestListener>();

    /**
     * Whether the fling-to-exit gesture is enabled
     */
    private boolean mIsGestureUsable = false;
    /**
     * The detector exists only while the gesture is enabled.
     */
    private GestureDetector mDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The format is set on the window before super.onCreate and before any content is
        // attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // Binding must follow setContentView so the views exist. initViewAndPresenter runs last,
        // so subclasses see bound views.
        mUnBinder = ButterKnife.bind(this);
        initViewAndPresenter();
    }

    /**
     * Get Generates the page layout file
     */
    protected abstract int getLayout();

    /**
     * Initialize the page UI and Presenter
     */
    protected abstract void initViewAndPresenter();


    /**
     * Common toast show
     */
    public void showToast(String msg) {
        ToastHelper.showToast(msg);
    }

    /**
     * Request access
     */
    public void requestPermission(String[] permissions, PermissionRequestListener listener) {
        // Only permissions not yet held are requested. If all are held, the listener gets true at
        // once and no request is made.
        ArrayList<String> requestPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (!PermissionUtil.hasPermissions(this, permission)) {
                requestPermissions.add(permission);
            }
        }
        if (requestPermissions.size() > 0) {
            String[] ps = requestPermissions.toArray(new String[0]);
            // Code 0 is used when free. Otherwise the current milliseconds mod 65535 are tried
            // until an unused code is found, for example 131075 gives 5. This keeps codes within 0
            // to 65534.
            int requestCode = 0;
            while (mPermissionGrantedListeners.containsKey(requestCode)) {
                requestCode = (int) (System.currentTimeMillis() % 0xffff);
            }
            // With a null listener the request is still made, but its result is not reported to
            // anyone.
            if (listener != null) {
                mPermissionGrantedListeners.put(requestCode, listener);
            }
            ActivityCompat.requestPermissions(this, ps, requestCode);
        } else {
            if (listener != null) {
                listener.onPermissionGranted(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The listener is removed on the result, so its request code can be reused.
        PermissionRequestListener listener = mPermissionGrantedListeners.get(requestCode);
        mPermissionGrantedListeners.remove(requestCode);
        boolean isGranted = grantResults.length > 0;
        for (int i = 0; i < grantResults.length; i++) {
            // Any result other than 0 (granted) denies the whole request. An empty result array
            // counts as denied.
            if (grantResults[i] != 0) {
                isGranted = false;
                break;
            }
        }
        // The result is dropped when no listener was stored for this code.
        if (listener != null) {
            listener.onPermissionGranted(isGranted);
        }
    }

    public interface PermissionRequestListener {
        void onPermissionGranted(boolean isGranted);
    }

    /**
     * Disabling drops the detector, and enabling it again creates a new one.
     */
    protected void setGestureUsable(boolean isGestureUsable) {
        mIsGestureUsable = isGestureUsable;
        if (mIsGestureUsable) {
            if (mDetector == null) {
                mDetector = new GestureDetector(this, new SinaFlingGestureListener(this));
            }
        } else {
            mDetector = null;
        }
    }

    protected boolean isGestureUsable() {
        return mIsGestureUsable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsGestureUsable && mDetector != null) {
            // The detector only watches events. The normal dispatch below always runs, so child
            // views still receive every touch.
            mDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onFlingLeft() {
        // Left flings are ignored and not consumed.
        return false;
    }

    @Override
    public boolean onFlingRight() {
        // A right fling closes the activity and is consumed.
        finish();
        return true;
    }
}

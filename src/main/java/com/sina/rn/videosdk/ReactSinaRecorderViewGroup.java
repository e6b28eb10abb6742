/*
 * Hosts a recorder view with a full-size overlay, inflated from a layout resource, that holds an
 * hour chronometer and a label for the stream's network speed. React host lifecycle callbacks and
 * window attach and detach drive the shared state together. Resume and attach start the
 * chronometer and the speed refresh. Pause and detach stop both, and detach also clears the
 * keep-screen-on and fullscreen window flags that attach set. The speed refresh is a runnable that
 * posts itself again on the speed label, so stopping it means removing callbacks from that same
 * label, and onDropViewInstance is what unregisters the lifecycle listener.
 */
package com.sina.rn.videosdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.sina.sinavideo.sdk.widgets.IVDHourChronometer;
import com.sina.sinavideo.sdk.widgets.VDProxyWidget;

public class ReactSinaRecorderViewGroup extends FrameLayout implements LifecycleEventListener{

    /**
     * Added first, at index 0, filling the group; commands from the view manager reach the
     * recorder through this field.
     */
    public ReactSinaRecorderView mRecorderView;
    public ReactContext mReactContext;
    private static String TAG = ReactSinaRecorderViewGroup.class.getSimpleName();
    /**
     * Taken from the proxy widget in the overlay layout; it is started on attach and resume and
     * stopped on pause and detach.
     */
    public IVDHourChronometer mHourChronometer;
    /**
     * Overlay label that shows the speed; it is also the view the refresh runnable is posted on
     * and removed from, so both must use this same label.
     */
    private TextView mSpeed;

    /**
     * While recording, shows the recorder's stream speed divided by 1024 with integer division, so
     * 5000 shows as 4; otherwise it clears the label. It then forces a layout pass so the new text
     * is sized, and reposts itself one second later, looping until removeCallbacks is called on
     * mSpeed.
     */
    private Runnable updateInfoRunnable = new Runnable() {

        @Override
        public void run() {
            if (mRecorderView.isRecording()) {
                long speed = mRecorderView.getStreamNetSpeed();
                mSpeed.setText(getResources().getString(R.string.speed, speed / 1024));

            } else {
                mSpeed.setText("");
            }
            post(measureAndLayout);
            updateSpeed(1000);
        }
    };

    public ReactSinaRecorderViewGroup(Context context, ReactContext reactContext) {
        super(context);
        mReactContext = reactContext;

        // The recorder is added before the overlay so it is drawn behind it.
        mRecorderView = new ReactSinaRecorderView(context, reactContext);
        addView(mRecorderView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Inflated with no parent so it can be added below with its own full-size layout params.
        View parent = View.inflate(context, R.layout.hour_layout, null);
        final VDProxyWidget proxyWidget = (VDProxyWidget) parent
                .findViewById(R.id.tv_hour_chronometer);
        mSpeed = (TextView) parent.findViewById(R.id.tv_speed);

        addView(parent, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHourChronometer = (IVDHourChronometer) proxyWidget.getView();

        // This registration is only undone in onDropViewInstance.
        mReactContext.addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        System.out.println(TAG + " onHostResume ==== ");
        if(mRecorderView != null){
            mRecorderView.onResume();
        }
        if (mHourChronometer != null) {
            mHourChronometer.start(false);
        }

        // Zero posts the refresh at once, so the label updates right after resuming instead of a
        // second later.
        updateSpeed(0);
    }

    @Override
    public void onHostPause() {
        System.out.println(TAG + " onHostPause ==== ");
        if(mRecorderView != null){
            mRecorderView.onPause();
        }
        if (mHourChronometer != null) {
            mHourChronometer.stop();
        }
        if (mSpeed != null) {
            // removeCallbacks drops the pending post of the refresh runnable, which ends its
            // one-second loop.
            mSpeed.removeCallbacks(updateInfoRunnable);
        }
    }

    @Override
    public void onHostDestroy() {
        System.out.println(TAG + " onHostDestroy ==== ");
        // Activity `onDestroy`
    }


    public void onDropViewInstance() {
        System.out.println(TAG + " onDropViewInstance ==== ");
        // Unregistering first means no later host resume or pause reaches a recorder that has been
        // dropped.
        mReactContext.removeLifecycleEventListener(this);
        if(mRecorderView != null){
            mRecorderView.onDropViewInstance();
        }
    }

    /**
     * Views inside a React Native hierarchy are laid out by React's UI manager, not by Android's
     * normal pass, so a layout request from a natively changed child would not be acted on without
     * this manual pass.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Run a manual measure + layout pass after every layout request.
        post(measureAndLayout);
    }

    /*
     * Brings every child to the front, in child order.
     */
    public void updateLayout() {
        // Each pass takes whichever child is currently at index 0 and moves it to the end of the
        // drawing order, once for each child.
        if(getChildCount() != 0) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = getChildAt(0);
                child.bringToFront();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Context context = getContext();
        // Window flags can only be set through an Activity; with any other context the view runs
        // without them.
        if(context != null && context instanceof Activity){
            Window window = ((Activity)context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onAttachedToWindow();
        if (mHourChronometer != null) {
            mHourChronometer.start();
        }

        // Starts the one-second speed refresh.
        updateSpeed(1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        Context context = getContext();
        if(context != null && context instanceof Activity){
            Window window = ((Activity)context).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHourChronometer != null) {
            mHourChronometer.stop();
        }
        if (mSpeed != null){
            mSpeed.removeCallbacks(updateInfoRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Any positive delay posts the refresh one second later, whatever its value; zero or a
     * negative value posts it immediately. Nothing is posted if the label was not found in the
     * layout.
     */
    private void updateSpeed(long delayed) {
        if (mSpeed != null) {
            if (delayed > 0) {
                mSpeed.postDelayed(updateInfoRunnable, 1000);
            } else {
                mSpeed.post(updateInfoRunnable);
            }

        }

    }

    /*
    * Measures and lays out this view and its children at the current size and position.
    * */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // EXACTLY specs with the current width and height keep the size React assigned while
            // children are measured again.
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}

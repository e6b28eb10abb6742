/*
 * A Runnable reposted each second renders the time since mBase, so 3725 seconds shows 01:02:05;
 * start(false) keeps an earlier base unless none was set.
 */
package com.sina.sinavideo.coreplayer.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sina.sinavideo.sdk.widgets.IVDHourChronometer;

import java.util.Locale;

/**
 * Stand-in for the player plugin's recording timer: shows the time since start as HH:MM:SS,
 * updated each second.
 */
public class VDHourChronometer extends TextView implements IVDHourChronometer {

    private long mBase;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                long seconds = (SystemClock.elapsedRealtime() - mBase) / 1000;
                setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
                        seconds % 60));
                postDelayed(this, 1000);
            }
        }
    };

    public VDHourChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void start() {
        start(true);
    }

    @Override
    public void start(boolean reset) {
        if (reset || mBase == 0) {
            mBase = SystemClock.elapsedRealtime();
        }
        mRunning = true;
        removeCallbacks(mTick);
        mTick.run();
    }

    @Override
    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }
}

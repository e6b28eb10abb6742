/*
 * Tracks whether the app is in the foreground from the set of resumed activities, and turns
 * foreground and background switches into session start and end callbacks on one weakly held
 * listener. start opens the first session. A switch to background ends the session, and a later
 * switch to foreground starts a new one with a fresh id. stop ends the session and detaches the
 * listener.
 */
package com.sina.simasdk.core.session;

import android.app.Activity;
import android.os.Handler;

import com.sina.simasdk.utils.SNLogUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.UUID;

public class SNSessionMonitor {
	private static SNSessionMonitor sessionInstance = new SNSessionMonitor();

	private boolean mIsOnBackground;
	private String mstrSessionId;
	private HashSet<Activity> mActivitySet;

	private WeakReference<SNSessionListener> mListener;

	private SNSessionMonitor() {
		mIsOnBackground = false;
		mstrSessionId = null;
		mActivitySet = null;
		mListener = null;
	}

	public static SNSessionMonitor getInstance() {
		return sessionInstance;
	}

	public String getSessionId() {
		if (mstrSessionId == null)
			generateSessionId();
		return mstrSessionId;
	}

	public void generateSessionId() {
		UUID uuid = UUID.randomUUID();
		mstrSessionId = uuid.toString();
	}

	public void start(SNSessionListener listener) {
		// Runs only while mActivitySet is null. stop() resets it, so a later start() registers
		// the listener and starts a new session again.
		if (mActivitySet == null) {
			mActivitySet = new HashSet<Activity>();
			mIsOnBackground = false;
			if (listener != null)
				mListener = new WeakReference<SNSessionListener>(listener);
			notifySessionStart();
		}
	}

	public void stop() {
		notifySessionEnd();
		mListener = null;
		mActivitySet = null;
	}

	private SNSessionListener getListener() {
		return (mListener == null) ? null : mListener.get();
	}

	private void notifySessionStart() {
		SNSessionListener l = getListener();
		// Clearing the id before the callback makes the listener's getSessionId call produce a new
		// UUID for this session.
		mstrSessionId = null;
		if (l != null)
			l.onSessionStart();
	}

	private void notifySessionEnd() {
		SNSessionListener l = getListener();
		if (l != null)
			l.onSessionEnd();
	}

	public void appEnterForeground() {
		if (mIsOnBackground)
			checkIsOnForeground();
	}

	public void appEnterBackground() {
		if (!mIsOnBackground) {
			if (mActivitySet != null) {
				mActivitySet.clear();
			}
			checkIsOnBackground();
		}
	}

	public void onResume(Activity act) {
		if (mActivitySet != null) {
			mActivitySet.add(act);
			if (mIsOnBackground)
				checkIsOnForeground();
		}
	}

	/**
	 * An empty set is not treated as background at once. The check runs 500 ms later and is
	 * skipped if another activity resumed in the meantime, for example when A pauses and B resumes
	 * 200 ms later. new Handler() binds to the calling thread's Looper, so this must be called on
	 * a Looper thread such as the main thread.
	 */
	public void onPause(final Activity act) {
		if (mActivitySet != null) {
			mActivitySet.remove(act);
			if (mActivitySet.isEmpty()) {
				// wait for automatic transition between activities.
				Handler handler = new Handler();
				Runnable r = new Runnable() {
					public void run() {
						if (mActivitySet != null && mActivitySet.isEmpty()) {
							checkIsOnBackground();
						}
					}
				};
				// 500毫秒差
				handler.postDelayed(r, 500);
			}
		}
	}

	/**
	 * 
	 * @return true:onForeground; false:onBackground
	 */
	private boolean checkIsOnForeground() {
		// A new session starts only when the background flag is set and
		// SNLogUtils.isAppOnForeground also reports foreground.
		if (mIsOnBackground && SNLogUtils.isAppOnForeground()) {
			mIsOnBackground = false;
			notifySessionStart();
		}
		return !mIsOnBackground;
	}

	/**
	 * 
	 * @return
	 * 
	 *         true:onBackground; false:onForeground
	 */
	private boolean checkIsOnBackground() {
		// The flag guard means repeated background signals end the session only once.
		if (mIsOnBackground == false) {
			mIsOnBackground = true;
			notifySessionEnd();
		}
		return mIsOnBackground;
	}

	public static interface SNSessionListener {
		public void onSessionStart();

		public void onSessionEnd();
	}
}

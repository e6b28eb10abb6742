/*
 * Routes logging events into two EventRecorder buffers, one flushing every event and one every
 * five, and starts an SIMAUploadTask for each batch they return. init must run before any send or
 * session call, because it creates the recorders those methods use. A session end saves both
 * buffers to files under the configured folder, and the next session start reloads them. A flag
 * makes repeated notifications of the same kind do nothing. All public send methods route to the
 * jit recorder.
 */
package com.sina.simasdk.sima;

import android.os.AsyncTask;
import android.os.Build;

import com.sina.simasdk.ISNLogger;
import com.sina.simasdk.core.SNLogGlobalPrams;
import com.sina.simasdk.event.SIMABaseEvent;
import com.sina.simasdk.event.SNBaseEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SIMALogger implements ISNLogger {
	/**
	 * Eager singleton; the recorders stay null until init runs.
	 */
	private static SIMALogger simaInstance = new SIMALogger();

	private EventRecorder mJitEvents = null;
	private EventRecorder mNormalEvents = null;

	/**
	 * True after a session end has been handled, so saves and loads alternate.
	 */
	private boolean mIsSessionEnd = false;

	public static SIMALogger getInstance() {
		return simaInstance;
	}

	private SIMALogger() {
		mIsSessionEnd = false;
	}

	/**
	 * Non-SIMA events are ignored and give false. A SIMA event gives true even when no batch was
	 * ready to upload.
	 */
	private boolean processEvent(SNBaseEvent event, boolean isJIT) {
		boolean res = false;
		if (event instanceof SIMABaseEvent) {

			EventRecorder recoder = isJIT ? mJitEvents : mNormalEvents;
			String ep = recoder.AddEvent((SIMABaseEvent) event);
			if (ep != null) {
				SIMAUploadTask loginTask = new SIMAUploadTask();
				try {
					// From API 11 the upload runs on the shared thread pool rather than the serial
					// default executor. Task parameters are the mode flag, then the batch string.
					if (Build.VERSION.SDK_INT >= 11) {
						loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isJIT ? "jit" : "", ep);
					} else {
						loginTask.execute(isJIT ? "jit" : "", ep);
					}
				} catch (Exception e) {
					loginTask = new SIMAUploadTask();
					loginTask.execute(isJIT ? "jit" : "", ep);
				}
			}

			res = true;
		}

		return res;
	}

	@Override
	public void init() {
		String bipFolder = SNLogGlobalPrams.bipFolder;

		// The jit recorder flushes each event immediately with threshold 1; the normal one flushes
		// after five.
		mJitEvents = new EventRecorder(bipFolder + File.separator + "jit_interaction.log", 1);
		mNormalEvents = new EventRecorder(bipFolder + File.separator + "interaction.log", 5);

	}

	@Override
	public String getName() {
		return "SIMALogger";
	}

	@Override
	public void send(SNBaseEvent event) {
		processEvent(event, true);
	}

	@Override
	public void send(List<SNBaseEvent> events) {
		processEvents(events, true);
	}

	private boolean processEvents(List<SNBaseEvent> events, boolean isJIT) {
		return processEvents(events, null, true);
	}

	@Override
	public void send(List<SNBaseEvent> events, SIMAUploadTask.OnSIMAUploadListener listener) {
		processEvents(events, listener, true);
	}

	/**
	 * Keeps only SIMA events, serializes them in one batch and uploads it with the listener
	 * attached. If every event is filtered out, addEvents receives an empty list and returns null.
	 * The listener is then told false without any upload.
	 */
	private boolean processEvents(List<SNBaseEvent> events, SIMAUploadTask.OnSIMAUploadListener listener, boolean isJIT) {
		boolean res = false;
		if (events != null && events.size() > 0) {
			List<SIMABaseEvent> eventList = new ArrayList<SIMABaseEvent>();
			int size = events.size();
			for (int i = 0; i < size; i++) {
				SNBaseEvent event = events.get(i);
				if (event instanceof SIMABaseEvent) {
					eventList.add((SIMABaseEvent) event);
				}
			}

			EventRecorder recoder = isJIT ? mJitEvents : mNormalEvents;
			String ep = recoder.addEvents(eventList);
			if (ep != null) {
				SIMAUploadTask loginTask = new SIMAUploadTask();
				if (listener != null) {
					loginTask.setOnSIMAUploadListener(listener);
				}
				try {
					if (Build.VERSION.SDK_INT >= 11) {
						loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isJIT ? "jit" : "", ep);
					} else {
						loginTask.execute(isJIT ? "jit" : "", ep);
					}
				} catch (Exception e) {
					// The replacement task needs the listener attached again, or the outcome would
					// go unreported.
					loginTask = new SIMAUploadTask();
					if (listener != null) {
						loginTask.setOnSIMAUploadListener(listener);
					}
					loginTask.execute(isJIT ? "jit" : "", ep);
				}
			} else {
				if (listener != null) {
					listener.onSIMAUpload(false);
				}
			}
			res = true;

		}
		return res;
	}

	@Override
	public void onSessionChange(boolean isSessionStart) {
		try {
			// Start reloads only after a recorded end, and end saves only once, so two end calls
			// in a row save just once.
			if (isSessionStart && mIsSessionEnd) {
				mIsSessionEnd = false;
				mJitEvents.load();
				mNormalEvents.load();
			} else if (!isSessionStart && !mIsSessionEnd) {
				mIsSessionEnd = true;
				mJitEvents.save();
				mNormalEvents.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

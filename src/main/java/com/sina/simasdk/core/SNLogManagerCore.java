/*
 * Central entry point: sets up logging, forwards configuration to the shared SNLogGlobalPrams and
 * the cache managers, and routes events. Single events are saved to the instant or non-instant
 * table, and the matching cache manager is told to send. Event lists go straight to each
 * registered ISNLogger. As the session listener, it stamps the shared session id and time base and
 * emits _SessionStart or _SessionEnd system events.
 */
package com.sina.simasdk.core;

import android.content.Context;
import android.os.SystemClock;

import com.sina.simasdk.ISNLogger;
import com.sina.simasdk.SIMAConfig;
import com.sina.simasdk.cache.db.DBHelper;
import com.sina.simasdk.cache.db.table.InstantTable;
import com.sina.simasdk.cache.db.table.NonInstantTable;
import com.sina.simasdk.cache.manager.InstantCacheManager;
import com.sina.simasdk.cache.manager.NonInstantCacheManager;
import com.sina.simasdk.core.session.SNSessionMonitor;
import com.sina.simasdk.event.SIMACommonEvent;
import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.sima.SIMALogger;
import com.sina.simasdk.sima.SIMAUploadTask;

import java.util.ArrayList;
import java.util.List;

public class SNLogManagerCore implements SNSessionMonitor.SNSessionListener {
	private static SNLogManagerCore logInstance = new SNLogManagerCore();

	private List<ISNLogger> mListLogger = new ArrayList<ISNLogger>();

	private SNLogManagerCore() {
	}

	public static SNLogManagerCore getInstance() {
		return logInstance;
	}

	/**
	 * Setup runs only while no logger is registered, so a repeat call after success returns true
	 * and changes nothing. On any exception the list is cleared, so a later call retries the whole
	 * setup.
	 */
	public boolean initWithParams(Context context, SIMAConfig configuration) {
			if (mListLogger.isEmpty()) {
				try {
					SNLogGlobalPrams
							.getInstance()
							.setup(context,
									configuration);
					// The logger must be in the list before the session monitor starts, because
					// onSessionStart does nothing while the list is empty.
					if (!addLogger(SIMALogger.getInstance())) {
						return false;
					}

					// The database and both cache managers must be ready before the session
					// starts, because the _SessionStart event goes through sendtoAll, which needs
					// readable and writable databases.
					DBHelper.getInstance(context).init();
					// init cache manager
					InstantCacheManager.start();
					NonInstantCacheManager.start();

					// start session monitor
					SNSessionMonitor.getInstance().start(this);

				} catch (Exception e) {
					e.printStackTrace();
					mListLogger.clear();
					return false;
				}
			}
			return true;
	}

	public void updateConfig(SIMAConfig configuration) {
		SNLogGlobalPrams.getInstance().updateConfig(configuration);
	}

	public void updateUserIP(String userIPHeader) {
		SNLogGlobalPrams.getInstance().updateUserIP(userIPHeader);
	}

	public void updateSeverTime(long unixTime) {
		SNLogGlobalPrams.getInstance().updateSeverTime(unixTime);
	}

	public void updateRealtimeevent(boolean enable) {
		SNLogGlobalPrams.getInstance().updateRealtimeevent(enable);
	}

	public void updateMaxdata(long maxData) {
		SNLogGlobalPrams.getInstance().updateMaxdata(maxData);
	}

	public static void updateLogServerIsHttps(boolean isHttp) {
		SNLogGlobalPrams.getInstance().updateLogServerIsHttps(isHttp);
	}

	public static void updateDevLogServer(String server, int port) {
		SNLogGlobalPrams.getInstance().updateDevLogServer(server, port);
	}

	public static void updateStepNum(int stepNum) {
		InstantCacheManager.setCount(stepNum);
		NonInstantCacheManager.setCount(stepNum);
	}

	public static void updateStepTimeLong(int timeLong) {
		InstantCacheManager.setPeriod(timeLong);
		NonInstantCacheManager.setPeriod(timeLong);
	}

	/**
	 * The list is cleared before the monitor stops, so the onSessionEnd callback that stop
	 * triggers finds no loggers and sends no _SessionEnd event.
	 */
	public void stop() {
		try {
			if (mListLogger != null)
				mListLogger.clear();
			SNSessionMonitor.getInstance().stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUid(String uid) {
			SNLogGlobalPrams.getInstance().uid = uid;
	}

	/**
	 * Duplicates are matched by reference, not by equals. A logger already in the list returns
	 * true without a second init call.
	 */
	public boolean addLogger(ISNLogger loger) {
		if (mListLogger != null) {
			for (ISNLogger logIn : mListLogger) {
				if (logIn == loger)
					return true;
			}

			loger.init();
			return mListLogger.add(loger);
		}

		return false;
	}

	/**
	 * Returns the first logger whose getName equals the given name, or null when no logger matches
	 * or the name is null.
	 */
	private ISNLogger getLogger(String loggerName) {
		if (mListLogger != null && loggerName != null) {
			for (ISNLogger logIn : mListLogger) {
				if (loggerName.equals(logIn.getName()))
					return logIn;
			}
		}

		return null;
	}

	public void sendto(String loggerName, SNBaseEvent event) {
		if (event != null) {
			ISNLogger sendLog = getLogger(loggerName);
			if (sendLog != null)
				sendLog.send(event);
		}
	}

	/**
	 * This does not call the loggers directly. The event is stored in the instant table and
	 * InstantCacheManager is asked to send. The event is dropped if the database helper or either
	 * connection is unavailable.
	 */
	public void sendtoAll(SNBaseEvent event) {
		if (mListLogger != null
				&& event != null
				&& DBHelper.getInstance() != null
				&& DBHelper.getInstance().getRDB() != null
				&& DBHelper.getInstance().getWDB() != null){
			InstantTable.getInstance().save(event);
			InstantCacheManager.send();
		}
	}

	public void sendtoAllNonInstant(SNBaseEvent event) {
		if (mListLogger != null
				&& event != null
				&& DBHelper.getInstance() != null
				&& DBHelper.getInstance().getRDB() != null
				&& DBHelper.getInstance().getWDB() != null) {
			NonInstantTable.getInstance().save(event);
			NonInstantCacheManager.send();
		}
	}

	public void sendtoAll(List<SNBaseEvent> events) {
		if (events != null && events.size() > 0) {
			for (ISNLogger logger : mListLogger) {
				logger.send(events);
			}
		}
	}

	public void sendtoAll(List<SNBaseEvent> events,
			SIMAUploadTask.OnSIMAUploadListener onSIMAUploadListener) {
		if (events != null && events.size() > 0) {
			for (ISNLogger logger : mListLogger) {
				logger.send(events, onSIMAUploadListener);
			}
		}
	}

	@Override
	public void onSessionStart() {
		if (!mListLogger.isEmpty()) {
			for (ISNLogger logger : mListLogger) {
				logger.onSessionChange(true);
			}

			// notifySessionStart in SNSessionMonitor clears its id just before this callback, so
			// this read generates a fresh UUID for the new session.
			SNLogGlobalPrams.getInstance().sessionId = SNSessionMonitor.getInstance().getSessionId();

			// Pairs the wall-clock time with elapsedRealtime at session start; SIMABaseEvent
			// derives every event timestamp from these two values.
			SNLogGlobalPrams.getInstance().baseTimestamp = System.currentTimeMillis();
			SNLogGlobalPrams.getInstance().baseElapsedRealtime = SystemClock.elapsedRealtime();

			sendSessionEvent(true);
		}
	}

	@Override
	public void onSessionEnd() {
		if (!mListLogger.isEmpty()) {
			// The end event is built before the loggers learn of the change, so it still carries
			// the id of the session that is ending.
			sendSessionEvent(false);
			for (ISNLogger logger : mListLogger) {
				logger.onSessionChange(false);
			}
		}
	}

	private void sendSessionEvent(boolean isStart) {
		String p_ss = isStart ? "_SessionStart" : "_SessionEnd";
		SIMACommonEvent event = new SIMACommonEvent(p_ss, "sys");
		event.setEventMethod("sys");
		sendtoAll(event);
	}
}

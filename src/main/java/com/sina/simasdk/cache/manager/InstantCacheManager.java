/*
 * Drives periodic upload of events stored in InstantTable on one scheduled background thread.
 * start schedules send at a fixed rate, stop cancels it, and setPeriod restarts the schedule when
 * the period changes. Each send first retries the rows from getExt, otherwise asks get for COUNT
 * rows, then deletes them on success or marks them with updateExt on failure. The volatile mStatus
 * flag is set to RUNNING before a batch and back to FINISHED in the upload callback, which keeps a
 * new batch from starting while one is still in flight.
 */
package com.sina.simasdk.cache.manager;

import android.os.AsyncTask.Status;

import com.sina.simasdk.TaskQueue.NamedThreadFactory;
import com.sina.simasdk.cache.db.table.InstantTable;
import com.sina.simasdk.core.SNLogManagerCore;
import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.sima.SIMAUploadTask;
import com.sina.simasdk.utils.SNLogUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class InstantCacheManager {
	private static int COUNT = 10;
	private static long SEND_PERIOD_MS = 5000;
	
	private static Future sendFuture;
	private static volatile Status mStatus = Status.PENDING;
	
	private static final ScheduledExecutorService sendExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("sendInstantCache"));
	
	private static final Runnable sendTask = new Runnable() {
		@Override
		public void run() {
			send();
		}
	};
	
	/*
	 * 启动线程
	 */
	public static void start() {
		if (sendFuture == null) {
			// The first run is immediate, then every SEND_PERIOD_MS; a second start while
			// scheduled does nothing.
			sendFuture = sendExecutor.scheduleAtFixedRate(sendTask, 0, SEND_PERIOD_MS, TimeUnit.MILLISECONDS);
		}
	}
	
	/*
	 * 停止线程
	 */
	public static void stop() {
		if (sendFuture != null) {
			sendFuture.cancel(true);
			sendFuture = null;
		}
	}
	
	public static void setCount(int count) {
		if (count > 0) {
			COUNT = count;
		}
	}
	
	public static void setPeriod(int period) {
		// The period is given in seconds: 10 becomes 10000 ms.
		if (period > 0 && SEND_PERIOD_MS != period * 1000) {
			SEND_PERIOD_MS = period * 1000;
			
			if (sendFuture != null) {
				stop();
				start();
			}
		}
	}
	
	/**
	 * 发送瞬时类存储事件
	 */
	public static void send() {
		final boolean isNetwork = SNLogUtils.isNetworkAvailable();
		// Skipped with no network or while an earlier upload has not yet called back.
		if (isNetwork && mStatus != Status.RUNNING) {
			mStatus = Status.RUNNING;
			
			List<SNBaseEvent> eventList = InstantTable.getInstance().getExt();
			if (eventList.size() == 0) {
				eventList = InstantTable.getInstance().get(COUNT);
			}
			
			if (eventList.size() == 0) {
				mStatus = Status.FINISHED;
				return;
			}
			
			final List<SNBaseEvent> events = eventList;
			
			if (events == null || events.size() <= 0) {
				return;
			}
			
			SNLogManagerCore.getInstance().sendtoAll(events, new SIMAUploadTask.OnSIMAUploadListener() {					
				@Override
				public void onSIMAUpload(boolean result) {
					if (result) {
						InstantTable.getInstance().delete(events);
					} else {
						InstantTable.getInstance().updateExt(events);
					}
					
					mStatus = Status.FINISHED;
				}
			});
		}
	}
}

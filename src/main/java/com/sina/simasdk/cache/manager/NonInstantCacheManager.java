/*
 * Drives periodic upload of events stored in NonInstantTable on one scheduled background thread,
 * with the same start, stop, setPeriod and mStatus handshake as InstantCacheManager. Each tick
 * checks the network type: on wifi a batch is sent every time, on mobile only once the table holds
 * more than 80% of maxCount, and on any other type nothing is sent. A batch is the rows from
 * getExt or, when that is empty, COUNT rows from get; success deletes them and failure marks them
 * with updateExt.
 */
package com.sina.simasdk.cache.manager;

import android.os.AsyncTask.Status;

import com.sina.simasdk.TaskQueue.NamedThreadFactory;
import com.sina.simasdk.cache.db.table.NonInstantTable;
import com.sina.simasdk.core.SNLogGlobalPrams;
import com.sina.simasdk.core.SNLogManagerCore;
import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.sima.SIMAUploadTask;
import com.sina.simasdk.utils.SNLogUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NonInstantCacheManager {
	private static int COUNT = 10;
	private static long SEND_PERIOD_MS = 5000;
	
	private static Future sendFuture;
	private static volatile Status mStatus = Status.PENDING;
	
	private static final ScheduledExecutorService sendExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("sendNonInstantCache"));
	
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
		if (period > 0 && SEND_PERIOD_MS != period * 1000) {
			SEND_PERIOD_MS = period * 1000;
			
			if (sendFuture != null) {
				stop();
				start();
			}
		}
	}
	
	/**
	 * 发送非瞬时类存储事件
	 */
	public static void send() {
		final boolean isNetwork = SNLogUtils.isNetworkAvailable();
		// mStatus stays RUNNING from batch selection until the upload callback, so ticks that
		// overlap an upload are dropped.
		if (!isNetwork || mStatus == Status.RUNNING) {
			return;
		}
			
		String netType = SNLogUtils.getNetType();
		if ("wifi".equals(netType)) {
			onWifiDispatch();
		} else if ("mobile".equals(netType)) {
			onMobileDispatch();
		}
	}
	
	/**
	 * 移动网络发送处理逻辑
	 */
	private static void onMobileDispatch() {
		final float ratio = 0.8f;
		final float maxCount = SNLogGlobalPrams.getInstance().maxCount;
		// With the default maxCount of 1000, a mobile upload needs more than 800 rows.
		if (NonInstantTable.getInstance().getCount() > maxCount * ratio) {
			onWifiDispatch();
		}
	}
	
	/**
	 * Wifi网络发送处理逻辑
	 */
	private static void onWifiDispatch() {
		mStatus = Status.RUNNING;
		
		List<SNBaseEvent> eventList = NonInstantTable.getInstance().getExt();
		if (eventList.size() == 0) {
			eventList = NonInstantTable.getInstance().get(COUNT);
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
					NonInstantTable.getInstance().delete(events);
				} else {
					NonInstantTable.getInstance().updateExt(events);
				}
				
				// Cleared only in the callback, whatever the result, so the next tick may send
				// again.
				mStatus = Status.FINISHED;
			}
		});
	}
}

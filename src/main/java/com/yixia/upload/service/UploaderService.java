/*
 * An Android bound service that uploads recorded videos and keeps a row per video in the
 * UploaderProvider table, keyed by the video's "_data" path. start() inserts or refreshes that row
 * and hands the job to uploadS3(), which builds a PutObjectRequest and queues an UploadRunnable on
 * ThreadPool's single worker thread, so uploads run one at a time in submission order. The info
 * and error listeners attached to each request write status back to the row and broadcast
 * BROADCAST_UPLOAD_ACTION intents carrying "type", "path" and usually "status". stop() shuts the
 * pool and marks in-flight rows as paused or failed; onCreate and onDestroy both call it. Clients
 * reach the instance through LocalBinder.
 */
package com.yixia.upload.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.VUpload;
import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.internal.UploadRunnable;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploaderService extends Service {
	
	protected static final String TAG = "UploaderService";
	

	
	/**
	 * Error codes sent as the broadcast "type"; in errorListener ERR_INTERUPT leads to pause and
	 * every other code to error, and errorAll reports ERR_TIME_OUT.
	 */
	public static final int ERR_TIME_OUT = -201;
	public static final int ERR_IO_EXCEP = -202;
	public static final int ERR_INTERUPT = -203;
	public static final int ERR_NET_EXCEP = -204;
	public static final int ERR_UPLOAD_ACCESS_TOKEN_EXPIRES = -205;
	
	/**
	 * Info codes passed to onInfo and forwarded as the broadcast "type"; INF_COMPLETE_PART is
	 * never broadcast, and removeTask sends INF_CANACEL.
	 */
	public static final int INF_STARTING = 100;
	public static final int INF_PROGRESS = 101;
	public static final int INF_UPLOAD = 102;
	public static final int INF_COMPLETE = 103;
	public static final int INF_COMPLETE_PART = 104;

	public static final int INF_COMPLETE_SEND_WEIBO = 105;

	public static final int INF_REMOVE = 106;

	public static final int INF_REUPLOAD = 107;
	public static final int INF_CANACEL = 108;
	

	/**
	 * Compared with VUpload.getUploadTyper() in uploadS3; only UPLOAD_TYPE_ALWAYS lets an upload
	 * start without a connected WiFi network.
	 */
	public static final int UPLOAD_TYPE_WIFI = 0;
	public static final int UPLOAD_TYPE_ALWAYS =1;	
	
	
	
	/**
	 * Action of every broadcast this service sends.
	 */
	public static final String BROADCAST_UPLOAD_ACTION = "com.yixia.vcamera.upload.broadcast";
	
	private final IBinder mBinder = new LocalBinder();
	
	/**
	 * Created lazily by uploadS3 and set to null by stop, so every use checks for null.
	 */
	private ThreadPool mThreadPool;
	private ContentResolver mResolver;
	
	/**
	 * When set, a HANDLE_STOP_ERROR message makes the handler call errorAll.
	 */
	private volatile boolean mNeedStopError;
	private volatile boolean mNeedStartAll;
	private volatile boolean mStartAllProcess;
	private volatile boolean mStartRemoveVideo;
	private volatile boolean mCreated;
	private UploadLogHelper mLogHelper;
	private long mTimeoutStart;
	
	private static final int HANDLE_STOP_ERROR = 1;
	
	/**
	 * Holds the service weakly so pending messages do not keep a destroyed service alive; messages
	 * are dropped once it is collected.
	 */
	private static class UploaderHandler extends Handler {
		
		private WeakReference<UploaderService> mService;
		
		private UploaderHandler(UploaderService service) {
			mService = new WeakReference<UploaderService>(service);
		}
		
		@Override
		public void handleMessage(Message msg) {
			UploaderService service = mService.get();
			if(service != null) {
				switch(msg.what) {
					case HANDLE_STOP_ERROR : 
						// mNeedStartAll is cleared before errorAll runs, and errorAll only runs
						// when mNeedStopError is set.
						service.mNeedStartAll = false;
						if(service.mNeedStopError)
							service.errorAll();
						break;
				}
				super.handleMessage(msg);
			}			
		}
	}
	
	public class LocalBinder extends Binder {
    	public UploaderService getService() {
            return UploaderService.this;
        }
	}
	
	/**
	 * Maps each video path to its runnable so an upload can be cancelled by path; the
	 * single-thread executor makes queued uploads run strictly one after another.
	 */
	private static class ThreadPool {
		private ExecutorService mQueue;
		private HashMap<String, UploadRunnable> mTasks;
		private boolean mStopped = false;
		
		public ThreadPool() {
			mTasks = new HashMap<String, UploadRunnable>(6);
			mQueue =  Executors.newSingleThreadExecutor(); 
		}
		
		public void queue(UploadRunnable run, String url) {
			synchronized (this) {
				// The map entry is added under the same lock as the submit, so remove() can find a
				// task as soon as it is queued; queuing the same path again replaces the entry,
				// leaving only the newest runnable reachable by path.
				mTasks.put(url, run);
				mQueue.submit(run, run);
			}
		}
		
		public void continueTasks() {
			
		}
		
		/**
		 * Drops a finished path so later "size" extras no longer count it; the loop then logs the
		 * paths still tracked.
		 */
		public synchronized void complete(String url) {
			Log.e("MM","complete-----.url="+url);
			if(mTasks.containsKey(url)){
				Log.e("MM","containsKey=");
				mTasks.remove(url);
			}
			mTasks.entrySet();
			Iterator<Map.Entry<String, UploadRunnable>> it =  mTasks.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry entry = it.next();
				Log.e("MM","key="+entry.getKey());
			}
		}
		
		/**
		 * Cancels and forgets the runnable for this path; returns true only when the path was
		 * being tracked, false otherwise.
		 */
		public synchronized boolean remove(String url) {
			boolean flag = false;
			if(mTasks.containsKey(url)){
				UploadRunnable uploadThread = mTasks.get(url);
				boolean isok = uploadThread.cancel(true);
				Log.e("MM","isok="+isok);
				mTasks.remove(url);
				flag = true;
			}
			return flag;
		}
		
		public void shutdown() {
			synchronized (this) {
				// The mStopped guard makes repeated shutdowns harmless; shutdownNow interrupts the
				// running task and discards queued ones, so a stopped pool is never reused and
				// stop() replaces it with null.
				if(!mStopped) {
					mTasks.clear();
					mQueue.shutdownNow();
					mStopped = true;
				}
			}
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mResolver = getContentResolver();
		mLogHelper = new UploadLogHelper("log_upload.log");		
		// The filter covers WiFi state and connectivity changes.
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		mCreated = true;
	    
		// No pool exists yet, so this only rewrites rows left in a running state by an earlier
		// process to the error status.
		stop(true);
	}
	
	@Override
	public void onDestroy() {
		mCreated = false;
		// Destruction marks running rows as error rather than paused.
		stop(true);
		super.onDestroy();
	}
	
	public boolean start(String key,
			String videoPath, 
			String coverPath, 
			int duration,
			String suid, 
			int uploadType,
			String location, 
			String locationDesc,
			String themeInfo, 
			String title,
			boolean importVideo,
			String importVideoSrcPath,
			boolean isWeiboweika
			) {
		
		mLogHelper.start();
		Log.e("UploaderService","key="+key+"-videoPath="+videoPath+"-coverPath="+coverPath+"-duration="+duration+"-suid="+suid+"-targetStatus="+uploadType+"-location="+location+"-locationText="+locationDesc+"-themeInfo="+themeInfo);
		boolean flag = false;
		// Returns false unless key, videoPath and coverPath are all non-empty; every other path
		// returns true, even when nothing is queued.
		if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(videoPath)) {
			if (!StringUtils.isEmpty(coverPath)) {
				mLogHelper.log("start");
				Log.e("UploaderService","start");
				// Synchronized on the service, the same lock stop() takes, so a start cannot
				// interleave with a stop.
				synchronized (this) {
					// Several columns are read by position below, so this projection order must
					// stay fixed: index 1 is _data, 2 upload_id, 3 thumb, 6 upload_scid, 7
					// upload_number and 8 _id.
					Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI, new String[] { 
							"key",
							"_data", 
							"upload_id", 
							"thumb", 
							"duration",
							"created_time", 
							"upload_scid", 
							"upload_number", 
							"_id",
							"col_upload_target_status",
							"col_upload_status", 
							"status", 
							"upload_really", 
							"col_upload_suid" ,
							"upload_part_size",
							"upload_base_storage",
							"video_upload_status",
							"image_upload_status",
							"upload_send_weibo_content"},
							"_data=?", 
							new String[] {videoPath}, 
							null);
					if (cursor.moveToFirst()) {
						// /////////////////////////重新上传////////////////////////////
						String path = cursor.getString(1);
						String uploadId = cursor.getString(2);
						String thumb = cursor.getString(3);
						long startTime = System.currentTimeMillis();
						String scid = cursor.getString(6);
						int partNumber = cursor.getInt(7);
						// Index 8 is "_id", so despite its name timeStamp is the row id used for
						// the update below.
						long timeStamp = cursor.getLong(8);
						int uploadTargetStatus = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));
						int status = cursor.getInt(cursor.getColumnIndex("status"));
						int upStatus = cursor.getInt(cursor.getColumnIndex("col_upload_status"));
						int realleyUpload = cursor.getInt(cursor.getColumnIndex("upload_really"));
						int partSize = cursor.getInt(cursor.getColumnIndex("upload_part_size"));
						int ivideo_upload_status = cursor.getInt(cursor.getColumnIndex("video_upload_status"));
						int image_upload_status = cursor.getInt(cursor.getColumnIndex("image_upload_status"));
						String suid1 = cursor.getString(cursor.getColumnIndex("col_upload_suid"));
						String base_storage = cursor.getString(cursor.getColumnIndex("upload_base_storage"));
						cursor.close();						
						ContentValues values = new ContentValues();
						values.put("created_time", startTime);
						values.put("col_upload_suid", suid);
						// Each restart resets col_upload_status and the failure-dialog flag and
						// stamps a new created_time.
						values.put("col_upload_status", 0);
						values.put("upload_faild_show_dialog", 0);
						if(StringUtils.isNotEmpty(themeInfo)){
							// 重新赋值
							values.put("upload_theme", themeInfo);							
						}
						if(ivideo_upload_status == 200){
							// 重传视频状态
							values.put("video_upload_status", 200);
						}
						if(image_upload_status == 200){
						// 重传封面状态
							values.put("image_upload_status", 200);
						}
						// Failed or paused rows go back to the init status before being
						// resubmitted.
						if (status == UploaderProvider.STATUS_ERROR || status == UploaderProvider.STATUS_PAUSE) {
							// 重新上传，重置状态
							values.put("status", UploaderProvider.STATUS_INIT);
						}

						// Rows whose stored status is 0 keep their values; any other status gets
						// the update.
						if(status!=0){
							// 如果不是已经上传完成状态
							mResolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, timeStamp),values, null, null);
							Log.e("UploaderService","start...status:"+status+" uploadStatus:"+upStatus+" uploadTargetStatus:"+uploadTargetStatus+" realleyUpload:"+realleyUpload+" suid:"+suid1+" suid1:"+suid);
						}
						// status is the value read before the update, so a row that was just reset
						// from error or pause still takes the forced branch when its target status
						// is 3.
						if (uploadTargetStatus == 3 && status != UploaderProvider.STATUS_INIT) {
							// 强制重新上传 
							uploadS3(key, path, thumb, uploadId, duration,startTime, scid, partNumber, true,partSize, base_storage, uploadTargetStatus, title, importVideo, importVideoSrcPath,isWeiboweika);
							flag = true;
						} else {
							// 非强制重新上传 , 进行自动上传
							if(status!=UploaderProvider.STATUS_DONE){
								// 如果不是已经上传完成状态
								uploadS3(key, path, thumb, uploadId, duration,startTime, scid, partNumber, partSize, base_storage, uploadTargetStatus, title, importVideo, importVideoSrcPath,isWeiboweika);
							}
							flag = true;
							
						}
						
					} else {						
						// /////////////////////////第一次上传////////////////////////////
						
						//将数据插入数据库
						if (cursor != null && !cursor.isClosed()) 
							cursor.close();
						// First upload: a new row with counters at zero; null location fields are
						// stored as empty strings and the access token comes from VUpload.
						ContentValues values = new ContentValues();
						values.put("key", key);
						values.put("duration", duration);
						values.put("_data", videoPath);
						values.put("upload_location", location == null ? "" : location);
						values.put("upload_location_text", locationDesc == null ? "" : locationDesc);
						values.put("thumb", coverPath);
						values.put("col_upload_suid", suid);
						values.put("access_token", VUpload.getSinaAccessToken());
						values.put("upload_number", 0);
						values.put("col_upload_status", 0);
						values.put("upload_complate_show_dialog", 0);
						values.put("upload_faild_show_dialog", 0);
						values.put("col_upload_target_status", uploadType);
						values.put("upload_really", 0);
						values.put("upload_theme", themeInfo);
						values.put("upload_first", 0);
						values.put("image_upload_status", 0 );
						// Insert failures are swallowed and the upload is still attempted.
						try {
							// 插入上传记录
							
							mResolver.insert(UploaderProvider.CONTENT_URI,values);
						} catch (Exception e) {
							
						}
						//判断网络是否可用，不可用直接放到上传记录中，再重要请求服务
						if (isNetworkAvailable(getApplicationContext())) {
							// 开启上传
							mLogHelper.log("start.uploadS3=");
							// A fresh upload has no uploadId or scid, part number and part size 0,
							// empty base storage and the current time as its start.
							uploadS3(key, videoPath, coverPath, null, duration,	System.currentTimeMillis(), null, 0, 0, "", uploadType, title, importVideo, importVideoSrcPath,isWeiboweika);
						}
						flag = true;
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * 移除
	 * @param videoPath
	 */
	public void removeTask(final String videoPath) {
		Log.e("yixiaupload","removeTask:" + videoPath);
		if (StringUtils.isNotEmpty(videoPath)) {
			// Only the first row matching the path is handled.
			Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI,new String[] {"_id", "upload_scid", "created_time", "upload_number","status"}, "_data=?",new String[] { videoPath }, null);
			if (cursor.moveToFirst()) {
				long timeStamp = cursor.getLong(0);
				String scid = cursor.getString(1);
				// Seconds since created_time; a row created 90,500 ms ago gives 90.
				int totalTime = (int) ((System.currentTimeMillis() - cursor.getLong(2)) / 1000);
				// upload_number times 131072; for example 3 parts give 393216.
				long uploadSize = cursor.getInt(3) * 131072;
				int status = cursor.getInt(4);
				long size = new File(videoPath).length();
				cursor.close();

				// The task leaves the pool before the row is deleted, so the "size" extra below
				// already excludes it.
				if (mThreadPool != null)
					mThreadPool.remove(videoPath);

				if (mResolver != null)
					mResolver.delete(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, timeStamp), null, null);

				Intent intent = new Intent(BROADCAST_UPLOAD_ACTION);
				intent.putExtra("type", INF_CANACEL);
				intent.putExtra("size", mThreadPool != null ? mThreadPool.mTasks.size() : 0);
				intent.putExtra("path", videoPath);
				sendBroadcast(intent);
			}
			// Closes the cursor when no row matched.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}
	
	/**
	 * 移除视频数据
	 * @param videoPath
	 * @return
	 */
	public int deleteLocUploadRecord(final String videoPath) {
		// Returns -1 for an empty path or no matching row, otherwise the count returned by the
		// delete; unlike removeTask it sends no broadcast.
		int flag = -1;
		if (StringUtils.isNotEmpty(videoPath)) {
			Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI,new String[] {"_id", "upload_scid", "created_time", "upload_number","status"}, "_data=?",new String[] { videoPath }, null);
			if (cursor.moveToFirst()) {
				long timeStamp = cursor.getLong(0);
				cursor.close();
				if (mThreadPool != null)
					mThreadPool.remove(videoPath);

				if (mResolver != null)
					flag = mResolver.delete(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, timeStamp), null, null);
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return flag;
	}
	
	
	
	public boolean stop(boolean destory) {
		boolean flag = false;
		// Shuts the pool down and moves every row whose status is 1, 4 or 2 to error when destory
		// is true and to pause otherwise; returns true only when at least one row changed.
		synchronized (this) {
			if (mThreadPool != null)
				mThreadPool.shutdown();
			
			// Cleared so the next uploadS3 builds a fresh pool.
			mThreadPool = null;
			ContentValues values = new ContentValues();
			
			if(destory) {
				Log.e("yixiaupload", "stop() 所有正在运行的任务都标记为ERROR");
				values.put("status", UploaderProvider.STATUS_ERROR);
			} else {
				Log.e("yixiaupload", "stop() 所有正在运行的任务都标记为暂停");
				values.put("status", UploaderProvider.STATUS_PAUSE);
			}
			
			try {
				if (mResolver != null) {
					Log.e("yixiaupload", "pWhere=status in (1,4,2)");
					int val = mResolver.update(UploaderProvider.CONTENT_URI, values,"status in (1,4,2)", null);
					if (val > 0)
						flag = true;
				}
			} catch (Exception e) {}
		}
		return flag;
	}
	
	public void errorAll() {
		if (mResolver != null) {
			// Selects the current user's rows with status 2 and upload_really 1.
			Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI,new String[] { "_data", "_id" }, "col_upload_suid = ? AND status = 2 AND upload_really =1 ",new String[] { VUpload.getUserSuid() }, null);
			if (cursor != null) {
				// Paths and ids are collected first so the cursor is closed before any update
				// runs; two rows with the same path collapse to the last id read.
				HashMap<String, Long> urls = new HashMap<String, Long>();
				while (cursor.moveToNext()) {
					urls.put(cursor.getString(0), cursor.getLong(1));
				}
				cursor.close();

				for (String url : urls.keySet()) {
					ContentValues values = new ContentValues();
					Log.e("yixiaupload", "errorAll() status =3 必须入库");
					values.put("status", UploaderProvider.STATUS_ERROR);
					if (mResolver != null)
						mResolver.update(
								ContentUris.withAppendedId(
										UploaderProvider.CONTENT_URI,
										urls.get(url)), values, null,null);
					Intent intent = new Intent(BROADCAST_UPLOAD_ACTION);
					intent.putExtra("ext", 0);
					// Every row failed here is reported to receivers as ERR_TIME_OUT.
					intent.putExtra("type", UploaderService.ERR_TIME_OUT);
					intent.putExtra("path", url);
					Log.e("yixiaupload", "errorAll() 通知下载失败 status =3");
					intent.putExtra("status", UploaderProvider.STATUS_ERROR);
					sendBroadcast(intent);
				}
			}
		}
	}
	
	private void uploadS3(String key,
			String videoPath, 
			String coverPath, 
			String uploadId, 
			int duration,
			long startTime,
			String scid, 
			int partNumber,
			int partSize,
			String base_storage,
			int uploadType,
			String title,
			boolean fromImport,
			String importVideoSrcPath,
			boolean isWeiboweika
			){
		// Same as the full overload with forceUpload false.
		uploadS3(key, videoPath, coverPath, uploadId, duration, startTime, scid, partNumber, false,partSize, base_storage, uploadType, title, fromImport, importVideoSrcPath,isWeiboweika);
	}
	
	private void uploadS3(final String key,
			final String videoPath, 
			String coverPath, 
			String uploadId, 
			final int duration,
			final long startTime,
			final String scid, 
			int partNumber, 
			boolean forceUpload,
			int partSize,
			String base_storage,
			int uploadType,
			String title,
			boolean fromImport,
			String importVideoSrcPath,
			boolean isWeiboweika) {
		// Without WiFi and without the ALWAYS setting, the method returns without queuing and the
		// row keeps its current status.
		if (isWifiAvailable() || VUpload.getUploadTyper() == UPLOAD_TYPE_ALWAYS) {// WiFi 可用或允许任意网络上传
			// Captured by both listeners; their updates hit every row with this path.
			final String[] pArgs = { videoPath };
			if (mThreadPool == null)//第一次调用，初始化线程池
				mThreadPool = new ThreadPool();
			
			PutObjectRequest putObjectRequest = new PutObjectRequest(key, videoPath, startTime,uploadType ,fromImport);
			putObjectRequest.setDuration(duration);
			putObjectRequest.setCoverPath(coverPath);
			putObjectRequest.setPartNumber(partNumber);
			putObjectRequest.setPartSize(partSize);
			putObjectRequest.setBaseStorage(base_storage);
			putObjectRequest.setTitle(title);
			putObjectRequest.setImportFile(importVideoSrcPath);
			// A stored uploadId marks the request as a resumed upload rather than a first upload.
			if (uploadId != null)
				putObjectRequest.setUploadId(uploadId);//区分第一上传还是续传
			
			if (scid != null && !scid.equals(""))
				putObjectRequest.setScid(scid);
			
			putObjectRequest.setWeiboweika(isWeiboweika);

			YixiaS3Client.OnInfoListener infoListener = new YixiaS3Client.OnInfoListener() {//监听接口，上传完成，进度，链接
				@Override
				public boolean onInfo(int type, long ext, Object ext1,Object media) {
					ContentValues values = new ContentValues();
					Intent intent = new Intent(BROADCAST_UPLOAD_ACTION);
					intent.putExtra("type", type);
					intent.putExtra("path", videoPath);
					intent.putExtra("ext", ext);
					intent.putExtra("key", key);
					// Reads the field once so the null check and the size read use the same pool
					// even if stop() clears the field meanwhile.
					ThreadPool pool = mThreadPool;
					intent.putExtra("size", pool != null ? pool.mTasks.size() : 0);
					switch (type) {
					case INF_PROGRESS:
						values.put("status", UploaderProvider.STATUS_ING);
						values.put("percent", (int) ext);
						intent.putExtra("status", UploaderProvider.STATUS_ING);
						break;
					case INF_UPLOAD:
						values.put("status", UploaderProvider.STATUS_ING);
						values.put("upload_rate", (int) ext);
						intent.putExtra("upload_rate", (int) ext);
						intent.putExtra("status", UploaderProvider.STATUS_ING);
						break;
					case INF_REUPLOAD:// 重新上传
						intent.putExtra("upload_number", 0);
						break;
					case INF_COMPLETE:
						// Completion first re-enters onInfo with INF_PROGRESS and 100, so the row
						// and receivers see 100 percent before the done status.
						onInfo(INF_PROGRESS, 100, null, null);
						values.put("status", UploaderProvider.STATUS_DONE);
						intent.putExtra("status", UploaderProvider.STATUS_DONE);
						
						if(ext1!=null){
							intent.putExtra("upload_thumb",ext1.toString());
							intent.putExtra("media_url",media.toString());
						}
						// The "size" extra was filled before this removal, so the completion
						// broadcast still counts the finished task.
						if (mThreadPool != null) 
							mThreadPool.complete(videoPath);
						break;
					case INF_COMPLETE_PART:
						intent.putExtra("status", UploaderProvider.STATUS_ING);
						break;
					case INF_STARTING:
						intent.putExtra("status",UploaderProvider.STATUS_ING);
						break;
					default:
						break;
					}
					// Part completions update the row but send no broadcast.
					if(type!=INF_COMPLETE_PART)
						sendBroadcast(intent);
					if (mResolver != null) 
						mResolver.update(UploaderProvider.CONTENT_URI, values, "_data=?",pArgs);
					
					return true;
				}

			};

			// ERR_INTERUPT pauses the row; any other code marks it failed. Both reset the
			// failure-dialog flag, broadcast, and then drop the task from the pool.
			YixiaS3Client.OnErrorListener errorListener = new YixiaS3Client.OnErrorListener() {//异常监听

				@Override
				public boolean onError(int type, long ext) {
					Log.e(TAG, "Uploader onError: " + type + ", " + ext
							+ ", " + videoPath);
					Intent intent = new Intent(BROADCAST_UPLOAD_ACTION);
					intent.putExtra("ext", ext);
					intent.putExtra("type", type);
					intent.putExtra("path", videoPath);
					intent.putExtra("key", key);
					ContentValues values = new ContentValues();
					switch (type) {
					case ERR_INTERUPT:
						values.put("status", UploaderProvider.STATUS_PAUSE);
						intent.putExtra("status", UploaderProvider.STATUS_PAUSE);
						break;
					default:
						Log.e("yixiaupload", "errorListener  status =3");
						values.put("status",UploaderProvider.STATUS_ERROR);
						intent.putExtra("status",UploaderProvider.STATUS_ERROR);
						break;

					}
					values.put("upload_faild_show_dialog", 0);
					if (mResolver != null)
						mResolver.update(UploaderProvider.CONTENT_URI, values,"_data=?", pArgs);
					sendBroadcast(intent);
					if (mThreadPool != null)
						mThreadPool.remove(videoPath);
					return true;
				}

			};
			putObjectRequest.setOnErrorListener(errorListener);
			putObjectRequest.setOnInfoListener(infoListener);
			Log.e("[UploaderService]", "uploadS3...submit.... ,startTime = "+startTime);
			Log.e("Thread","S3.Thread.id="+Thread.currentThread().getId());
			// Keyed by videoPath, which is the handle that remove() and complete() use later.
			mThreadPool.queue(new UploadRunnable(putObjectRequest,getApplicationContext(), mResolver, videoPath, forceUpload),videoPath);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/**
	 * Checks only the WiFi network type.
	 */
	private boolean isWifiAvailable() {
		ConnectivityManager conManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return networkInfo != null && networkInfo.isConnected();
	}
	
	/**
	 * True as soon as any network reports connected; a missing ConnectivityManager or an exception
	 * yields false.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			try {
				NetworkInfo[] netinfo = cm.getAllNetworkInfo();
				if (netinfo != null) {
					for (NetworkInfo element : netinfo) {
						if (element.isConnected()) {
							return true;
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	

}

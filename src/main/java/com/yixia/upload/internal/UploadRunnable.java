package com.yixia.upload.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;
import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.VUpload;
import com.yixia.upload.client.Constants;
import com.yixia.upload.client.QiniuUploadClient;
import com.yixia.upload.client.SinaS3Client;
import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadIdResult;
import com.yixia.upload.model.UploadModifyResult;
import com.yixia.upload.model.UploadPartMergeResult;
import com.yixia.upload.model.UploadPartRequest;
import com.yixia.upload.model.UploadPartRequestResult;
import com.yixia.upload.model.UploadPartResult;
import com.yixia.upload.model.UploadRemoveResult;
import com.yixia.upload.model.UploadResult;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.upload.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both a Thread and a Future: the upload work happens in run, and of the Future methods only
 * cancel has an effect, by setting the stop flags through stopRun. Counters, flags, ids and URLs
 * live in fields, so each instance holds the state of one run, with the SDK callbacks as the only
 * other writers of the volatile flags.
 */
public class UploadRunnable extends Thread implements Future {
	private static final int LIMIT=3;
	/**
	 * Window in milliseconds used by checkRequestTimeoutFaild. It is measured from mStartTime,
	 * which moves forward on each ok response, so it limits the time between successes rather than
	 * the whole upload.
	 */
	public static final long REQUEST_TIME_OUT = 60 * 1000;
	/**
	 * Selection on the provider's "_data" column; every update in this class pairs it with pArgs,
	 * the video path given to the constructor.
	 */
	public static final String pWhere = "_data=?";
	private final PutObjectRequest putObjectRequest;
	private final String contentType;
	private YixiaS3Client s3;
	/**
	 * Ends the wait loop in uploadByQiniuForVideo and doubles as the SDK cancellation signal for
	 * the video put, so stopRun also cancels that put. The completion handler, doQniu_callback and
	 * the poll loop all write it, hence volatile.
	 */
	public volatile boolean isComplete;
	private String multipartUploadId;
	private UploadLogHelper mLogHelper;
	private long mStartTime;
	private Context mContext;
	private static final int UPLOAD_OK_200 = 200;
	private static final int UPLOAD_ERROR_579 = 579;
	private static final int UPLOAD_ERROR_401 = 401;
	/**
	 * Set by the image completion handler on an HTTP 401 and cleared by the image poll loop, which
	 * then refreshes the token.
	 */
	private volatile boolean isimagetoken=false;
	/**
	 * Same hand-off as isimagetoken, for a 401 on the video put.
	 */
	private volatile boolean ismediatoken401=false;
	/**
	 * Set when the video put ends with 579 or error code 26910 or 26904, or when doQniu_callback
	 * sees 26910 or 26904; the video poll loop answers it with another callback request after a
	 * pause.
	 */
	private volatile boolean isothererrcode=false;
	/**
	 * Ends the wait loop in uploadByQiniuForImage; stopRun sets it too.
	 */
	public volatile boolean uploadImageComplete;
	/**
	 * Copies of the row's image_upload_status and video_upload_status as read at the start of
	 * uploadPartsInSeries: 200 means that step finished in an earlier run, 0 means nothing
	 * recorded. Steps that finish during this run write 200 to the row, not to these fields.
	 */
	private int image_upload_status= 0;
	private int video_upload_status= 0;
	/**
	 * Outcome flags written by the SDK completion handlers and doQniu_callback, and read after the
	 * wait loops end.
	 */
	private volatile boolean uploadImageSuccess;
	private volatile boolean uploadVideoSuccess;
	/**
	 * Holds scid and the Qiniu keys and tokens. It is filled from the row, from tryGetUploadId or
	 * from a token refresh, and replaced on each successful refresh so later retries use the
	 * newest tokens.
	 */
	UploadIdResult uploadId;
	/**
	 * Retry counters: count for token refreshes after a video 401, imgcount for refreshes after an
	 * image 401, and callbacksize for callback rounds after 579, 26910 or 26904. Each allows three
	 * tries before giving up.
	 */
	private int count;
	private int imgcount;
	private  int callbacksize=0;
	private ContentResolver mResolver;
	/**
	 * Set from the Qiniu video response or from the merge result, and passed with INF_COMPLETE;
	 * videoImageUrl is also stored as upload_thumb.
	 */
	private String mediaUrl;
	private String videoImageUrl;
	/**
	 * One-element selection argument for pWhere, holding the video path given to the constructor.
	 */
	private String[] pArgs ;
	private boolean mDeletePrepareUpload;

	String getMultipartUploadId() {
		return multipartUploadId;
	}
	/**
	 * Only sets flags. The Qiniu wait loops and the video cancellation signal observe them, while
	 * the part upload path checks thread interruption instead, so stopping that path needs an
	 * interrupt.
	 */
	public void stopRun() {
	    this.uploadImageComplete = true;
		isComplete=true;
	}
	/**
	 * contentType is derived once from the video file and reused for the upload id request and
	 * every part put. videopath becomes the selection argument for all row updates, while the row
	 * read in uploadPartsInSeries selects by putObjectRequest.getFile().
	 */
	public UploadRunnable(PutObjectRequest putObjectRequest, Context context,ContentResolver resolver ,String videopath,boolean deletePrepareUpload) {
		this.putObjectRequest = putObjectRequest;
		this.mContext=context;
		this.contentType = FileUtils.getFileType(putObjectRequest.getFile());
		mLogHelper = new UploadLogHelper("log_upload.log");
		this.mResolver = resolver;
		pArgs =new String[]{videopath};
		this.mDeletePrepareUpload=deletePrepareUpload;
	}

	@Override
	public void run() {
		mLogHelper.start();
		// Every failure ends here, including a timeout that checkRequestTimeoutFaild has already
		// reported as ERR_TIME_OUT. The row is set to STATUS_ERROR and ERR_IO_EXCEP follows, so a
		// timed-out run can report both errors.
		if (!uploadPartsInSeries()) {
			ContentValues values = new ContentValues();
			Log.e("yixiaupload", "uploadrunnable.run status =3 标记错误");
			values.put("status", UploaderProvider.STATUS_ERROR);
			// Writing 1 makes the next run read upload_first 1, so for Qiniu storage it reuses or
			// refreshes the stored tokens instead of fetching a new upload id.
			values.put("upload_first", 1);
			if(mResolver!=null){
				mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);;
			}
			if(mLogHelper!=null){
				mLogHelper.log(String.format("-----------------------upload faild !!! try faild !!! need reUpload !!! current PartNumber:%d scid:%s", putObjectRequest.getPartNumber(),putObjectRequest.getScid()));
			}
			Log.e("[miaopai]UploadRunnable", "run... uploadPartsInSeries faild!!   isInterrupted:" + Thread.currentThread().isInterrupted());
			onError(UploaderService.ERR_IO_EXCEP, 0);
		}
		// s3 is still null when uploadPartsInSeries returned before a client was chosen, for
		// example on a missing file or on a row that is already done.
		if (s3 != null)
			s3.endUpload();
		mLogHelper.stop();
	}

	/**
	 * Returns true, logs and reports ERR_TIME_OUT once more than REQUEST_TIME_OUT has passed since
	 * mStartTime. Otherwise an ok response moves mStartTime to now, while null or failed responses
	 * leave it. Example with tryMS 3000, instant failing calls and mStartTime at 0: retries follow
	 * sleeps of 6, 12, 24 and 48 s, so calls land at about 0, 6, 18, 42 and 90 s, and the check
	 * after the 90 s call fails.
	 */
	private boolean checkRequestTimeoutFaild(String method, UploadResult response) {

		long nowTime = System.currentTimeMillis();
		if ((nowTime - mStartTime) > REQUEST_TIME_OUT) {
			Log.e("[miaopai]UploadRunnable", "run... checkRequestTimeout faild!! method:" + method);
			if(mLogHelper!=null){
				mLogHelper.log("run... checkRequestTimeout faild!! method:" + method);
			}
			if (mLogHelper != null) {
				mLogHelper.log("[UploadRunnable]timeout..." + nowTime + " method:" + method);
			}
			onError(UploaderService.ERR_TIME_OUT, 0);
			return true;
		}
		if (response != null && response.ok()) {
			mStartTime = nowTime;
		}
		return false;
	}
	/**
	 * Uploads the cover, unless the row already records it, and then the video with the Qiniu SDK,
	 * blocking on the shared flags until the video outcome is settled. It returns true only when
	 * both succeeded. On a video 401 it refreshes the tokens and calls itself; on 579, 26910 or
	 * 26904 it asks the server through doQniu_callback instead of uploading again.
	 */
	private boolean uploadByQiniuForVideo(final String scid,String imageKey,String imagetoken,String mediaKey,String mediaToken ,boolean isweiboweika) {
	    
	    Log.e("MM", "uploadByQiniuForVideo()");
		boolean uploadimagesuccess;
		if(image_upload_status!=200){
			uploadimagesuccess=uploadByQiniuForImage(scid,imageKey,imagetoken,isweiboweika);
		}else{
			uploadimagesuccess=true;
			//上次已经成功了
			if(mLogHelper!=null){
				mLogHelper.log("图片上次就上传成功 ,这次不用再次上传");
			}
		}
		if(uploadimagesuccess){
			if(mLogHelper!=null){
				mLogHelper.log("图片上传成功 ");
			}
			Log.e("[miaopai]UploadRunnable", "图片上传成功");
			// Custom x: variables sent with the video put, matching those of the image put.
			HashMap<String ,String> params = new HashMap<String, String>();
			params.put("x:scid", scid);
			params.put("x:version", VUpload.getAppVersionName());
			params.put("x:firstUpload", String.valueOf(putObjectRequest.getUploadFirst()));
			params.put("x:channel",VUpload.getUmengChannel());
			params.put("x:os", YixiaS3Client.getOs());
			// The progress handler forwards the fraction as a rounded percentage through s3, so
			// 0.375 becomes 38; s3 must therefore be set before this method runs, and
			// uploadPartsInSeries checks that it is. The cancellation signal reads isComplete, so
			// stopRun cancels the put.
			UploadOptions u = new UploadOptions(params, null, false, new UpProgressHandler() {
				
				@Override
				public void progress(String key, double percent) {
					if(mLogHelper!=null){
						mLogHelper.log("qiniu upload video progress "+percent);
					}
					Log.e("[miaopai]UploadRunnable", "qiniu upload video progress "+percent);
					Log.e("XXX", "onInfo INF_PROGRESS");
					s3.onInfo(UploaderService.INF_PROGRESS, Math.round(percent*100));
				}
			}, new UpCancellationSignal() {
				
				@Override
				public boolean isCancelled() {
					return isComplete;
				}
			});
			File file=new File(putObjectRequest.getFile());
			if(!file.exists()){
				if(mLogHelper!=null){
					mLogHelper.log("视频文件不存在!");
				}
				return false;
			}
			UploadManager uploadManager = null;
			// This branch builds a Zone from fixed upload addresses, the same for primary and
			// backup, and passes it with the recorder. The other branch uses the SDK's default
			// configuration with the same recorder.
			if(isweiboweika){
				String[] up_ips = new String[2];
				up_ips[0] = "203.0.113.1";
				up_ips[1] = "203.0.113.2";
				ServiceAddress upAddress = new ServiceAddress("http://upload.example", up_ips);
				ServiceAddress upBackupAddress = new ServiceAddress("http://upload.example", up_ips);
				Zone zone = new Zone(upAddress, upBackupAddress);

				try {
					// Progress records go to a QiniuAndroid folder beside the video. They are
					// keyed by the URL-safe Base64 of the file's absolute path rather than by the
					// SDK's key, so a later put of the same file, even under new tokens, looks up
					// the same record.
					FileRecorder fr = new FileRecorder(file.getParentFile().getPath()+"/QiniuAndroid");
					Configuration config = new Configuration.Builder().zone(zone)
							.recorder(fr, new KeyGenerator() {
								@Override
								public String gen(String key, File recordFile) {
									return UrlSafeBase64.encodeToString(file.getAbsolutePath());
								}
							}).build();
					uploadManager = new UploadManager(config);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				try {
					FileRecorder fr = new FileRecorder(file.getParentFile().getPath()+"/QiniuAndroid");
					uploadManager = new UploadManager(fr, new KeyGenerator() {
						@Override
						public String gen(String key, File recordFile) {
							return UrlSafeBase64.encodeToString(file.getAbsolutePath());
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(mLogHelper!=null){
				mLogHelper.log("qiniu upload video start !");
			}
			if(uploadManager == null)
				return false;
			// The put is asynchronous and its handler runs later, so its result reaches this
			// thread only through the volatile fields polled in the loop below.
			uploadManager.put(file, mediaKey, mediaToken, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) {
					if(response!=null){
						Log.e("UploadRunnable", "status="+response.isNull("status"));
						Log.e("UploadRunnable", "info.statusCode="+info.statusCode+"-info.isOK()="+info.isOK()+",status="+response.optInt("status")+",response="+response.toString());
						Log.e("UploadRunnable", response.optInt("error_code")+"");
						Log.e("UploadRunnable", (response.optInt("error_code") == 26910)+"");
					}
					// A transport-level OK stores the URLs and writes video_upload_status 200
					// before the JSON status is checked. So even if the callback step then fails,
					// a later run can go straight to doQniu_callbackNotupload once the image is
					// also recorded.
					if (info.isOK() ) {
						videoImageUrl = response.optString("img");
						mediaUrl = response.optString("media_url");
						ContentValues values = new ContentValues();
						values.put("video_upload_status", 200);
						if(mResolver!=null){
							mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);
						}
					}
					// Branch order matters: a 401 is tested before response null, so a 401 with no
					// body still leads to a token refresh. Response null is tested before the 579
					// branch, which reads response.optInt.
					if(response!=null && !response.isNull("status") && response.optInt("status") == 200 ) {
						uploadVideoSuccess=true;
						isComplete=true;
					}else if(info.statusCode == UPLOAD_ERROR_401) {
						if(mLogHelper!=null){
							mLogHelper.log("[UploadRunnable] 401 -重试次数count="+count);
						}
						uploadVideoSuccess=false;
						isComplete=false;
						ismediatoken401=true;
					}else if(response==null) {
						if(mLogHelper!=null){
							mLogHelper.log("[UploadRunnable] 异常response==null");
						}
						uploadVideoSuccess=false;
						isComplete=true;
					}else if(info.statusCode == UPLOAD_ERROR_579 || response.optInt("error_code") == 26910 || response.optInt("error_code")==26904){
						if (mLogHelper != null) {
							mLogHelper.log("[UploadRunnable] 579特殊处理,新加26910和26904重试 response是否为null."+(response==null)+"info.statusCode="+info.statusCode+",error_code="+response.optInt("error_code"));
						}
						Log.e("XXX", "doQniu_callback");
						uploadVideoSuccess = false;
						isComplete = false;
						isothererrcode = true;
					}else{
						uploadVideoSuccess=false;
						isComplete=true;
					}
					if (mLogHelper != null) {
						mLogHelper.log(String.format(
								"qiniu upload video end ! info=%s&key=%s&response=%s&statusCode=%s", info, key,
								response, info.statusCode));
					}
				}
			}, u);
			// Polls every 100 ms until isComplete is set by the handler, doQniu_callback, stopRun
			// or one of the give-up steps below.
			while (!isComplete) {
				SystemClock.sleep(100);
				if (ismediatoken401) {
					ismediatoken401 = false;
					// count is raised before the test, so 401s number 1 to 3 each get a refresh
					// and the fourth ends the loop as a failure.
					count++;
					if(count<=3){
						UploadIdResult refreshed = tryRefreshQiniuUploadToken(scid, uploadId, 3000);
						// A failed refresh ends the loop with uploadVideoSuccess false; continue
						// rechecks the loop condition, which is now false.
						if (refreshed == null) {
							uploadVideoSuccess = false;
							isComplete = true;
							continue;
						}
						uploadId = refreshed;
						// New keys are taken only when the refreshed result carries an image key;
						// otherwise the old keys and tokens are reused for the next put.
						if (!(uploadId.imageKey == null) && !(uploadId.imageKey.equals(""))) {
							imageKey = uploadId.imageKey;
							imagetoken = uploadId.imageToken;
							mediaKey = uploadId.mediaKey;
							mediaToken = uploadId.mediaToken;
						}
						// The recursive call runs its own wait loop on the same fields and returns
						// once isComplete is set, so this outer loop then ends too. The method
						// returns the shared uploadVideoSuccess, not the recursive call's result.
						uploadByQiniuForVideo(scid,imageKey,imagetoken, mediaKey,mediaToken,isweiboweika);
					}else{
						if(mLogHelper!=null){
							mLogHelper.log("次数限制,结束循环,发送失败广播");
						}
						isComplete=true;
						ismediatoken401=false;
						// Resetting count lets a later call of this method start with three
						// refreshes again.
						count=0;
					}
				}
				if (isothererrcode){
					callbacksize++;
					isothererrcode=false;
					// Allows up to three callback rounds, each after a 6 s pause. doQniu_callback
					// sets the flags itself, and a 26910 or 26904 reply raises isothererrcode
					// again for the next round. A fourth request to retry ends the loop with
					// uploadVideoSuccess false.
					if(callbacksize<=3) {
						SystemClock.sleep(6000);
						doQniu_callback(scid);
					}else{
						isComplete=true;
						ismediatoken401=false;
						isothererrcode=false;
						count=0;
					}
				}
			}
			if(uploadVideoSuccess){
				Log.e("[miaopai]UploadRunnable", "视频上传成功");
			}
			return uploadimagesuccess&&uploadVideoSuccess;
		}else{

			Log.e("[miaopai]UploadRunnable", "图片上传失败");
			if(mLogHelper!=null){
				mLogHelper.log("图片上传成失败 ");
			}
			return false;
		}
	}
	
	
    /**
     * Uploads the cover at putObjectRequest.getCoverPath() with the Qiniu SDK, without a progress
     * recorder and with a cancellation signal that never cancels, then blocks polling
     * uploadImageComplete. A 401 refreshes the tokens up to three times, each time returning the
     * result of a recursive call. On success the row's image_upload_status is set to 200.
     */
    private boolean uploadByQiniuForImage(final String scid, String imageKey,String imagetoken, boolean isweiboweika) {
	    Log.e("MM", "uploadByQiniuForImage() scid="+scid+"path="+ putObjectRequest.getCoverPath());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("x:scid", scid);
		params.put("x:version", VUpload.getAppVersionName());
		params.put("x:firstUpload", String.valueOf(putObjectRequest.getUploadFirst()));
		params.put("x:channel", VUpload.getUmengChannel());
		params.put("x:os", YixiaS3Client.getOs());
		UploadOptions u = new UploadOptions(params, null, false, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				Log.e("[miaopai]UploadRunnable", "qiniu image progress " + percent);
				Log.e("MM", "qiniu image progress "+percent);
			}
		}, new UpCancellationSignal() {
			@Override
			public boolean isCancelled() {
				return false;
			}
		});
		UploadManager uploadManager;
		if (isweiboweika) {
			String[] up_ips = new String[2];
			up_ips[0] = "203.0.113.1";
			up_ips[1] = "203.0.113.2";
			ServiceAddress upAddress = new ServiceAddress("http://upload.example", up_ips);
			ServiceAddress upBackupAddress = new ServiceAddress("http://upload.example", up_ips);
			Zone zone = new Zone(upAddress, upBackupAddress);
			Configuration config = new Configuration.Builder().zone(zone).build();
			uploadManager = new UploadManager(config);
		} else {
			uploadManager = new UploadManager();
		}
		if (mLogHelper != null) {
			mLogHelper.log("qiniu upload image start !");
		}
		uploadManager.put(putObjectRequest.getCoverPath(), imageKey, imagetoken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				Log.e("[miaopai]UploadRunnable", "complete");
				Log.e("MM", "complete()");
				// Success needs a JSON status of 200 as well as an OK response. A 401 leaves
				// uploadImageComplete false so the loop can refresh, and any other result ends the
				// loop as a failure.
				if ((response != null) && response.optInt("status") == 200 && info.isOK()) {
				    Log.e("MM", "info="+info.toString());
				    Log.e("MM", "response="+response.toString());
					uploadImageSuccess = true;
					uploadImageComplete = true;
					isimagetoken = false;
					// Resetting imgcount after a success gives a later call its three refreshes
					// again.
					imgcount = 0;
				} else if (info.statusCode == UPLOAD_ERROR_401) {
					uploadImageSuccess = false;
					uploadImageComplete = false;
					isimagetoken = true;
				} else {
					uploadImageSuccess = false;
					uploadImageComplete = true;
				}
				if (mLogHelper != null) {
					mLogHelper.log(String.format(
							"qiniu upload image end ! info=%s&key=%s&response=%s&tatusCode=%s", info, key,
							response, info.statusCode));
				}
			}
		}, u);
		while (!uploadImageComplete) {
			SystemClock.sleep(100);
			if(isimagetoken){
				isimagetoken=false;
				imgcount++;
				// imgcount is raised before the test: 401s one to three each trigger a refresh,
				// and the fourth marks the row as failed through uploadedSendErr and ends the
				// loop.
				if(imgcount<=3 ){
					uploadId = tryRefreshQiniuUploadToken(scid, uploadId, 3000);
					// A refresh without an image key counts as a failure here, unlike the video
					// path, which in that case keeps its old keys.
					if (uploadId != null && !(uploadId.imageKey == null) && !(uploadId.imageKey.equals(""))) {
						imageKey = uploadId.imageKey;
						imagetoken = uploadId.imageToken;
						// Returning the recursive result ends this call's loop at once; the
						// recursive call starts a new put and waits on the same fields.
						return uploadByQiniuForImage(scid, imageKey, imagetoken, isweiboweika);
					}else{
						//如果imagetoken无法获取与服务器交互有问题直接退出上传广播
						if(mLogHelper!=null){
							mLogHelper.log("图片上传tryRefreshQiniuUploadToken刷新失败,退出");
						}
						uploadedSendErr();
						uploadImageComplete=true;
						uploadImageSuccess=false;
					}
				}else{
					if(mLogHelper!=null){
						mLogHelper.log("次数限制,结束循环,发送失败广播");
					}
					uploadedSendErr();
					uploadImageComplete=true;
					uploadImageSuccess=false;
					isimagetoken=false;
				}
			}
		}
		if(uploadImageSuccess){
			ContentValues values = new ContentValues();
			values.put(IMAGE_UPLOAD_STATUS, 200);
			if(mResolver!=null){
				mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);;
			}
		}
		return uploadImageSuccess;
	}
	
	
	
	/**
	 * Posts the upload's scid, version, first-upload flag, channel, os and user token as a UTF-8
	 * form to the callback URL. It maps the reply onto the fields the video completion handler
	 * writes, so the poll loop in uploadByQiniuForVideo treats it as the next outcome. Only a JSON
	 * status of 200 counts as success; 26910 or 26904 asks for another round; any other code, a
	 * non-200 HTTP reply or an exception ends the loop as a failure.
	 */
	private void doQniu_callback(String scid) {
		HttpPost httpRequest = new HttpPost(Constants.QINIU_CALLBACK_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("scid", scid));
		params.add(new BasicNameValuePair("vesion", VUpload.getAppVersionName()));
		params.add(new BasicNameValuePair("firstUpload", String.valueOf(putObjectRequest.getUploadFirst())));
		params.add(new BasicNameValuePair("channel", VUpload.getUmengChannel()));
		params.add(new BasicNameValuePair("os", YixiaS3Client.getOs()));
		params.add(new BasicNameValuePair("token", VUpload.getUserToken()));
		Log.e("XXX", "scid="+scid);
		Log.e("XXX", "vesion"+VUpload.getAppVersionName());
		Log.e("XXX", "firstUpload="+String.valueOf(putObjectRequest.getUploadFirst()));
		Log.e("XXX", "channel="+VUpload.getUmengChannel());
		Log.e("XXX", "os="+YixiaS3Client.getOs());
		// Each request gets a new client, and the finally block shuts down its connection manager
		// so no connections outlive the call.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 取得HTTP response
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.e("XXX", "doQniu_callback.strResult=" + strResult);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
				Date curDate = new Date();
				String str = formatter.format(curDate);
				try {
					JSONObject jsonobject = new JSONObject(strResult);
					int code = 0;
					// A missing status or error_code stays 0, which falls through to the failure
					// branch.
					if (!jsonobject.isNull("status")) {
						code = jsonobject.getInt("status");
					}
					int err_code = 0;
					if (!jsonobject.isNull("error_code")) {
						err_code = jsonobject.getInt("error_code");
					}
					if(mLogHelper!=null){
						mLogHelper.log("[UploadRunnable] qiniu_callback.json onSuccess." +
								"code="+code+",err_code="+err_code);
					}
					if (code == 200) {
						// Resetting callbacksize gives a later callback sequence three rounds
						// again.
						callbacksize = 0;
						uploadVideoSuccess = true;
						isComplete = true;
					} else if (err_code == 26910 || err_code==26904) {
						uploadVideoSuccess = false;
						isComplete = false;
						isothererrcode = true;
					} else {
						if (mLogHelper != null) {
							mLogHelper.log("[UploadRunnable] 579调用 onSuccess...code="+code);
						}
						uploadVideoSuccess = false;
						isComplete = true;
					}
				} catch (JSONException e) {
					uploadVideoSuccess = false;
					isComplete = true;
					e.printStackTrace();
					// 异常 跳出循环
				}
			} else {
				if(mLogHelper!=null){
					mLogHelper.log("[UploadRunnable] 579调用 onFailure...");
				}
				uploadVideoSuccess = false;
				callbacksize=0;
				isComplete = true;
				// 没有成功,同时response的状态不是200
			}
		} catch (Exception e) {
			uploadVideoSuccess = false;
			isComplete = true;
			e.printStackTrace();
			// catch 跳出重试循环
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	/**
	 * Sends the same form as doQniu_callback but returns the outcome instead of setting flags. It
	 * returns true only for a JSON status of 200, and false for 26910 or 26904, any other code, a
	 * non-200 HTTP reply, unreadable JSON or an exception. It makes a single attempt, with no
	 * retry.
	 */
	private boolean doQniu_callbackNotupload(final String scid) {
		HttpPost httpRequest = new HttpPost(Constants.QINIU_CALLBACK_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("scid", scid));
		params.add(new BasicNameValuePair("vesion", VUpload.getAppVersionName()));
		params.add(new BasicNameValuePair("firstUpload", String.valueOf(putObjectRequest.getUploadFirst())));
		params.add(new BasicNameValuePair("channel", VUpload.getUmengChannel()));
		params.add(new BasicNameValuePair("os", YixiaS3Client.getOs()));
		params.add(new BasicNameValuePair("token", VUpload.getUserToken()));
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 取得HTTP response
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
				Date curDate = new Date();
				String str = formatter.format(curDate);
				try {
					JSONObject jsonobject = new JSONObject(strResult);
					int code = 0;
					if (!jsonobject.isNull("status")) {
						code = jsonobject.getInt("status");
					}
					int err_code = 0;
					if (!jsonobject.isNull("error_code")) {
						err_code = jsonobject.getInt("error_code");
					}
					if(mLogHelper!=null){
						mLogHelper.log("[UploadRunnable] qiniu_callback.json onSuccess." +
								"code="+code+",err_code="+err_code);
					}
					if (code == 200) {
						if (mLogHelper != null) {
							mLogHelper.log("qiniu_callback成功");
						}
						return true;
					} else if (err_code == 26910 || err_code==26904) {
						if (mLogHelper != null) {
							mLogHelper.log("qiniu_callback失败 else if(err_code==26910 || err_code==26904");
						}
						return false;
					} 
				} catch (JSONException e) {
					if(mLogHelper!=null){
						mLogHelper.log("qiniu_callback异常");
					}
					e.printStackTrace();
				}
			}else	{
				if(mLogHelper!=null){
					mLogHelper.log("qiniu_callback失败.status="+httpResponse.getStatusLine().getStatusCode());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return false;
	}
	

	private static final String IMAGE_UPLOAD_STATUS = "image_upload_status";
	/**
	 * Makes the same row update that run makes on failure; the image path calls it when the token
	 * refresh gives up.
	 */
	private void uploadedSendErr(){
		 Log.e("yixiaupload", "uploadrunnable.uploadedSendErr() status =3 标记错误");
			ContentValues values = new ContentValues();
			values.put("status", UploaderProvider.STATUS_ERROR);
			values.put("upload_first", 1);
			if(mResolver!=null){
				mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);;
			}
			// the failure is reported by run(), which gets false from the upload and calls onError
	}
	/**
	 * Drives one upload to the end and returns true when the row is done. It checks both files,
	 * loads resume state from the row, gets or refreshes the upload id or Qiniu tokens, and
	 * chooses a client for s3. It then runs either the Qiniu path or the part path, and finally
	 * marks the row STATUS_DONE and sends INF_COMPLETE. It also returns true without uploading
	 * when the row is already STATUS_DONE, and returns false on any failed step, leaving the error
	 * row update to run.
	 */
	private boolean uploadPartsInSeries() {
		// Both files must exist before any request is made: 11105 is logged for a missing cover
		// and 11106 for a missing video.
		if (!(new File(putObjectRequest.getCoverPath()).exists())) {
			if (mLogHelper != null){
				mLogHelper.log(String.format("errorCode=%d", 11105));
			}
			return false;
		}
		if (!(new File(putObjectRequest.getFile()).exists())) {
			if (mLogHelper != null){
				mLogHelper.log(String.format("errorCode=%d", 11106));
			}
			return false;
		}
		if (Thread.currentThread().isInterrupted()) {
			return false;
		}
		if (mResolver!=null) {
			// Columns are read by position, so their order here fixes the indexes used below: 0
			// status, 1 upload_first, 2 and 3 image and video status, 4 base storage, 5 to 8 keys
			// and tokens, 9 scid.
			Cursor cursor = mResolver.query(UploaderProvider.CONTENT_URI, new String[] {
					"status", "upload_first",
					"image_upload_status","video_upload_status",
					"upload_base_storage","imagekey",
					"mediakey", "imagetoken",
					"mediatoken","upload_scid" }, pWhere,
					new String[] { putObjectRequest.getFile() }, null);
			boolean hasUploadComplate=false;
			// With no matching row, uploadId stays null and both status fields stay 0.
			if(cursor.moveToFirst()){
				int first=cursor.getInt(1);
				putObjectRequest.setUploadFirst(first);
				image_upload_status=cursor.getInt(2);
				video_upload_status=cursor.getInt(3);
				String baseStorage=cursor.getString(4);
				putObjectRequest.setBaseStorage(baseStorage);

				String imagekey=cursor.getString(5);
				String videokey=cursor.getString(6);
				String imagetoken=cursor.getString(7);
				String videotoken=cursor.getString(8);
				String scid=cursor.getString(9);
				if(mLogHelper!=null){
					mLogHelper.log("不是第一次上传,查询数据库scid="+scid+",imagekey="+imagekey+",videokey="+videokey);
				}
				uploadId = new UploadIdResult();
				uploadId.scid = scid;
				// The row's scid fills in the request only when the request has none, so an scid
				// already on the request wins.
				if(putObjectRequest.getScid()==null||putObjectRequest.getScid().equals("")){
					putObjectRequest.setScid(scid);
				}
				uploadId.imageKey = imagekey;
				uploadId.imageToken = imagetoken;
				uploadId.mediaKey = videokey;
				uploadId.mediaToken =videotoken;
				int status=cursor.getInt(0);
				if(status==UploaderProvider.STATUS_DONE){
					hasUploadComplate=true;
				}else{
					hasUploadComplate=false;
				}
			}
			cursor.close();
			if(hasUploadComplate){
				if(VUpload.isLog()){
					Log.e("[miaopai]UploadRunnable", "hasUploadComplate... true!!");
				}
				return true;
			}
		}
		// Starts the 60 s window checked by the try* helpers.
		mStartTime = System.currentTimeMillis();
		// An upload id already on the request skips the id and token steps and only picks a client
		// from the storage type.
		if (TextUtils.isEmpty(putObjectRequest.getUploadId())) {
			if (putObjectRequest.isQiniuStorage()) {
				//第一次上传获取token
				if(putObjectRequest.getUploadFirst() == 0){
					if(mLogHelper!=null){
						mLogHelper.log("第一次要去获取上传token");
					}
					uploadId = tryGetUploadId(3000);
				}else if(image_upload_status==200&&video_upload_status==200){
					//非第一次上传,第一次上传过程也不会进来
					if(mLogHelper!=null){
						mLogHelper.log("不是第一次上传,但是上传成功了,需要qiniu_callback");
					}
					s3 = new QiniuUploadClient();
					if(!doQniu_callbackNotupload(putObjectRequest.getScid())){
						if(mLogHelper!=null){
							mLogHelper.log("图片和视频已经上传成功,但是qiniu_callback失败");
						}
						return false;
					}
					ContentValues values = new ContentValues();
					values.put("status", UploaderProvider.STATUS_DONE);
					// Nothing in this run has set videoImageUrl yet, so upload_thumb is not
					// written here and INF_COMPLETE carries null URLs.
					if (videoImageUrl != null) {
						values.put("upload_thumb", videoImageUrl);
					}
					if (mResolver != null) {
						mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);
						;
					}
					onInfo(UploaderService.INF_COMPLETE, 0, videoImageUrl, mediaUrl);
					return mResolver != null;
				}else{
					// A stored image key means the earlier tokens can be refreshed. Exceptions are
					// swallowed, which leaves uploadId with the stored keys and tokens.
					if(uploadId.imageKey !=null &&!uploadId.imageKey.equals("")){
						if(mLogHelper!=null){
							mLogHelper.log("不是第一次上传,但是上传没成功成功了,需要刷新token"+"  putObjectRequest.getScid()="+putObjectRequest.getScid());
						}
						s3 = new QiniuUploadClient();
						try {
							uploadId = YixiaS3Client.refreshQiniuUploadToken(putObjectRequest.getScid(), uploadId);
						}catch(Exception e){
						}
					}else{
						if(mLogHelper!=null){
							mLogHelper.log("不是第一次上传,但是上传没成功成功了并且本地存储token为空,直接重新获取token");
						}
						// Without stored keys, a new upload id is fetched as on a first attempt.
						s3 = new QiniuUploadClient();
						try {
							uploadId = tryGetUploadId(3000);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
			} else {
				uploadId = tryGetUploadId(3000);
			}
			if (uploadId == null) {
				return false;
			}
		} else {
			// s3 is null on a fresh instance, so this picks the client for the request's storage
			// type.
			if (s3 == null) {
				if (putObjectRequest.isWeiboStorage()) {
					s3 = new SinaS3Client();
				} else if (putObjectRequest.isQiniuStorage()) {
					s3 = new QiniuUploadClient();
				} else {
					s3 = new YixiaS3Client();
				}
			}
		}
		if (s3 == null) {
			Log.e("[miaopai]UploadRunnable", "s3 == null!!!");
			if(mLogHelper!=null){
				mLogHelper.log("s3 == null!!!");
			}
			return false;
		}
		// The request's listener is attached to s3 before either path runs, since the Qiniu
		// progress handler reports through s3.onInfo.
		s3.setOnInfoListener(putObjectRequest.getOnInfoListener());
		s3.reset();

		if (putObjectRequest.isQiniuStorage()) {
		    Log.e("MM", "使用七牛上传");
			if(mLogHelper!=null){
				mLogHelper.log("使用七牛上传");
			}
			if (uploadId == null) {
				Log.e("[miaopai]UploadRunnable", "qiniu uploadId == null!!!");
				return false;
			}
			if (!uploadByQiniuForVideo(uploadId.scid,uploadId.imageKey, uploadId.imageToken, uploadId.mediaKey,
					uploadId.mediaToken, putObjectRequest.isWeiboweika())) {
				return false;
			}
		}else {
            Log.e("MM", "使用s3上传");
			if(mLogHelper!=null){
				mLogHelper.log("使用s3上传");
			}
			s3.beginUpload(putObjectRequest);
			if (VUpload.isLog()) {
				Log.e("[miaopai]UploadRunnable", "tryGetUploadId success!" + " partNumber:" + putObjectRequest.getPartNumber()
						+ " partSize:" + putObjectRequest.getPartSize());
			}
			if (Thread.currentThread().isInterrupted()) {
				return false;
			}
			// Covers the cover and the video parts; a false result also covers interruption and
			// timeouts.
			if (!tryUploadPartAll(putObjectRequest.getPartSize(), 3000)) {
				return false;
			}
			
			if (VUpload.isLog()) {
				Log.e("[miaopai]UploadRunnable", "tryUploadPartAll success!");
			}
			if (Thread.currentThread().isInterrupted()) {
				return false;
			}
			// If the merge fails while the thread is live and the network is up, INF_REUPLOAD is
			// sent and upload_number 0 is stored with STATUS_ERROR, so the stored part progress
			// starts over. With no network, the row is left for run's error update.
			UploadPartMergeResult mergeResult = tryMergeUploader(3000);
			if (mergeResult == null || !mergeResult.ok()) {
				if ((!Thread.currentThread().isInterrupted() && mContext!=null && UploaderService.isNetworkAvailable(mContext))) {
					onInfo(UploaderService.INF_REUPLOAD, 0, null, null);

					ContentValues values = new ContentValues();
					values.put("upload_number", 0);
					Log.e("yixiaupload", "uploadrunnable.uploadPartsInSeries() status =3 必须入库");
					values.put("status", UploaderProvider.STATUS_ERROR);
					if(mResolver!=null){
						mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);
					}else{
						return false;
					}
				}
				return false;
			}
			if (VUpload.isLog()) {
				Log.e("[miaopai]UploadRunnable", "tryMergeUploader success! img:" + mergeResult.img + " scid:"
						+ mergeResult.scid);
			}
			videoImageUrl = mergeResult.img;
			mediaUrl = mergeResult.media_url;
		}
		// Shared success end for both paths: the row is marked done with the thumbnail URL and
		// INF_COMPLETE is sent with both URLs. It returns false when there is no resolver.
		ContentValues values = new ContentValues();
		values.put("status", UploaderProvider.STATUS_DONE);
		values.put("upload_thumb", videoImageUrl);
		if(mResolver!=null){
			mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);;
		}
		onInfo(UploaderService.INF_COMPLETE, 0, videoImageUrl, mediaUrl);
		return mResolver != null;
	}

	/**
	 * Forwards to the request's listener when both exist; with no listener the event is dropped.
	 */
	private void onInfo(int id, long ext, Object ext1, Object ext2) {
		if (putObjectRequest != null && putObjectRequest.getOnInfoListener() != null) {
			putObjectRequest.getOnInfoListener().onInfo(id, ext, ext1, ext2);
		}
	}

	private void onError(int id, long ext) {
		if (putObjectRequest != null && putObjectRequest.getOnErrorListener() != null) {
			putObjectRequest.getOnErrorListener().onError(id, ext);
		}
	}

	/**
	 * Asks the server to change the video's status and returns the result only when it is ok. A
	 * non-ok result is retried only if it says retry() and the thread is live with network; an
	 * exception is retried whenever the thread is live with network. Each retry sleeps twice tryMS
	 * and recurses with the doubled value, so 3000 gives waits of 6, 12 and 24 s and so on. There
	 * is no timeout clock here, so retries go on while those conditions hold; otherwise it returns
	 * null.
	 */
	public static UploadModifyResult tryModifyStatus(long tryMS, Context context, String scid, int status,
			String title, String location, String locationText,String topic) {
		try {
			UploadModifyResult result = YixiaS3Client.modifyUploaderVideoStatus(scid, status, title, location,
					locationText,topic);
			if (result != null) {
				// Being static, it opens and closes its own log helper for each logged result.
				UploadLogHelper mLogHelper = new UploadLogHelper("log_upload.log");
				mLogHelper.start();
				mLogHelper.log(result.buildLog());
				mLogHelper.stop();
				if (result.ok()) {
					return result;
				} else if (result.retry()&& !Thread.currentThread().isInterrupted()
						&& (context!=null&&UploaderService.isNetworkAvailable(context))) {
					SystemClock.sleep(tryMS * 2);
					return tryModifyStatus(tryMS * 2, context, scid, status, title, location,locationText,topic);
				}
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
				UploadLogHelper mLogHelper = new UploadLogHelper("log_upload.log");
				mLogHelper.start();
				mLogHelper.log(String.format(
						"method=tryModifyStatus&errorMessage=%s&scid=%s&status=%d&title=%s&location=%s&locationText=%s",
						e.getMessage(), scid, status, title, location, locationText));
				mLogHelper.stop();
			}
			if ((context!=null&&UploaderService.isNetworkAvailable(context))&&!Thread.currentThread().isInterrupted()) {
				SystemClock.sleep(tryMS * 2);
				return tryModifyStatus(tryMS * 2, context, scid, status, title, location,locationText,topic);
			}
		}
		return null;
	}

	/**
	 * Same retry pattern as tryModifyStatus, applied to YixiaS3Client.removeUploadVideo; it
	 * returns the ok result or null.
	 */
	public static UploadRemoveResult tryRemoveUploader(long tryMS, Context context, String scid, int upload_time,
			long upload_size, long file_size) {
		try {
			UploadRemoveResult result = YixiaS3Client.removeUploadVideo(scid, upload_time, upload_size, file_size);
			if (result != null) {
				UploadLogHelper mLogHelper = new UploadLogHelper("log_upload.log");
				mLogHelper.start();
				mLogHelper.log(result.buildLog());
				mLogHelper.stop();
				if (result.ok()) {
					return result;
				} else if (result.retry() && !Thread.currentThread().isInterrupted()
						&& (context!=null&&UploaderService.isNetworkAvailable(context))) {
					SystemClock.sleep(tryMS * 2);
					return tryRemoveUploader(tryMS * 2, context, scid, upload_time, upload_size, file_size);
				}
			}
		} catch (Exception e) {
			if (e != null) {
				UploadLogHelper mLogHelper = new UploadLogHelper("log_upload.log");
				mLogHelper.start();
				mLogHelper.log(String.format(
						"method=tryRemoveUploader&errorMessage=%s&scid=%s&upload_time=%d",
						e.getMessage(), scid, upload_time));
				mLogHelper.stop();
				e.printStackTrace();
			}
			if ((context!=null&&UploaderService.isNetworkAvailable(context))&&!Thread.currentThread().isInterrupted()) {
				SystemClock.sleep(tryMS * 2);
				return tryRemoveUploader(tryMS * 2, context, scid, upload_time, upload_size, file_size);
			}
		}
		return null;
	}

	/**
	 * Asks s3 to merge the uploaded parts, passing the file length and the time since the request
	 * started in seconds, so 12500 ms gives 12.5. Retries follow the doubling pattern while the
	 * thread is live and the network is up, bounded by the shared 60 s clock. It returns the ok
	 * result or null.
	 */
	private UploadPartMergeResult tryMergeUploader(long tryMS) {
		float upload_time = (System.currentTimeMillis() - putObjectRequest.getStartTime()) / 1000f;
		try {
			UploadPartMergeResult result = s3.mergeUploadParts(putObjectRequest.getScid(), 1,
					new File(putObjectRequest.getFile()).length(), upload_time, putObjectRequest);
			if (checkRequestTimeoutFaild("tryMergeUploader", result)) {
				return null;
			}
			if (result != null) {
				if (mLogHelper != null) {
					mLogHelper.log(result.buildLog());
				}
				if (result.ok()) {
					return result;
				} else if (result.retry() && !Thread.currentThread().isInterrupted()
						&& (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
					SystemClock.sleep(tryMS * 2);
					return tryMergeUploader(tryMS * 2);
				}
			}
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
				if (mLogHelper != null) {
					mLogHelper.log(String.format(
							"method=tryMergeUploader&errorMessage=%s&scid=%s&trans=1&upload_time=%s",
							e.getMessage(), putObjectRequest.getScid(), upload_time + ""));
				}
			}
			if (checkRequestTimeoutFaild("tryMergeUploader", null))
				return null;
			if ((mContext!=null&&UploaderService.isNetworkAvailable(mContext))&&!Thread.currentThread().isInterrupted()) {
				SystemClock.sleep(tryMS * 2);
				return tryMergeUploader(tryMS * 2);
			}
		}
		return null;
	}

	/**
	 * Uploads the cover as part 0 and then each video part from requestFactory, recording
	 * upload_number and status after every part. It returns true at once when the row records both
	 * steps as done, and returns false on any failed request, on interruption, or when there is no
	 * resolver.
	 */
	private boolean tryUploadPartAll(long optimalPartSize, long tryMS) {
		if (image_upload_status == 200
				&& video_upload_status == 200) {
			return true;
		}
		UploadPartRequestFactory requestFactory = new UploadPartRequestFactory(putObjectRequest, optimalPartSize);
		if (VUpload.isLog()) {
			Log.e("[miaopai]UploadRunnable", "[tryUploadPartAll]part count:" + requestFactory.getPartCount() + " partNumber:"
					+ putObjectRequest.getPartNumber() + " offset:" + requestFactory.getOffset() + " partSize:"
					+ requestFactory.getPartSize());
		}
		int partTotalCount = requestFactory.getPartCount();
		while (requestFactory.hasMoreRequests()) {
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
			// The cover goes first only when no part has been sent and the row has no image
			// status; in every other case the loop goes to the video branch.
			if (putObjectRequest.getPartNumber() == 0 && image_upload_status==0) {// 图片
				Log.e("[miaopai][UploadRunnable]", "------------------------------\nbegin upload cover:"
						+ putObjectRequest.getCoverPath());
				UploadPartRequest coverRequest = new UploadPartRequest();
				coverRequest.withFile(putObjectRequest.getCoverPath());
				coverRequest.withPartSize(new File(putObjectRequest.getCoverPath()).length());
				coverRequest.withPartNumber(0);
				coverRequest.setMd5(FileUtils.calculateMD5(new File(coverRequest.getFile())));
				UploadPartRequestResult info0 = tryGetUploadPartInfo(coverRequest, 0, 3000, partTotalCount);
				if (info0 == null) {
					return false;
				}
				// restart 1 makes the loop renew the upload id, reset the factory and the part
				// number to 0, and start again from the cover.
				if (info0.restart == 1) {
					if (tryRefreshUploadId(3000) != null) {
						requestFactory.reset();
						putObjectRequest.setPartNumber(0);
						continue;
					} else {
						return false;
					}
				}
				UploadPartResult result0 = tryUploadPart(info0, 3000, 0, partTotalCount);
				if (result0 == null || !result0.ok()) {
					return false;
				}
				// After the cover, part 1 is the next to send, and the factory is moved to it
				// below.
				putObjectRequest.setPartNumber(1);
				onInfo(UploaderService.INF_COMPLETE_PART, 0, putObjectRequest, null);

				ContentValues values = new ContentValues();
				values.put("upload_number", putObjectRequest.getPartNumber());
				values.put("status", UploaderProvider.STATUS_ING);
				if(result0.ok()){
					values.put(IMAGE_UPLOAD_STATUS, 200);
				}
				if(mResolver!=null){
					mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);
				}else{
					return false;
				}
				requestFactory.setPartNumber(1);
			} else {// 视频
				// video_upload_status 0 sends the next part; 200 means the video finished in an
				// earlier run.
				if (video_upload_status == 0) {
					UploadPartRequest row = requestFactory.getNextUploadPartRequest();
					row.setMd5(FileUtils.calculateMD5(new File(row.getFile())));
					UploadPartRequestResult info = tryGetUploadPartInfo(row, row.getPartNumber(), 3000, partTotalCount);
					if (info == null) {
						return false;
					}
					if (info.restart == 1) {
						if (VUpload.isLog()) {
							Log.e("[miaopai][UploadRunnable]", "restart...");
						}
						if (tryRefreshUploadId(3000) != null) {
							requestFactory.reset();
							putObjectRequest.setPartNumber(0);
							continue;
						} else {
							return false;
						}
					}
					Log.e("[miaopai]UploadResult", "info.md5" + info.md5);
					UploadPartResult result = tryUploadPart(info, row, 3000, partTotalCount);
					if (result == null) {
						return false;
					}
					if (result.ok()) {
					} else {
						return false;
					}
					// The request's part number tracks the last part that succeeded and is saved
					// as upload_number.
					putObjectRequest.setPartNumber(row.getPartNumber());
					onInfo(UploaderService.INF_COMPLETE_PART, row.getPartNumber(), putObjectRequest, null);
					ContentValues values = new ContentValues();
					values.put("upload_number", putObjectRequest.getPartNumber());
					values.put("status", UploaderProvider.STATUS_ING);
					if(mResolver!=null){
						mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);
					}else{
						return false;
					}
				}else if(video_upload_status == 200){
					return true;
				}
				// After the last part, the row records the video step as done, so a later run
				// skips the part uploads once the cover is also recorded.
				if (!requestFactory.hasMoreRequests()) {
					ContentValues values = new ContentValues();
					values.put("video_upload_status", 200);
					if(mResolver!=null){
						mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);;
					}else{
						return false;
					}
				}
			}
		}
		// Leaving the loop through interruption returns false; an exhausted factory returns true.
		return Thread.currentThread().isInterrupted() ? false : true;
	}

	/**
	 * Asks s3 where and how to send one part and stamps the reply with the part's MD5 for the
	 * later put. Non-ok results that allow it, and exceptions, are retried with the doubling
	 * pattern under the shared 60 s clock. It returns the ok result or null.
	 */
	private UploadPartRequestResult tryGetUploadPartInfo(UploadPartRequest row, int partNumber, long tryMS,
			int partCount) {
		try {
			UploadPartRequestResult info = s3.getUploadPartInfo(row, putObjectRequest.getScid(),partNumber);
			info.md5 = row.getMd5();
			if (checkRequestTimeoutFaild("tryGetUploadPartInfo." + partNumber, info))
				return null;
			if (info != null) {
				if (mLogHelper != null) {
					mLogHelper.log(info.buildLog());
				}
				if (info.ok()) {
					return info;
				} else if (info.retry() && !Thread.currentThread().isInterrupted()
						&& (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
					SystemClock.sleep(tryMS * 2);
					return tryGetUploadPartInfo(row, partNumber, tryMS * 2, partCount);
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (mLogHelper != null) {
					mLogHelper.log(String.format(
							"method=tryGetUploadPartInfo&errorMessage=%s&scid=%s&partNumber=%d&partCount=%d",
							e.getMessage(), putObjectRequest.getScid(), partNumber, partCount));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeoutFaild("tryGetUploadPartInfo." + partNumber, null))
				return null;
			if (!Thread.currentThread().isInterrupted() && (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
				SystemClock.sleep(tryMS * 2);
				return tryGetUploadPartInfo(row, partNumber, tryMS * 2, partCount);
			}
		}
		return null;
	}

	/**
	 * Sends one video part. A result is returned when it is ok with an ETag matching the MD5, or
	 * when it is not retryable even if not ok, so the caller must still check ok(). Other results
	 * and exceptions are retried with doubled waits under the shared clock, and an interrupted
	 * thread logs and gets null.
	 */
	private UploadPartResult tryUploadPart(UploadPartRequestResult info, UploadPartRequest row, long tryMS,
			int partCount) {
		try {
			UploadPartResult result = s3.putUploadPart(info, row, contentType, info.md5);
			if (checkRequestTimeoutFaild("tryUploadPart", result))
				return null;
			if (result != null) {
				if (mLogHelper != null) {
					mLogHelper.log(result.buildLog());
				}
				if (!Thread.currentThread().isInterrupted()) {
					if ((result.ok() && result.isEtag(info.md5)) || (!result.retry())) {
						return result;
					} else if (!Thread.currentThread().isInterrupted()
								&& (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
						SystemClock.sleep(tryMS * 2);
						return tryUploadPart(info, row, tryMS * 2, partCount);
					}
				} else {
					mLogHelper.log(String.format("method=tryUploadPart&message=currentThread interrupted&partNumber=%d",
							row.getPartNumber()));
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (mLogHelper != null) {
					mLogHelper.log(String.format("method=tryUploadPart&errorMessage=%s&partNumber=%d", e.getMessage(),
							row.getPartNumber()));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeoutFaild("tryUploadPart", null))
				return null;
			if (!Thread.currentThread().isInterrupted() && (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
				SystemClock.sleep(tryMS * 2);
				return tryUploadPart(info, row, tryMS * 2, partCount);
			}
		}
		return null;
	}

	/**
	 * Cover counterpart of the part put: it sends the whole cover file to host plus uploadUrl from
	 * the part info, with the same accept and retry rules. A null result is logged and gives null.
	 */
	private UploadPartResult tryUploadPart(UploadPartRequestResult info, long tryMS, int partNumber, int partCount) {
		try {
			UploadPartResult result = s3.putUploadFile(info.uploadId, info.host + info.uploadUrl,
					putObjectRequest.getCoverPath(), info.md5);
			if (checkRequestTimeoutFaild("tryUploadPart." + partNumber, result))
				return null;
			if (result != null) {
				if (mLogHelper != null) {
					mLogHelper.log(result.buildLog());
				}
				if (!Thread.currentThread().isInterrupted()) {
					if ((result.ok() && result.isEtag(info.md5)) || (!result.retry())) {
						return result;
					} else if (!Thread.currentThread().isInterrupted()
							&& (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
						SystemClock.sleep(tryMS * 2);
						return tryUploadPart(info, tryMS * 2, partNumber, partCount);
					}
				} else {
					mLogHelper.log(String.format("method=tryUploadPart&message=currentThread interrupted&partNumber=%d",
							partNumber));
				}
			} else {
				if (mLogHelper != null) {
					mLogHelper.log(String.format("method=tryUploadPart&putUploadFile=null&partNumber=%d", partNumber));
				}
			}
		} catch (Exception e) {
			Log.e("[miaopai]UploadRunnable", "[tryUploadPart]Exception..." + e);
			if (e != null) {
				e.printStackTrace();
				if (mLogHelper != null) {
					mLogHelper.log(String.format("method=tryUploadPart&errorMessage=%s&partNumber=%d", e.getMessage(),
							partNumber));
				}
			}
			if (checkRequestTimeoutFaild("tryUploadPart." + partNumber, null))
				return null;
			if (!Thread.currentThread().isInterrupted() && (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
				SystemClock.sleep(tryMS * 2);
				return tryUploadPart(info, tryMS * 2, partNumber, partCount);
			}
		}
		return null;
	}

	/**
	 * Renews the upload id through s3 and needs s3 to be set already. On ok it copies server, scid
	 * and id into the request, sends INF_STARTING, and saves them to the row with STATUS_ING.
	 * Retries follow the doubling pattern under the shared clock.
	 */
	private UploadIdResult tryRefreshUploadId(long tryMS) {
		try {
			if(s3==null){
				return null;
			}
			UploadIdResult uploadId = s3.refreshUploadId(putObjectRequest.getScid(), null);
			if (checkRequestTimeoutFaild("tryRefreshUploadId", uploadId))
				return null;
			if (uploadId != null) {
				if (mLogHelper != null) {
					mLogHelper.log(uploadId.buildLog());
				}
				if (uploadId.ok()) {
					putObjectRequest.setServer(uploadId.server);
					putObjectRequest.setScid(uploadId.scid);
					putObjectRequest.setUploadId(uploadId.uploadId);
					if (s3 == null) {
						if (putObjectRequest.isWeiboStorage()) {
							s3 = new SinaS3Client();
						} else if (putObjectRequest.isQiniuStorage()) {
							s3 = new QiniuUploadClient();
						} else {
							s3 = new YixiaS3Client();
						}
					}
					onInfo(UploaderService.INF_STARTING, 0, putObjectRequest, null);

					ContentValues values = new ContentValues();
					values.put("upload_id", uploadId.uploadId);
					values.put("upload_scid", uploadId.scid);
					values.put("upload_server", uploadId.server);
					values.put("status", UploaderProvider.STATUS_ING);
					if(mResolver!=null){
						mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);
					}else{
						return null;
					}
					return uploadId;
				} else if (uploadId.retry() && !Thread.currentThread().isInterrupted()
						&& (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
					SystemClock.sleep(tryMS * 2);
					return tryRefreshUploadId(tryMS * 2);
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (mLogHelper != null) {
					mLogHelper.log(String.format("method=tryRefreshUploadId&errorMessage=%s", e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeoutFaild("tryRefreshUploadId", null))
				return null;
			if (!Thread.currentThread().isInterrupted() && (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
				SystemClock.sleep(tryMS * 2);
				return tryRefreshUploadId(tryMS * 2);
			}
		}
		return null;
	}

	/**
	 * Requests a new upload id for the request and content type. On ok it copies base storage,
	 * server, scid, id and chunk size into the request, creates s3 for the storage type if none
	 * exists, and sends INF_STARTING. It then saves the values to the row, adding Qiniu keys and
	 * tokens only when an image key came back. With no resolver it returns null even after
	 * success.
	 */
	private UploadIdResult tryGetUploadId(long tryMS) {
		try {
			UploadIdResult result = YixiaS3Client.createUploadId(putObjectRequest, contentType);
			if (checkRequestTimeoutFaild("tryGetUploadId", result))
				return null;
			if (result != null) {
				if (mLogHelper != null) {
					mLogHelper.log(result.buildLog());
				}
				Log.e("[UploadRunnable]", "tryGetUploadId... == ok ? " + result.ok());
				if (result.ok()) {
					putObjectRequest.setBaseStorage(result.base_storage);
					putObjectRequest.setServer(result.server);
					putObjectRequest.setScid(result.scid);
					putObjectRequest.setUploadId(result.uploadId);
					putObjectRequest.setPartSize(result.getChunkSize());

					if (s3 == null) {
						if (putObjectRequest.isWeiboStorage()) {
							s3 = new SinaS3Client();
						} else if (putObjectRequest.isQiniuStorage()) {
							s3 = new QiniuUploadClient();
						} else {
							s3 = new YixiaS3Client();
						}
					}
					onInfo(UploaderService.INF_STARTING, 0, putObjectRequest, null);
					ContentValues values = new ContentValues();
					values.put("upload_part_size", result.getChunkSize());
					values.put("upload_id", result.uploadId);
					values.put("upload_scid", result.scid);
					values.put("upload_server", result.server);
					values.put("upload_base_storage", result.base_storage);
					values.put("status", UploaderProvider.STATUS_ING);

					if(result.imageKey !=null &&!result.imageKey.equals("")){
						values.put("imagekey", result.imageKey);
						values.put("mediakey", result.mediaKey);
						values.put("imagetoken", result.imageToken);
						values.put("mediatoken", result.mediaToken);
					}
					if(mResolver!=null){
						int i=mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);
						if(mLogHelper!=null){
							mLogHelper.log("插入数据库返回值i="+i);
						}
					} else {
						return null;
					}
					return result;
				} else if (result.retry() && !Thread.currentThread().isInterrupted()
						&& (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
					SystemClock.sleep(tryMS * 2);
					return tryGetUploadId(tryMS * 2);
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (mLogHelper != null) {
					mLogHelper.log(String.format("method=tryGetUploadId&errorMessage=%s", e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeoutFaild("tryGetUploadId", null))
				return null;
			if (!Thread.currentThread().isInterrupted() && (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
				SystemClock.sleep(tryMS * 2);
				return tryGetUploadId(tryMS * 2);
			}
		}
		return null;
	}
	/**
	 * Refreshes the Qiniu keys and tokens for an scid, judging success by status 200 rather than
	 * ok(). On success, scid and server update the request, and also the row when not empty; base
	 * storage is stored as qiniu, and keys and tokens are stored when an image key came back. A
	 * non-200 status returns null without retry; only exceptions are retried, with the doubling
	 * pattern under the shared clock.
	 */
	private UploadIdResult tryRefreshQiniuUploadToken(String scid,UploadIdResult uploadId,long tryMS){

		UploadIdResult result = null;
		try {
			result = YixiaS3Client.refreshQiniuUploadToken(scid, uploadId);
			if(mLogHelper!=null){
				mLogHelper.log("tryRefreshQiniuUploadToken 刷新token.scid=  " +scid);
			}
			if (checkRequestTimeoutFaild("tryGetUploadId", result)){
				if(mLogHelper!=null){
					mLogHelper.log("tryRefreshQiniuUploadToken 刷新token 超时");
				}
				return null;
			}
			if (result != null) {
				if (mLogHelper != null) {
					mLogHelper.log(result.buildLog());
				}
				Log.e("[UploadRunnable]", "tryGetUploadId... == ok ? " + result.ok());
				if (result.status == 200) {
					putObjectRequest.setServer(result.server);
					putObjectRequest.setScid(result.scid);
					if (s3 == null) {
						s3 = new QiniuUploadClient();
					}

					if(mLogHelper!=null){
						if(result.imageKey == null){
							mLogHelper.log("tryRefreshQiniuUploadToken 刷新token 成功但是uploadId.imageKey==null(刷新token失败) ");
						}else{
							mLogHelper.log("tryRefreshQiniuUploadToken 刷新token 成功但是uploadId.imageKey="+
									result.imageKey+",mediaKey="+result.mediaKey);
						}
					}
					onInfo(UploaderService.INF_STARTING, 0, putObjectRequest, null);
					ContentValues values = new ContentValues();
					if (!(result.scid ==null) && !result.scid.equals("")) {
						values.put("upload_scid", result.scid);
					}
					if (!(result.server ==null) && !result.server.equals("")) {
						values.put("upload_server", result.server);
					}
					values.put("upload_base_storage", "qiniu");
					values.put("status", UploaderProvider.STATUS_ING);

					if(result.imageKey != null && !result.imageKey.equals("")){
						values.put("imagekey", result.imageKey);
						values.put("mediakey", result.mediaKey);
						values.put("imagetoken", result.imageToken);
						values.put("mediatoken", result.mediaToken);
					}
					if(mResolver!=null){
						mResolver.update(UploaderProvider.CONTENT_URI, values, pWhere, pArgs);
					}else{
						if(mLogHelper!=null){
							mLogHelper.log("tryRefreshQiniuUploadToken 刷新token 数据库操作异常");
						}
						return null;
					}
					return result;
				}else{
					if (mLogHelper != null) {
						mLogHelper.log("tryRefreshQiniuUploadToken 刷新token失败,status=" + result.status);
					}
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (mLogHelper != null) {
					mLogHelper.log(String.format("method=tryGetUploadId&errorMessage=%s", e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkRequestTimeoutFaild("tryGetUploadId", null)){
				if(mLogHelper!=null){
					mLogHelper.log("tryRefreshQiniuUploadToken 刷新token 超时");
				}
				return null;
			}
			if (!Thread.currentThread().isInterrupted() && (mContext!=null&&UploaderService.isNetworkAvailable(mContext))) {
				SystemClock.sleep(tryMS * 2);
				result=tryRefreshQiniuUploadToken(scid, uploadId, tryMS * 2);
				return result;
			}
		}
		return null;
	}

	/**
	 * Only a call with mayInterruptIfRunning stops anything, and then only through the flags set
	 * by stopRun; the thread is not interrupted here.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		if (mayInterruptIfRunning) {
			stopRun();
			return true;
		}
		return false;
	}
	/**
	 * These Future methods return fixed values and do not follow the upload; completion and errors
	 * reach callers through the request's listeners.
	 */
	public Object get() throws InterruptedException, ExecutionException {
		return null;
	}
	public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return null;
	}
	public boolean isCancelled() {
		return false;
	}
	public boolean isDone() {
		return false;
	}
}

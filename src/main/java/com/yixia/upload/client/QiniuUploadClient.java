/*
 * Uploads a video file and its cover in parts or as one file, and reports speed and percent
 * progress while doing so. getUploadPartInfo builds the GET that asks for a part's upload address
 * and computes the part's MD5. putUploadPart and putUploadFile then POST the bytes, and their send
 * callbacks add each written buffer to mUploadedSize. beginUpload fixes the total length and the
 * resume baseline and starts a one-second Handler tick on the main looper; each tick turns the
 * growth of mUploadedSize into speed and percent through onInfo. endUpload stops the tick, and
 * token refresh and part merging go to inherited methods.
 */
package com.yixia.upload.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yixia.upload.VUpload;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadIdResult;
import com.yixia.upload.model.UploadPartMergeResult;
import com.yixia.upload.model.UploadPartRequest;
import com.yixia.upload.model.UploadPartRequestResult;
import com.yixia.upload.model.UploadPartResult;
import com.yixia.upload.service.UploaderService;
import com.yixia.upload.util.FileUtils;
import com.yixia.upload.util.HttpRequest;
import com.yixia.upload.util.NetworkUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

public class QiniuUploadClient extends YixiaS3Client {
	private UploadHanlder mHandler;
	/**
	 * Read on the main looper by the tick to decide whether to reschedule. It is volatile so a
	 * write made on another thread is seen there.
	 */
	private volatile boolean mStopUpladed;
	private int mUploadSpeed;
	/**
	 * mUploadedSize grows from the send callbacks, mPreUploadedSize holds its value at the
	 * previous tick, and mUploadFileLength is cover plus video size. All three are int, so totals
	 * are assumed to stay below Integer.MAX_VALUE, about 2 GB.
	 */
	private int mUploadedSize = 0, mPreUploadedSize = 0, mUploadFileLength = 0;
	private String filePath;

	/**
	 * 刷新七牛上传凭证
	 * 
	 * @param scid
	 * @param _oldUploadIdResult
	 * @return
	 * @throws Exception
	 */
	@Override
	public UploadIdResult refreshUploadId(String scid, UploadIdResult _oldUploadIdResult) throws Exception {
		// Delegates to the inherited Qiniu token refresh instead of the default refreshUploadId
		// that SinaS3Client keeps.
		return refreshQiniuUploadToken(scid, _oldUploadIdResult);
	}

	/**
	 * 合并分块
	 * 
	 * @throws JSONException
	 */
	@Override
	public UploadPartMergeResult mergeUploadParts(String uploadId, int partNumber, long fileSize, float uploadtime, PutObjectRequest _putObjectRequest) throws JSONException {
		return super.mergeUploadParts(uploadId, partNumber, fileSize, uploadtime, _putObjectRequest);
	}

	/**
	 * 获取上传分块信息
	 * 
	 * @throws HttpRequest.HttpRequestException
	 * @throws JSONException
	 */
	@Override
	public UploadPartRequestResult getUploadPartInfo(UploadPartRequest partUploadRequest,
			String upload_id, int number) throws HttpRequest.HttpRequestException, JSONException {
		long startTimeMills = System.currentTimeMillis();
		// Credentials, scid, part number and token go into the query string. The param map repeats
		// token, scid and number and adds size, MD5, MIME type and network name.
		String url = String.format(
				"%s/video/block_url.json?source=%s&access_token=%s&scid=%s&number=%d&token=%s",
				Constants.S3_HOSTNAME, VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(), upload_id, number,
				VUpload.getUserToken());
		HashMap<String, Object> param = new HashMap<String, Object>(10);
		param.put("token", VUpload.getUserToken()); // 通参
		param.put("scid", upload_id); // UploadId
		param.put("number", number); // Part的Number
		String mimeType = FileUtils.getFileType(partUploadRequest.getFile());
		File file = new File(partUploadRequest.getFile());
		param.put("part_size", partUploadRequest.getPartSize());
		// Part 0 is hashed over the whole file, and any other part only over its own byte range.
		// Offset and size are cast to int, so ranges must lie below 2 GB. For example, part 2 at
		// offset 2097152 with size 1048576 hashes bytes 2097152 through 3145727.
		String partMd5 = partUploadRequest.getPartNumber() == 0 ? FileUtils
				.calculateMD5(file) : FileUtils.calculateMD5(file,
				(int) partUploadRequest.getFileOffset(),
				(int) partUploadRequest.getPartSize());
		param.put("part_md5", partMd5);
		param.put("mime_type", mimeType);
		param.put("network", NetworkUtils.getNetworkTypeNameEx(VUpload
				.getContext()));
		// The request is only built here, with a 10 s connect timeout. It is returned inside the
		// result together with the URL, method, start time, params and MD5.
		HttpRequest request = HttpRequest.get(url, param, false)
				.connectTimeout(10 * 1000)
				.contentType(mimeType);
		return new UploadPartRequestResult(request, url, "GET",
				startTimeMills, param, partMd5);
	}
	
	@Override
	public UploadPartResult putUploadFile(
			String uploadId, String uploadToken, String filePath, String fileHash) throws Exception {
		final long startTimeMills = System.currentTimeMillis();// 请求开始时间
		// The upload token itself is the POST target URL, and the result is tagged with it.
		final UploadPartResult result = new UploadPartResult(uploadToken,
				"POST", startTimeMills);
		HashMap<String, String> headers = new HashMap<String, String>();
		String mimeType = FileUtils.getFileType(filePath);
		headers.put("Content-MD5", fileHash);
		headers.put("Content-Type", mimeType);
		// Content-Length is the whole file size and Content-MD5 is the hash the caller passed in,
		// which matches the send below starting at offset 0.
		headers.put("Content-Length", String.valueOf(FileUtils.getFileSize(filePath)));
		
		HashMap<String, String> param = new HashMap<String, String>(10);
		param.put("source", VUpload.getSinaConsumerKey());
		param.put("access_token",
				VUpload.getSinaAccessToken());
		param.put("token", VUpload.getUserToken()); // 用户token
		param.put("uploadId", uploadId); // uploadId
		final HttpRequest request = HttpRequest.post(uploadToken,
				param, false)
				.connectTimeout(10 * 1000).headers(headers);
		// Sends from offset 0 with length -1, where putUploadPart passes a part size. Every buffer
		// written is added to mUploadedSize for the progress tick.
		request.send(new File(filePath), 0,
				-1, new HttpRequest.OnReceiveProgress() {
					@Override
					public void sendBuffSize(int buffSize) {
						mUploadedSize += buffSize;
					}
				});
		// Status, body and ETag are copied into the result after send returns. Nothing in this
		// method checks the status code.
		result.httpCode = request.code();
		result.updateHttpBody(request.body());
		result.etag = request.header("ETag");
		return result;
	}

	/**
	 * 提交文件流至分割块存储
	 * 
	 * @param partRequest
	 *            分块上传地址信息
	 * @param _partUploadRequest
	 *            分块信息（文件路径、偏移、大小）
	 * @param mimeType
	 * @param part_md5_hex
	 * @throws Exception
	 */
	@Override
	public UploadPartResult putUploadPart(
			UploadPartRequestResult partRequest,
			UploadPartRequest _partUploadRequest, String mimeType,
			String part_md5_hex) throws Exception {
		final long startTimeMills = System.currentTimeMillis();// 请求开始时间
		String uploadId = partRequest.uploadId;
		// The part's target is the host plus the uploadUrl carried in the part-info result.
		String putRequestURL = partRequest.host	+ partRequest.uploadUrl;
		int partNumber = _partUploadRequest.getPartNumber();
		String file = _partUploadRequest.getFile();
		long offset = _partUploadRequest.getFileOffset();
		// Part size is narrowed to int once and reused for Content-Length, the query param and the
		// send length.
		int partSize = (int) _partUploadRequest.getPartSize();
		final UploadPartResult result = new UploadPartResult(putRequestURL,
				"POST", startTimeMills);
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-MD5", part_md5_hex);
		headers.put("Content-Type", mimeType);
		headers.put("Content-Length", String.valueOf(partSize));
		
		HashMap<String, Object> param = new HashMap<String, Object>(
				10);
		param.put("source", VUpload.getSinaConsumerKey());
		param.put("access_token",
				VUpload.getSinaAccessToken());
		param.put("token", VUpload.getUserToken()); // 用户token
		param.put("uploadId", uploadId); // uploadId
		param.put("partNumber", partNumber); // partNumber从0开始
		param.put("partSize", partSize); // 当前数据块的大小
		Log.e("[SinaS3Client]","putUploadFile...." + "1"
				+ " offset:" + offset + " partNumber:" + partNumber
				+ " size:" + partSize + file);
		HttpRequest request = HttpRequest.post(putRequestURL, param,
				false).connectTimeout(10 * 1000)
				.headers(headers);
		// Sends partSize bytes starting at offset. Written buffers feed the same mUploadedSize
		// counter that putUploadFile uses.
		request.send(new File(file), (int) offset, partSize,
				new HttpRequest.OnReceiveProgress() {
					@Override
					public void sendBuffSize(int buffSize) {
						mUploadedSize += buffSize;
					}
				});
		result.httpCode = request.code();
		result.updateHttpBody(request.body());
		result.etag = request.header("ETag");
		return result;
	}

	@Override
	public void beginUpload(PutObjectRequest _putObjectRequest) {
		if (_putObjectRequest != null) {
			// Totals and counters are set only when no tick handler exists yet. A later
			// beginUpload on the same client keeps the old total and counts and only restarts the
			// tick.
			if (mHandler == null) {
				int coverFileSize = (int) FileUtils.getFileSize(_putObjectRequest.getCoverPath());
				int videoFileSize = (int) FileUtils.getFileSize(_putObjectRequest.getFile());
				mUploadFileLength = coverFileSize + videoFileSize;
				int resumeBeginPartNumber = _putObjectRequest.getPartNumber(); // 记录的中断的上传是从0开始的
				
				mUploadedSize = 0;
				mPreUploadedSize = 0;
				// Resume baseline: part 0 counts as the cover size, and each further completed
				// part as one partSize. For example, with a cover of 40000, partSize 1048576 and a
				// resume at part 3, the baseline is 40000 + 2*1048576 = 2137152 bytes already
				// done.
				if (resumeBeginPartNumber > 0) {							
					mUploadedSize = mUploadedSize + coverFileSize;
					// The previous-tick count gets the same baseline, so the first tick reports
					// only newly sent bytes as speed, not the resumed ones.
					mPreUploadedSize = mPreUploadedSize + coverFileSize;
					if(resumeBeginPartNumber > 1) {
						mUploadedSize = mUploadedSize + _putObjectRequest.getPartSize() * (resumeBeginPartNumber -1);
						mPreUploadedSize = mPreUploadedSize + _putObjectRequest.getPartSize() * (resumeBeginPartNumber -1);
					}
				}
				
				// The handler runs on the main looper, so every onInfo call from the tick runs on
				// the UI thread.
				mHandler = new UploadHanlder(this, Looper.getMainLooper());
			}
			mStopUpladed = false;
			// Pending ticks are cleared first so that a repeated beginUpload does not start a
			// second chain, which would tick twice a second and split the counts.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	public void endUpload() {
		// Setting the flag stops a tick that is already running from queuing another, and
		// removeMessages drops the tick already queued.
		mStopUpladed = true;
		mHandler.removeMessages(0);
	}

	private static class UploadHanlder extends Handler {
		/**
		 * A weak reference lets queued ticks avoid keeping the client alive. Once the client is
		 * collected, a tick does nothing and queues no successor, which ends the chain.
		 */
		private WeakReference<QiniuUploadClient> mSinaS3Client;

		public UploadHanlder(QiniuUploadClient _client, Looper _Looper) {
			super(_Looper);
			mSinaS3Client = new WeakReference<QiniuUploadClient>(_client);

		}

		@Override
		public void handleMessage(Message msg) {
			QiniuUploadClient sinaS3Client = mSinaS3Client.get();
			if (sinaS3Client != null) {
				// This is the bytes counted since the previous tick, whose count then becomes the
				// new baseline. Negative values clamp to 0.
				int uploadedSize = sinaS3Client.mUploadedSize;
				// For example, counts of 300000 at the previous tick and 550000 now give 250000
				// bytes for this one-second tick.
				int speedBps = uploadedSize - sinaS3Client.mPreUploadedSize;
				sinaS3Client.mPreUploadedSize = uploadedSize;
				if (speedBps < 0) {
					speedBps = 0;
				}

				// Speed and progress are emitted on each tick that counted bytes, and once when the
				// speed falls to 0, so an unchanged count reports nothing more.
				if (speedBps > 0 || speedBps != sinaS3Client.mUploadSpeed) {
					// onInfo below receives speedBps / 1000 by integer division, so 250000 reports
					// 250 and anything under 1000 reports 0.
					sinaS3Client.mUploadSpeed = speedBps;
					// 102: 上传速度
					sinaS3Client.onInfo(UploaderService.INF_UPLOAD, speedBps / 1000L);
					// Percent of cover plus video: for example, 2137152 of 10000000 gives 21. A
					// zero total makes the float division NaN or Infinity, which the int cast and
					// clamp turn into 0 or 100.
					int progress = (int) (((sinaS3Client.mUploadedSize * 1.0f) / (sinaS3Client.mUploadFileLength) * 100));
					if (progress < 0) {
						progress = 0;
					} else if (progress > 100) {
						progress = 100;
					}
					// 101: 上传进度
					sinaS3Client.onInfo(UploaderService.INF_PROGRESS,
							progress);
					Log.e("[SinaS3Client]", "UploadHanlder...." + " speed:" + speedBps + " progress:" + progress);
				}

				// The next tick is queued only until endUpload sets the stop flag. The interrupt
				// check reads the main thread's flag, because the tick runs there.
				if (!sinaS3Client.mStopUpladed	&& !Thread.currentThread().isInterrupted()) {
					sendEmptyMessageDelayed(0, 1000);
				}
				super.handleMessage(msg);
			}
		}

	}

}

/*
 * Builds and sends the requests of a chunked video upload to the video service. The create,
 * modify, refresh, finish, block-info and delete methods put credentials in the URL query and the
 * video's details in form fields on an HttpRequest. Each then hands the request, the URL, the
 * verb, a start time and the form map to a result object. putUploadFile and putUploadPart do the
 * transfer themselves, streaming file bytes by HTTP PUT over HttpURLConnection and reporting speed
 * and progress to the OnInfoListener. Both fill the instance's mHeaders and intra_query, apply
 * them to the connection and then call reset_intra, so that state is shared by every PUT on one
 * instance. getUploadAccess registers a user with a separate form POST and turns the JSON reply
 * into an UploadAccess.
 */
package com.yixia.upload.client;

import android.content.Context;
import android.util.Log;

import com.yixia.upload.VUpload;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadAccess;
import com.yixia.upload.model.UploadIdResult;
import com.yixia.upload.model.UploadModifyResult;
import com.yixia.upload.model.UploadPartMergeResult;
import com.yixia.upload.model.UploadPartRequest;
import com.yixia.upload.model.UploadPartRequestResult;
import com.yixia.upload.model.UploadPartResult;
import com.yixia.upload.model.UploadRemoveResult;
import com.yixia.upload.service.UploaderService;
import com.yixia.upload.util.DeviceUtils;
import com.yixia.upload.util.FileUtils;
import com.yixia.upload.util.HttpRequest;
import com.yixia.upload.util.NetworkUtils;
import com.yixia.upload.util.SpeedCounting;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class YixiaS3Client {

	private SpeedCounting mSpeedCounting;
	private OnInfoListener mOnInfoListener;

	/**
	 * Shared by all instances; set through setOs and sent as the os form field by createUploadId,
	 * modifyUploaderVideoStatus and mergeUploadParts, and null until setOs is called.
	 */
	private  static String os;
	
	/**
	 * Holds persistent headers and per-request headers; the per-request ones are put before each
	 * PUT, copied onto the connection by setRequestProperty and dropped by reset_intra.
	 */
	protected Headers mHeaders = new Headers();

	/**
	 * Filled only by reset, which records 204 for DELETE.
	 */
	protected HashMap<String, Integer> verb_to_code = new HashMap<String, Integer>();
	/**
	 * Per-PUT parameters collected by putUploadFile and putUploadPart and attached to their result
	 * through setExtra; they are not added to the request URL here.
	 */
	protected HashMap<String, String> intra_query = new HashMap<String, String>();

	/**
	 * Starts from cleared header state and the DELETE entry in verb_to_code.
	 */
	public YixiaS3Client() {
		reset();
	}

	/**
	 * @return the os
	 */
	public static String  getOs() {
		return os;
	}

	/**
	 * @param os the os to set
	 */
	public static void setOs(String os) {
		YixiaS3Client.os = os;
	}



	/**
	 * Receives the speed and progress events that putUploadPart raises through onInfo; with no
	 * listener set those events are dropped.
	 */
	public void setOnInfoListener(OnInfoListener l) {
		mOnInfoListener = l;
	}

	/**
	 * @param putObjectRequest
	 * @param contentType
	 * @throws Exception
	 */
	public static UploadIdResult createUploadId(PutObjectRequest putObjectRequest, String contentType)
			throws Exception {
		Log.e("miaopai", "[SinaS3Client]createUploadId...");

		long startTime = System.currentTimeMillis();
		// Credentials go in the query string, while everything describing the video goes in the
		// form fields below.
		String url = String.format(
				"%s/video/create.json?source=%s&access_token=%s",
				Constants.S3_HOSTNAME, VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken());

		HashMap<String, Object> hash = new HashMap<String, Object>(15);
		// Joins the app version name and code, OS release, manufacturer, model and package with
		// underscores after an android prefix, giving seven parts.
		hash.put("device_name", String.format("android_%s_%s_%s_%s_%s_%s",
				VUpload.getAppVersionName(), VUpload.getAppVersionCode(),
				DeviceUtils.getReleaseVersion(), DeviceUtils.getManufacturer(),
				DeviceUtils.getDeviceModel(), VUpload.getPackageName()));
		hash.put("status", putObjectRequest.getVideoType());
		hash.put("file_name", putObjectRequest.getFileName());
		hash.put("title", putObjectRequest.getTitle());
		hash.put("width", putObjectRequest.getWidth());
		hash.put("token", VUpload.getUserToken());
		hash.put("height", putObjectRequest.getHeight());
		hash.put("ext", FileUtils.getFileExtension(putObjectRequest.getFileName()));
		hash.put("video_len", putObjectRequest.getDuration());
		hash.put("offset_time", putObjectRequest.getOffsetTime());
		hash.put("vend", VUpload.getPackageName());
		// File.length() returns 0 when the path does not exist, so a missing file is reported here
		// with size 0 rather than failing.
		File file = new File(putObjectRequest.getFile());
		hash.put("file_size", file.length());

		hash.put("file_md5",FileUtils. calculateMD5(file));
		String importFile = putObjectRequest.getImportFile();
		// The source-file MD5 is sent only when an import path is given, that file exists and the
		// request is marked as an imported video; otherwise the field is absent from the form.
		if(importFile!= null &&!"".equals(importFile)){
			File importF = new File(importFile);
			if(importF.exists() && putObjectRequest.isImportVideo())
				hash.put("source_file_md5", FileUtils.calculateMD5(importF));
		}
		hash.put("mime_type", FileUtils.getFileType(putObjectRequest.getFile()));
		hash.put("network",NetworkUtils.getNetworkTypeNameEx(VUpload.getContext()));
		hash.put("up_type", "qiniu");
		hash.put("version",VUpload.getAppVersionName());
		hash.put("os", os);
		
		// only keys and the path are logged; values and query carry tokens
		Log.e("miaopai", "[SinaS3Client]hash... "+hash.keySet());
		// The format string always puts a '?' in url, so indexOf is never -1 and this logs just
		// the host and path.
		Log.e("XXX", "url:" + url.substring(0, url.indexOf('?')));
		Log.e("XXX", "hash:" + hash.keySet());
		HttpRequest request = HttpRequest.post(url).connectTimeout(10000);
		request.contentType(contentType);
		// Fields are added in HashMap iteration order, which is unspecified, so their order in the
		// body is not fixed.
		for (String key : hash.keySet()) {
			request.form(key, hash.get(key));
		}
		// The result receives the request, the URL, the verb, the start time and the form map.
		UploadIdResult result = new UploadIdResult(request, url, "POST",
				startTime, hash);

		return result;
	}

	/**
	 * @param scid
	 * @throws HttpRequest.HttpRequestException
	 */
	public static UploadModifyResult modifyUploaderVideoStatus(String scid,int status,
			String title,String location,String locationText,String topic)
			throws HttpRequest.HttpRequestException {

		long startTime = System.currentTimeMillis();
		// Unlike createUploadId this query also carries the channel, and the request gets a 10 s
		// read timeout as well as the connect timeout.
		String url = String.format(
				"%s/video/modify.json?source=%s&access_token=%s&channel=%s",
				Constants.S3_HOSTNAME, VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(), VUpload.getUmengChannel());

		HttpRequest request = HttpRequest.post(url).connectTimeout(10000)
				.readTimeout(10000);
		HashMap<String, Object> hash = new HashMap<String, Object>(10);
		hash.put("scid", scid);
		hash.put("feed", 1);
		hash.put("title", title);
		hash.put("token", VUpload.getUserToken());
		hash.put("status", 2);
		hash.put("location", location);
		hash.put("topic", topic);
		hash.put("locationText", locationText);
		hash.put("os", os);
		hash.put("version", VUpload.getAppVersionName());
		
		// The whole map is passed in one call here, where the other builders add fields one key at
		// a time.
		request.form(hash);
		Log.e("[miaopai]YixiaS3Client","modify!!!!!!!!!!!!!!!");
		return new UploadModifyResult(request, url, "POST", startTime, hash);
	}

	/**
	 * 刷新上传任务
	 * 
	 * @param scid
	 */
	public UploadIdResult refreshUploadId(String scid,
			UploadIdResult uploadIdResult) throws Exception {

		long startTime = System.currentTimeMillis();
		// Every parameter, including scid and the user token, travels in the GET query, and the
		// result gets a null form map.
		String url = String
				.format("%s/video/refresh_uploadid.json?source=%s&access_token=%s&scid=%s&token=%s&channel=%s",
						Constants.S3_HOSTNAME, VUpload.getSinaConsumerKey(),
						VUpload.getSinaAccessToken(), scid,
						VUpload.getUserToken(), VUpload.getUmengChannel());
		HttpRequest request = HttpRequest.get(url);
		UploadIdResult result = new UploadIdResult(request, url, "GET",
				startTime, null);
		return result;
	}

	/**
	 * @param scid
	 * @param uploadIdResultOld
	 * @throws Exception
	 */
	public static UploadIdResult refreshQiniuUploadToken(String scid,
			UploadIdResult uploadIdResultOld) throws Exception {
		long startTime = System.currentTimeMillis();
		// This endpoint takes scid and the user token in the query without source or access_token,
		// and sends the previous result's mediaToken as the Authorization header.
		String url = String.format(
				"%s/video/refresh_token.json?scid=%s&token=%s&mimeType=%s",
				Constants.S3_HOSTNAME, scid, VUpload.getUserToken(), "");
		String tk = "";
		if (uploadIdResultOld != null)
			tk = uploadIdResultOld.mediaToken;
		HttpRequest request = HttpRequest.get(url).authorization(tk);
		return new UploadIdResult(request, url, "GET", startTime);

	}

	/**
	 * @param scid
	 * @param trans
	 * @param file_size
	 * @param upload_time
	 * @param putObjectRequest
	 * @throws JSONException
	 */
	public UploadPartMergeResult mergeUploadParts(String scid, int trans,
			long file_size, float upload_time,
			PutObjectRequest putObjectRequest) throws JSONException {

		long startTime = System.currentTimeMillis();
		// firstUpload is the request's getUploadFirst value turned into text with String.valueOf.
		String url = String.format(
				"%s/video/finish_upload.json?source=%s&access_token=%s&firstUpload=%s&channel=%s",
				Constants.S3_HOSTNAME, VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(),String.valueOf(putObjectRequest.getUploadFirst()),
				VUpload.getUmengChannel());
		HttpRequest request = HttpRequest.post(url).connectTimeout(10000)
				.readTimeout(10000);

		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("scid", scid);
		hash.put("file_size", file_size);
		hash.put("token", VUpload.getUserToken());
		hash.put("upload_time", upload_time);
		hash.put("os", os);
		hash.put("version", VUpload.getAppVersionName());
		// file_md5 is recomputed here from putObjectRequest's file rather than carried over from
		// the create step.
		hash.put("file_md5",FileUtils. calculateMD5(new File(putObjectRequest.getFile())));
		Log.d("[miaopai]yixias3",
				"scid = " + scid + " file_size ="
						+ file_size
						+ " upload_time=" + upload_time);
		for (String key : hash.keySet()) {
			request.form(key, hash.get(key));
		}

		UploadPartMergeResult result = new UploadPartMergeResult(request, url,
				"POST", startTime, hash);
		return result;
	}

	/**
	 * @param uploadPartRequest
	 * @param scid
	 * @param partNumber
	 * @throws HttpRequest.HttpRequestException
	 * @throws JSONException
	 */
	public UploadPartRequestResult getUploadPartInfo(
			UploadPartRequest uploadPartRequest, String scid, int partNumber)
			throws HttpRequest.HttpRequestException, JSONException {

		long startTime = System.currentTimeMillis();
		// Asks for the upload location of one numbered block; the result is built with a null form
		// map and an empty extra string.
		String url = String
				.format("%s/video/block_url.json?source=%s&access_token=%s&scid=%s&number=%d&token=%s&channel=%s",
						Constants.S3_HOSTNAME, VUpload.getSinaConsumerKey(),
						VUpload.getSinaAccessToken(), scid, partNumber,
						VUpload.getUserToken(), VUpload.getUmengChannel());
		HttpRequest request = HttpRequest.get(url);
		UploadPartRequestResult result = new UploadPartRequestResult(request,
				url, "GET", startTime, null, "");
		return result;
	}

	/**
	 * @param scid
	 */
	public static UploadRemoveResult removeUploadVideo(String scid, int upload_time,
			long upload_size, long file_size) throws JSONException {

		long startTime = System.currentTimeMillis();
		String url = String.format(
				"%s/video/delete.json?source=%s&access_token=%s&scid=%s&channel=%s",
				Constants.S3_HOSTNAME, VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(), scid, VUpload.getUmengChannel());

		// Deletion uses shorter 5 s connect and read timeouts than the other POST builders.
		HttpRequest request = HttpRequest.post(url).connectTimeout(5000)
				.readTimeout(5000);
		HashMap<String, Object> hash = new HashMap<String, Object>(10);
		hash.put("scid", scid);
		hash.put("upload_time", upload_time);
		hash.put("upload_size", upload_size);
		hash.put("file_size", file_size);
		hash.put("token", VUpload.getUserToken());
		for (String key : hash.keySet()) {
			request.form(key, hash.get(key));
		}

		return new UploadRemoveResult(request, url, "POST", startTime, hash);
	}

	/**
	 * Sends the whole file at capture as one PUT body to uri, copying it in 1 KB chunks; uploadId
	 * is recorded only in the result's extra data.
	 */
	public UploadPartResult putUploadFile(String uploadId, String uri,
			String capture, String md5)
			throws Exception {

		long startTime = System.currentTimeMillis();

		URL url = new URL(uri);

		HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();

		UploadPartResult postResult = new UploadPartResult(uri, "PUT",
				startTime);
		// Content-Length is set from the file size up front because the body is written raw from
		// the file.
		mHeaders.putHeaderIntra("Content-Type", "");
		mHeaders.putHeaderIntra("Content-Length",
				FileUtils.getFileSize(capture) + "");

		intra_query.put("source", VUpload.getSinaConsumerKey());
		intra_query.put("access_token", VUpload.getSinaAccessToken());
		intra_query.put("token", VUpload.getUserToken());
		intra_query.put("uploadId", uploadId);

		// setExtra gets the map instance now; reset_intra below swaps in a new map, so these
		// entries stay with the result.
		postResult.setExtra(intra_query);

		urlconn.setConnectTimeout(10000);
		urlconn.setReadTimeout(10000);

		urlconn.setDoInput(true);
		urlconn.setDoOutput(true);
		urlconn.setRequestMethod("PUT");// 设定请求的方法为"PUT"
		// 设定请求的头信息

		mHeaders.setRequestProperty(urlconn);
		// The headers are already copied onto the connection, so the per-request state can be
		// cleared before the body is sent.
		reset_intra();

		// The outer try makes disconnect run even when writing the body or reading the response
		// throws.
		try {
		OutputStream os = urlconn.getOutputStream();// 获得一个输出流,准备向服务器提交数据
		byte[] buf = new byte[1024];
		InputStream in = null;

		try {
			in = new FileInputStream(capture);
			while (true)
			{
				int len;
				if ((len = in.read(buf)) == -1)
					break;
				
				// An interrupt stops the copy before the next write, and the method still goes on
				// to read the response.
				if (Thread.currentThread().isInterrupted())
					break;
				os.write(buf, 0, len);
			}
			os.flush();
			os.close();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// The status, message and ETag are read only after the body stream is flushed and closed.
		postResult.httpCode = urlconn.getResponseCode();// 从服务器获得回应的代码
		postResult.httpBody = urlconn.getResponseMessage();
		postResult.etag = urlconn.getHeaderField("ETag");

		// For any status other than 200 the response text is appended to the status message; read
		// errors are only logged and the result is still returned.
		if (postResult.httpCode != 200) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						urlconn.getInputStream()));
				String line = "";
				StringBuffer resultString = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					resultString.append(line);
				}
				postResult.httpBody = postResult.httpBody + resultString.toString();
			} catch (Exception e) {
				Log.e("[miaopai]yixias3", "putUploadPart...", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Log.e("[miaopai]yixias3", "putUploadPart...", e);
					}
				}
			}
		}

		return postResult;
		} finally {
			urlconn.disconnect();
		}
	}

	/**
	 * @param info
	 * @param uploadPartRequest
	 * @param contentType
	 * @param md5
	 */
	public UploadPartResult putUploadPart(UploadPartRequestResult info,
			UploadPartRequest uploadPartRequest, String contentType, String md5)
			throws Exception {

		long startTime = System.currentTimeMillis();
		
		// The part's target comes from a getUploadPartInfo result: host and uploadUrl are
		// concatenated with no separator between them.
		String uploadId=info.uploadId;
		
		String uri = new StringBuilder()
				.append(info.host).append(info.uploadUrl)
				.toString();
		int partNumber = uploadPartRequest.getPartNumber();
		String fn = uploadPartRequest.getFile();
		long offset = uploadPartRequest.getFileOffset();
		// The part size is narrowed to int; it sets both Content-Length and the byte budget of the
		// copy loop below.
		int size = (int) uploadPartRequest.getPartSize();
		UploadPartResult postResult = new UploadPartResult(uri, "PUT",
				startTime);

		URL url = new URL(uri);
		
		HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
		
		mHeaders.putHeaderIntra("Content-Type", "");
		mHeaders.putHeaderIntra("Content-Length", size + "");

		intra_query.put("uploadId", uploadId);
		intra_query.put("partNumber", partNumber + "");

		intra_query.put("source", VUpload.getSinaConsumerKey());
		intra_query.put("access_token", VUpload.getSinaAccessToken());
		intra_query.put("token", VUpload.getUserToken());
		intra_query.put("partSize", size + "");
		
		postResult.setExtra(intra_query);

		urlconn.setConnectTimeout(10000);
		urlconn.setReadTimeout(10000);

		urlconn.setDoInput(true);
		urlconn.setDoOutput(true);
		urlconn.setRequestMethod("PUT");// 设定请求的方法为"PUT"
		// 设定请求的头信息

		mHeaders.setRequestProperty(urlconn);
		reset_intra();

		try {
		OutputStream os = urlconn.getOutputStream();// 获得一个输出流,准备向服务器提交数据
		// 16 KB buffer; with size 100000 the loop writes six full buffers (98304 bytes), then a
		// final 1696-byte slice.
		byte[] buf = new byte[16*1024];
		InputStream in = null;

		try {
			in = new FileInputStream(fn);
			// Whole-file length, used only as the denominator of the progress percentage.
			long contentLen = FileUtils.getFileSize(fn);
			// Skips to the part's start so copying begins at offset within the file.
			in.skip(offset);
			int sumLen = 0;
			while (true)
			{
				int len;
				if ((len = in.read(buf)) == -1)
					break;
				
				if (Thread.currentThread().isInterrupted())
					break;

				// This is checked before each write, so sending stops once sumLen reaches size.
				// The test runs after a read, and the last buffer is cut to what remains of size.
				if(sumLen>=size)
					break;
				if(len>size-sumLen)
					len=size-sumLen;
				os.write(buf, 0, len);
				// Each chunk is flushed before the speed and progress for it are reported.
				os.flush();
				sumLen+=len;
				long diff = System.currentTimeMillis()-startTime;
				// The check avoids dividing by zero when a chunk finishes in the same millisecond;
				// speed is bytes per millisecond, so 32768 bytes after 16 ms gives 2048.
				if(diff>0){
					long speed = (long) (sumLen*1f/diff);
					// 102: upload speed
					onInfo(UploaderService.INF_UPLOAD, speed);
				}
				// Progress counts the bytes before this part as done: with a 10000000-byte file,
				// offset 4000000 and sumLen 1000000 it reports 5000000*100/10000000 = 50.
				if(contentLen>0)
					// 101: upload progress in percent
					onInfo(UploaderService.INF_PROGRESS, (sumLen+offset)*100/contentLen);
			}
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		postResult.httpCode = urlconn.getResponseCode();// 从服务器获得回应的代码
		postResult.httpBody = urlconn.getResponseMessage();
		postResult.etag = urlconn.getHeaderField("ETag");
		Log.e("[miaopai]yixias3"," httpCode:"+postResult.httpCode+" httpBody:"+postResult.httpBody+" etag:"+postResult.etag);

		if (postResult.httpCode != 200) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						urlconn.getInputStream()));
				String line = "";
				StringBuffer resultString = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					resultString.append(line);
				}
				postResult.httpBody = postResult.httpBody + resultString.toString();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("[miaopai]yixias3", "putUploadPart...", e);
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						Log.e("[miaopai]yixias3", "putUploadPart...", e);
					}
				}
			}
		}
		
		try {
			// Closes the response stream after the status is read; an IOException here is logged
			// and does not change the result.
			urlconn.getInputStream().close();
		} catch (IOException e) {
			Log.e("[miaopai]yixias3", "putUploadPart...", e);
		}
		
		return postResult;
		} finally {
			urlconn.disconnect();
		}
	}

	/**
	 * Clears both header sets and the per-request query, then records 204 for DELETE in
	 * verb_to_code.
	 */
	public void reset() {
		mHeaders.resetHeaderRequst();
		reset_intra();
		verb_to_code.put("DELETE", 204);
	}

	/**
	 * Assigns a new map instead of clearing the old one, so a map already handed to a result
	 * through setExtra keeps its entries.
	 */
	protected void reset_intra() {
		intra_query = new HashMap<String, String>();
		mHeaders.resetHeaderIntra();
	}

	/**
	 * Forwards with both object arguments null, and the listener's boolean return value is
	 * ignored.
	 */
	public void onInfo(int what, long extra) {
		if (mOnInfoListener != null)
			mOnInfoListener.onInfo(what, extra, null, null);
	}

	/**
	 * Callback for upload events: what is an event code such as UploaderService.INF_UPLOAD or
	 * INF_PROGRESS, and extra is its value.
	 */
	public static interface OnInfoListener {
		boolean onInfo(int what, long extra, Object obj1, Object obj2);
	}

	public static interface OnErrorListener {
		boolean onError(int what, long extra);
	}


	/**
	 * Only logs the part count and part size of the request; a null request returns at once.
	 */
	public void beginUpload(PutObjectRequest putObjectRequest)
	{
		Log.e("[miaopai][YixiaS3Client]", "beginUpload...");
		if (putObjectRequest == null) {
			return;
		} else {
			Log.e("[miaopai][YixiaS3Client]", "beginUpload tryGetUploadId success! partNumber:"
							+ putObjectRequest.getPartNumber() + " partSize:"
							+ putObjectRequest.getPartSize());
		}
	}

	public void endUpload()
	{

	}
	
	
	/**
	 * Registers the user with a UTF-8 form POST to Constants.REGISTER_URL using the Apache HTTP
	 * client, not HttpRequest.
	 */
	public static UploadAccess getUploadAccess(Context con, String userId, String weiboId, String nickName, int sex, String icon, String appID,String appSecret,String area){
		UploadAccess access = new UploadAccess();
		String url = Constants.REGISTER_URL;
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("nickName", nickName));
		params.add(new BasicNameValuePair("sex", String.valueOf(sex)));
		params.add(new BasicNameValuePair("icon", icon));
		params.add(new BasicNameValuePair("appID", appID));
		params.add(new BasicNameValuePair("appSecret", appSecret));
		params.add(new BasicNameValuePair("area", area));
		params.add(new BasicNameValuePair("weiboId", weiboId));
		
		try {
			// 设置字符集
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 发送请求
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获得响应信息
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				
				// An empty or null body makes the method return null, while a non-200 HTTP status
				// or any thrown exception leaves the fresh UploadAccess with default fields.
				if(strResult!=null&&!"".equals(strResult)){
					try{
						JSONObject jSONObject = new JSONObject(strResult);
						
						// status and msg are read for every reply; getInt and getString throw when
						// a key is missing, which leaves access only partly filled after the
						// catch.
						access.status = jSONObject.getInt("status");
						access.msg = jSONObject.getString("msg");
						// MPID, MPToken, MPExpire and token are filled only when the JSON status
						// is 200.
						if(access.status==200){
							access.MPID = jSONObject.getString("MPID");
							access.MPToken = jSONObject.getString("MPToken");
							access.MPExpire = jSONObject.getString("MPExpire");
							access.token = jSONObject.getString("token");
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}else{
					access = null;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers therefore have to handle null, a default-filled object and a partly filled one.
		return access;
	}
	
	
}

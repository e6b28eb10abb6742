/*
 * Uploads one batch of events on a background thread. doInBackground wraps the batch in an
 * envelope of app, device and request identifiers, picks the endpoint and posts it with
 * HttpURLConnection. Parameters are positional: the first chooses the jit or normal path, the
 * second is the JSON array string of events. The success flag set by uploadData is passed to the
 * optional listener at the end of doInBackground, on the background thread rather than the UI
 * thread.
 */
package com.sina.simasdk.sima;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.sina.simasdk.core.SNLogGlobalPrams;
import com.sina.simasdk.utils.MD5Utils;
import com.sina.simasdk.utils.SNLogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class SIMAUploadTask extends AsyncTask<String, Integer, String> {
	private final static String DOMAIN = "collector.example";
	private final static String HTTP = "http://";
	private final static String HTTPS = "https://";
	private static final String JIT = "/mrt.gif";
	private static final String NORMAL = "/mba";

	/**
	 * Shared by all tasks, so each request in the process gets a distinct sequence number in
	 * ext.sdkhttporder.
	 */
	private static AtomicLong counter = new AtomicLong(0);

	/**
	 * Set only by uploadData; stays false if building the envelope throws before the upload.
	 */
	private boolean mIsSuccess;
	private OnSIMAUploadListener mOnSIMAUploadListener;

	public interface OnSIMAUploadListener {
		public void onSIMAUpload(boolean isSuccess);
	}

	public SIMAUploadTask() {

	}

	private String genRid() {
		SNLogGlobalPrams param = SNLogGlobalPrams.getInstance();
		long timeMillis = System.currentTimeMillis();
		String seconds = String.valueOf(timeMillis / 1000);
		String millies = String.valueOf(timeMillis - 1000 * (timeMillis / 1000));

		String rk = "aphone" + param.appid + param.appver + param.deviceid + seconds + millies;
		return MD5Utils.getMD5(rk);
	}

	/**
	 * The request key is the MD5 of a fixed platform prefix, app and device identifiers and the
	 * batch itself, so resending an identical batch yields the same key.
	 */
	private String genRid(String ep) {
		SNLogGlobalPrams param = SNLogGlobalPrams.getInstance();

		StringBuilder rk = new StringBuilder();
		rk.append("aphone").append(param.appid).append(param.appver).append(param.deviceid).append(ep);

		return MD5Utils.getMD5(rk.toString());
	}

	/**
	 * HTTPS is used only when the https setting is enabled and https is chosen. An empty
	 * configured server falls back to the default domain, and the jit flag selects the path.
	 */
	private String genUrl(boolean jit) {
		StringBuilder url = new StringBuilder();

		boolean h = false;
		if (SNLogGlobalPrams.getInstance().isHttpsSetting) {
			h = SNLogGlobalPrams.getInstance().isHttps;
		}
		String domain = SNLogGlobalPrams.getInstance().devLogServer;
		url.append(h ? HTTPS : HTTP).append(TextUtils.isEmpty(domain) ? DOMAIN : domain).append(jit ? JIT : NORMAL);

		return url.toString();
	}

	/**
	 * Posts the payload and returns the response body, or null on failure.
	 */
	private String uploadData(String json, String URI) {
		String result = null;
		HttpURLConnection httpURLCon = null;
		InputStream is = null;
		BufferedReader in = null;
		try {
			if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(URI)) {

				URL url = new URL(URI);

				httpURLCon = (HttpURLConnection) url.openConnection();
				httpURLCon.setRequestMethod("POST");
				httpURLCon.setDoOutput(true);
				httpURLCon.setDoInput(true);
				httpURLCon.setUseCaches(false);
				httpURLCon.setInstanceFollowRedirects(true);
				httpURLCon.setRequestProperty("accept", "*/*");
				httpURLCon.setRequestProperty("User-Agent", SNLogGlobalPrams.getInstance().useragent);
				httpURLCon.setConnectTimeout(15000);
				httpURLCon.setReadTimeout(10000);
				httpURLCon.setRequestProperty("Content-Type", "application/json");
				httpURLCon.setRequestProperty("Charset", "UTF-8");
				httpURLCon.setRequestProperty("Accept-Encoding", "*");

				// Debug mode sends plain JSON in the platform default charset. Otherwise the UTF-8
				// bytes are gzipped, then Base64-encoded. The encoding headers are set before the
				// output stream opens, because headers cannot change after the connection starts.
				if (SNLogGlobalPrams.getInstance().isDebug) {
					OutputStream os = httpURLCon.getOutputStream();
					os.write(json.getBytes());
					os.close();
				} else {
					byte[] data = json.getBytes("utf-8");
					httpURLCon.setRequestProperty("Content-Encoding", "gzip");
					httpURLCon.setRequestProperty("Accept-Encoding", "gzip");
					byte[] gzipedData = SNLogUtils.compress(data);
					byte[] BASE64Data = SNLogUtils.encryptBASE64(gzipedData);
					OutputStream os = httpURLCon.getOutputStream();
					os.write(BASE64Data);
					os.close();
				}

				int statusCode = httpURLCon.getResponseCode();
				// Only HTTP 200 counts as success; any other status returns null.
				if (HttpURLConnection.HTTP_OK != statusCode) {
					mIsSuccess = false;
				} else {
					mIsSuccess = true;
					is = httpURLCon.getInputStream();
					in = new BufferedReader(new InputStreamReader(is));
					String temp;
					// Lines are joined without separators. A 200 with an empty body returns an
					// empty string rather than null, so null always signals failure.
					while ((temp = in.readLine()) != null) {
						if (result != null) {
							result += temp;
						} else {
							result = temp;
						}
					}
					if (result == null)
						result = "";
				}
			} else {
				mIsSuccess = false;
			}
		} catch (Exception e) {
			// Any exception, including a connect timeout after 15 s or a read timeout after 10 s,
			// ends as failure with a null result.
			mIsSuccess = false;
			result = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (httpURLCon != null) {
				httpURLCon.disconnect();
			}

		}

		return result;
	}

	@Override
	protected String doInBackground(String... params) {
		String res = null;
		try {
			// A first parameter of "jit", in any case, selects the jit endpoint. Missing
			// parameters throw into the catch, leaving the success flag false.
			String url = genUrl(params[0].equalsIgnoreCase("jit"));
			SNLogGlobalPrams param = SNLogGlobalPrams.getInstance();

			JSONObject simaEvent = new JSONObject();

			simaEvent.put("_pk", param.bip_pk);
			simaEvent.put("_uk", param.bip_uk);
			simaEvent.put("_src", "app");
			simaEvent.put("_v", "2.0");
			simaEvent.put("_rk", genRid(params[1]));

			JSONObject cp = new JSONObject();

			cp.put("model", android.os.Build.MODEL);
			cp.put("brand", android.os.Build.BRAND);
			cp.put("rp", param.rp);
			cp.put("mac", param.mac);
			cp.put("idfv", "");
			cp.put("did", param.did);
			cp.put("device_id", param.deviceid);
			cp.put("un_id", param.unid);
			cp.put("pn", param.pn);
			cp.put("os", "android");
			cp.put("os_version", Build.VERSION.RELEASE);
			cp.put("carrier", param.carrier);
			cp.put("chwm", param.chwm);
			cp.put("plt", "aphone");
			cp.put("appver", param.appver);
			cp.put("appid", param.appid);
			cp.put("from", param.from);
			cp.put("appkey", param.bip_appKey);

			// bip_ext is rebuilt from its string form, so adding sdkhttporder only changes the new
			// object.
			JSONObject extJson = new JSONObject(param.bip_ext.toString());
			extJson.put("sdkhttporder", (param.deviceid + "_" + counter.incrementAndGet()));
			cp.put("ext", extJson);
			simaEvent.put("_cp", cp);

			// The batch is parsed back into an array so it nests as JSON rather than as a quoted
			// string.
			simaEvent.put("_ep", new JSONArray(params[1]));

			res = uploadData(simaEvent.toString(), url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The listener is called whatever the outcome, including when building the envelope
		// failed.
		if (mOnSIMAUploadListener != null) {
			mOnSIMAUploadListener.onSIMAUpload(mIsSuccess);
		}
		return res;
	}

	public void setOnSIMAUploadListener(OnSIMAUploadListener l) {
		mOnSIMAUploadListener = l;
	}
}

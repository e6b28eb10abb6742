/*
 * Writes upload diagnostics to a log file and prepares that file for the feedback report. Every
 * line passes through log(String), which either uses the writer held since start() and flushes it,
 * or opens the file in append mode for that one line and closes it. The static pair works in
 * order: copyUploadLogToUploadTempDirecotry puts the shared log into the temp directory, and
 * sendUploadLog only sends a copy that is already there.
 */
package com.yixia.upload;

import com.yixia.upload.internal.ReportFeedbackAsyncTask;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends timestamped lines to a log file in VUpload.getUploadLogPath(). Between start() and
 * stop() the file stays open; otherwise each line opens and closes it. Without a log path
 * nothing is written.
 */
public class UploadLogHelper {

	/**
	 * One HTTP exchange for log(RequestInfo). The start and end times are not printed; only
	 * requestTime is.
	 */
	public static class RequestInfo {
		public String requestIP;
		public String requestURL;
		public String httpBody;
		public String extra;
		public int httpCode;
		public int receiveSize;
		public long requestStartTime;
		public long requestEndTime;
		public long requestTime;
	}

	private final String mFileName;
	private Writer mWriter;

	public UploadLogHelper(String fileName) {
		mFileName = fileName;
	}

	/**
	 * Returns null instead of throwing when no log directory is set. The true flag appends, so
	 * earlier lines are kept.
	 */
	private Writer open() throws IOException {
		String dir = VUpload.getUploadLogPath();
		return dir == null ? null : new FileWriter(new File(dir, mFileName), true);
	}

	public synchronized void start() {
		if (mWriter == null) {
			try {
				mWriter = open();
			} catch (IOException e) {
				// If opening fails, the helper stays in per-line mode, and each later log call
				// tries to open the file on its own.
				mWriter = null;
			}
		}
	}

	public synchronized void stop() {
		if (mWriter != null) {
			try {
				mWriter.close();
			} catch (IOException e) {
			}
			mWriter = null;
		}
	}

	public synchronized void log(String msg) {
		try {
			Writer w = mWriter != null ? mWriter : open();
			if (w == null) {
				return;
			}
			w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + msg + "\n");
			// Only the held writer stays open. A writer opened for this line alone is closed here,
			// which also flushes it.
			if (w == mWriter) {
				w.flush();
			} else {
				w.close();
			}
		} catch (IOException e) {
		}
	}

	public void log(RequestInfo info) {
		if (info != null) {
			// A null field prints as "null" in the line.
			log(String.format(Locale.US, "%s ip=%s code=%d time=%dms size=%d %s body=%s", info.requestURL,
					info.requestIP, info.httpCode, info.requestTime, info.receiveSize, info.extra, info.httpBody));
		}
	}

	/** Copies the upload log into VUpload.getUploadTempPath(). */
	public static void copyUploadLogToUploadTempDirecotry() {
		if (VUpload.getUploadLogPath() == null || VUpload.getUploadTempPath() == null) {
			return;
		}
		File src = new File(VUpload.getUploadLogPath(), VUpload.UPLOAD_LOG_FILENAME);
		if (!src.exists()) {
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(new File(VUpload.getUploadTempPath(), VUpload.UPLOAD_LOG_FILENAME));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/** Hands the copied log to the feedback report task. */
	public static void sendUploadLog(Context context) {
		if (VUpload.getUploadTempPath() == null) {
			return;
		}
		File log = new File(VUpload.getUploadTempPath(), VUpload.UPLOAD_LOG_FILENAME);
		if (log.exists()) {
			new ReportFeedbackAsyncTask(context, log.getName()).execute(log);
		}
	}
}

package com.yixia.upload.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.security.MessageDigest;

public class FileUtils {

	/**
	 * MIME type from the file name's extension, e.g. "video/mp4"; "application/octet-stream" when
	 * it is not known.
	 */
	public static String getFileType(String path) {
		String ext = getFileExtension(path).toLowerCase();
		if ("mp4".equals(ext)) {
			return "video/mp4";
		}
		String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
		return type != null ? type : "application/octet-stream";
	}

	/** Extension without the dot, or "" when the name has none. */
	public static String getFileExtension(String name) {
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		return dot < 0 || dot < name.lastIndexOf(File.separatorChar) ? "" : name.substring(dot + 1);
	}

	/** Size in bytes, 0 when the file is missing. */
	public static long getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		File f = new File(path);
		return f.exists() ? f.length() : 0;
	}

	/** Lowercase hex MD5 of the whole file, or null when it cannot be read. */
	public static String calculateMD5(File file) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[16 * 1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				md.update(buf, 0, len);
			}
			return toHex(md.digest());
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** Lowercase hex MD5 of len bytes from offset (fewer at the end of the file). */
	public static String calculateMD5(File file, int offset, int len) {
		RandomAccessFile in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new RandomAccessFile(file, "r");
			in.seek(offset);
			byte[] buf = new byte[16 * 1024];
			int left = len;
			int n;
			while (left > 0 && (n = in.read(buf, 0, Math.min(buf.length, left))) != -1) {
				md.update(buf, 0, n);
				left -= n;
			}
			return toHex(md.digest());
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** The external cache directory when storage is mounted, else the internal one, plus uniqueName. */
	public static File getCacheDiskPath(Context context, String uniqueName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, uniqueName);
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
}

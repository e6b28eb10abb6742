/*
 * Holds the upload SDK's settings in static fields shared by the whole process: the app context
 * and version, the Sina and user tokens, the vend, the upload type, the channel, and the temp and
 * log directories. initialize must run first, because it fills in the context, package name,
 * consumer key and version values. Before it runs, those getters return null, or "0" for the
 * version code. The upload clients read these fields through the getters on every request they
 * build, so a setter call only affects requests built after it.
 */
package com.yixia.upload;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yixia.upload.util.Log;
import com.yixia.upload.util.StringUtils;

import java.io.File;

/**
 * 上传SDK参数管理类
 *
 */
public class VUpload {
	// ====================== Vupload SDK配置 ========================
	public static final String UPLOAD_SDK_VERSION = "1.1.0";// 版本信息

	// 上传参数
	public static String mUmengChannel;// 友盟统计的渠道名

	private static String ip; // 客户端IP

	private static String mUserSuid;// 当前微博用户SUID
	private static String mUserToken; // 小秒拍下发的Token
	private static String mSinaAccessToken; // 新浪微博的access_token
	/**
	 * Defaults to "miaopai" until setVend replaces it. setVend stores whatever it is given,
	 * including null.
	 */
	private static String mVend = "miaopai"; // 视频发布的应用的ID，如新浪的则为weibo OR yixia
	private static String mSinaConsumerKey; // 新浪微博的app_key

	// non-配置参数
	private static int mUploadType = 0; // 上传类型，默认为0 sina上传，1为七牛上传
	private static String mAppVersionName; // 当前应用的版本号
	private static int mAppVersionCode;

	/**
	 * Set by initialize and cleared by onDestory. The clients pass getContext() to NetworkUtils
	 * when building a part request, so after onDestory that call receives null.
	 */
	private static Context mContext; // 当前SDK的上下文环境
	private static String mPackageName;// 调用SDK的应用包名
	private static String uploadTempPath;// 上传的缓存路径
    private static String uploadLogPath;// 上传的日志路径
	public static final String UPLOAD_LOG_FILENAME = "log_upload.log";

	public static String getIp() {
		return ip;
	}

	public static void setIp(String ip) {
		VUpload.ip = ip;
	}

	public static String getUploadTempPath() {
		return uploadTempPath;
	}

    public static void setUploadTempPath(String _uploadTempPath) {
        // The directory is created on demand, but the boolean result of mkdirs is ignored. The
        // path is stored even when creation fails, and an existing path is stored unchanged.
        File uploadTempDir = new File(_uploadTempPath);
        if (!uploadTempDir.exists()) {
            uploadTempDir.mkdirs();
        }
        VUpload.uploadTempPath = _uploadTempPath;
    }

    public static String getUploadLogPath() {
        return uploadLogPath;
    }

    public static void setUploadLogPath(String _uploadLogPath) {
        // Same create-then-store steps as the temp path: a failed mkdirs still leaves the path
        // recorded.
        File uploadTempDir = new File(_uploadLogPath);
        if (!uploadTempDir.exists()) {
            uploadTempDir.mkdirs();
        }
        VUpload.uploadLogPath = _uploadLogPath;
    }

    /**
	 * 当应用启动时，需要调用initialize方法来初始化Client
	 * 
	 * @param context
	 * @param consumerKey
	 */
	public static void initialize(Context context, String consumerKey) {
		mContext = context;
		mPackageName = context.getPackageName();
		mSinaConsumerKey = consumerKey;

		// Version values are read once here and cached. getVerCode yields -1 and getVerName yields
		// "" when the package lookup throws NameNotFoundException.
		mAppVersionName = getVerName(context);
		mAppVersionCode = getVerCode(context);
	}
	
	
	/**
	 * 获取当前应用的版本名.
	 * 
	 * @return
	 */
	public static String getAppVersionName() {
		return mAppVersionName;
	}
	
	
	/**
	 * 获取当前应用的版本号.
	 * 
	 * @return
	 */
	public static String getAppVersionCode() {
		// Returned as text: "0" before initialize, since the int field defaults to 0, and "-1"
		// when the package lookup failed.
		return String.valueOf(mAppVersionCode);
	}

	/**
	 * 获取应用的版本号，失败时返回-1.
	 * 
	 * @return
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			// Looks up the context's own package with flags 0, which is enough to read versionCode
			// and versionName.
			verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;
	}

	/**
	 * 获取应用的版本名，失败时返回空字符串.
	 * 
	 * @return
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verName;
	}
	

	/**
	 * 调用SDK的视频vend，如微博的则为weibo OR miaoapi
	 * 
	 * @param vend
	 */
	public static void setVend(String vend) {
		mVend = vend;
	}

	/**
	 * 获取视频vend
	 * 
	 * @return
	 */
	public static String getVend() {
		return mVend;
	}

	/**
	 * 是否输出Debug模式
	 * 
	 * @return
	 */
	public static boolean isLog() {
		return Log.getIsLog();
	}

	/**
	 * 设置新浪微博的AccessToken Note：第一次设置时需要设置
	 * 
	 * @param token
	 */
	public static void setSinaAccessToken(String token) {
		mSinaAccessToken = token;
	}

	/**
	 * 获取新浪微博的AccessToken
	 * 
	 * @return
	 */
	public static String getSinaAccessToken() {
		return mSinaAccessToken;
	}

	public static String getSinaAccessTokenOrUserToken() {
		// Prefers the Sina token and falls back to the user token when StringUtils.isEmpty reports
		// the Sina one empty. For example, a Sina token "" with user token "t1" yields "t1". If
		// both are unset, the user token's value is returned as it is.
		if (StringUtils.isEmpty(mSinaAccessToken)) {
			return mUserToken;
		} else {
			return mSinaAccessToken;
		}
	}

	/**
	 * 设置当前用户SUID
	 * 
	 * @param suid
	 */
	public static void setUserSuid(String suid) {
		mUserSuid = suid;
	}

	/**
	 * 设置当前Token
	 * 
	 * @param token
	 */
	public static void setUserToken(String token) {
		mUserToken = token;
	}

	/**
	 * 获取当前用户SUID
	 * 
	 * @return
	 */
	public static String getUserSuid() {
		return mUserSuid;
	}

	/**
	 * 获取通参
	 * 
	 * @return
	 */
	public static String getUserToken() {
		return mUserToken;
	}

	/**
	 * 获取新浪微博的app_key
	 * 
	 * @return
	 */
	public static String getSinaConsumerKey() {
		return mSinaConsumerKey;
	}

	/**
	 * 获取SDK的当前应用上下文
	 * 
	 * @return
	 */
	public static Context getContext() {
		return mContext;
	}

	/**
	 * 获取调用SDK应用的包名
	 * 
	 * @return
	 */
	public static String getPackageName() {
		return mPackageName;
	}

	/**
	 * 关闭SDK，将Context置null
	 */
	public static void onDestory() {
		// Only the context is cleared. Tokens, keys, package name and version values stay set
		// until overwritten.
		mContext = null;
	}

	/**
	 * 是否开启debug模式
	 * 
	 * @param isDebug
	 */
	public static void setDebugMode(boolean isDebug) {
		// The debug flag lives in Log, and isLog reads the same flag back.
		Log.setLog(isDebug);
	}

	/**
	 * 设置上传类型
	 * 
	 * @param type
	 */
	public static void setUploadType(int type) {
		// Values other than 0 and 1 match no case and keep the previous type. For example,
		// setUploadType(2) after setUploadType(1) leaves the type at 1.
		switch (type) {
		case 0:
			mUploadType = 0;
			break;
		case 1:
			mUploadType = 1;
			break;
		}
	}

	/**
	 * 获取上传类型
	 * 
	 * @return
	 */
	public static int getUploadTyper() {
		return mUploadType;
	}

	/**
	 * 设置友盟Umeng渠道号
	 */
	public static void setUmengChannel(String umengChannel){
		mUmengChannel = umengChannel;
	}
	
	/**
	 * 获取友盟Umeng渠道号
	 */
	public static String getUmengChannel() {
		return mUmengChannel;
	}
}

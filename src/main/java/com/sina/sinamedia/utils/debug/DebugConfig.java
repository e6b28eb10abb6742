/*
 * Reads a debug.cfg INI file from external storage once, through a lazily created singleton, and
 * answers on/off switches and string values from its "debug" and "custom" sections. Every switch
 * getter goes through isConfigValueOn, which hands a per-switch default to the parser and treats
 * only the exact string "on" as true. The string getters pass "" as their default. The printTrace
 * and throwException helpers act only when debug_mode is on and otherwise return without effect.
 */
package com.sina.sinamedia.utils.debug;

import android.os.Environment;
import android.util.Log;

public class DebugConfig {

	/**
	 * The path is built once, at class initialization, from the external storage directory, so it
	 * is fixed for the life of the process.
	 */
	private static final String DEBUG_FILE_NAME = String.format("%s/%s",
			Environment.getExternalStorageDirectory().getPath(),
			"sina/sinamedia/debug.cfg");
	public static final String SECTION_DEBUG = "debug";
	public static final String SECTION_CUSTOM = "custom";
	private IniFileParser mIniParser = null;
	private static volatile DebugConfig INSTANCE;

	/**
	 * A parse failure is only logged, so the singleton is still created and every getter keeps
	 * working against the parser as it stands.
	 */
	private DebugConfig() {
		mIniParser = new IniFileParser(DEBUG_FILE_NAME);
		try {
			mIniParser.parse();
		} catch (Exception e) {
			Log.w("DebugConfig", "debug config parse error", e);
		}
	}

	/**
	 * Double-checked locking: the volatile field makes other threads see a fully built instance,
	 * and only the first caller constructs it and parses the file.
	 */
	public static DebugConfig getInstance() {
		if (INSTANCE == null) {
			synchronized (DebugConfig.class) {
				if (INSTANCE == null) {
					INSTANCE = new DebugConfig();
				}
			}
		}
		return INSTANCE;
	}

	public boolean isDebugSwitchOn() {
		return isConfigValueOn(DebugConfig.SECTION_DEBUG,
				DebugConfig.DEBUG_KEY.sDebugMode, "off");
	}

	public boolean isPrintLogSwitchOn() {
		return isConfigValueOn(DebugConfig.SECTION_DEBUG,
				DebugConfig.DEBUG_KEY.sPrintLog, "off");
	}

	public boolean isPrintLogToFileSwitchOn() {
		return isConfigValueOn(DebugConfig.SECTION_DEBUG,
				DebugConfig.DEBUG_KEY.sPrintLogToFile, "off");
	}

	public boolean isTestHostSwitchOn() {
		return isConfigValueOn(DebugConfig.SECTION_DEBUG,
				DebugConfig.DEBUG_KEY.sUseConfigHost, "off");
	}

	/**
	 * Unlike the other switches the default here is "on", so crash upload counts as enabled
	 * whenever the parser yields the default.
	 */
	public boolean isAppCrashUploadOn() {
		return isConfigValueOn(DebugConfig.SECTION_DEBUG,
				DebugConfig.DEBUG_KEY.sCrashLogUploadSwitch, "on");
	}

	public boolean isShowBuildTime() {
		return isConfigValueOn(DebugConfig.SECTION_DEBUG,
				DebugConfig.DEBUG_KEY.sShowBuildTimeInAbout, "off");
	}

	public boolean isUseTestGuestId() {
		return isConfigValueOn(DebugConfig.SECTION_CUSTOM,
				DebugConfig.CUSTOM_KEY.sUseTestGuestId, "off");
	}

	public boolean isUseTestAdId() {
		return isConfigValueOn(DebugConfig.SECTION_CUSTOM,
				DebugConfig.CUSTOM_KEY.sUseTestAdId, "off");
	}

	public boolean isUseConfigWeiboId() {
		return isConfigValueOn(DebugConfig.SECTION_CUSTOM,
				DebugConfig.CUSTOM_KEY.sUseConfigWeiboId, "off");
	}
	/**
	 * 是否使用手动配置的云端同步上限数量
     */
	public boolean isUseConfigCloudCollectMax() {
		return isConfigValueOn(DebugConfig.SECTION_CUSTOM,
				DebugConfig.CUSTOM_KEY.sUseConfigCloudCollectMax, "off");
	}

	/**
	 * Reads the same key as isTestHostSwitchOn but with default "false", which never equals "on";
	 * getInstance() resolves to this same singleton.
	 */
	public boolean isUseTestHost() {
		return getInstance().isConfigValueOn(DebugConfig.SECTION_DEBUG,
				DebugConfig.DEBUG_KEY.sUseConfigHost, "false");
	}

	/**
	 * Returns config_host alone; sConfigPort is not read here, and "" comes back when the parser
	 * yields the default.
	 */
	public String getTestBaseUrl() {
		String host = getDebugConfig(
				DebugConfig.DEBUG_KEY.sConfigHost);
		return host;
	}

	public String getCustomData(String key) {
		return mIniParser.getString(SECTION_CUSTOM, key, "");
	}

	public String getDebugConfig(String key) {
		return mIniParser.getString(SECTION_DEBUG, key, "");
	}

	/**
	 * The comparison is exact and case-sensitive, so values such as "ON" or "true" count as off.
	 */
	public boolean isConfigValueOn(String section, String key, String defValue) {
		return mIniParser.getString(section, key, defValue).equals("on");
	}

	/**
	 * 在Log系统中打印所调用的代码调用栈
	 */
	public static void printTrace() {
		// The new Throwable records the stack at this point, so the printed trace shows the chain
		// of callers of printTrace.
		if (DebugConfig.getInstance().isDebugSwitchOn()) {
			Throwable t = new Throwable();
			t.fillInStackTrace();
			t.printStackTrace();
		}
	}

	/**
	 * 调试模式下抛出RuntimeException异常
	 * 
	 * @param msg
	 */
	public void throwException(String msg) {
		// With debug_mode off the method returns normally, so callers must not rely on it to stop
		// execution.
		if (isDebugSwitchOn()) {
			throw new RuntimeException(msg);
		}
	}

	/**
	 * 调试模式下抛出RuntimeException异常
	 * 
	 * @param msg
	 * @param cause
	 */
	public void throwException(String msg, Throwable cause) {
		if (isDebugSwitchOn()) {
			throw new RuntimeException(msg, cause);
		}
	}

	/**
	 * Key names for the "debug" section, passed by the getters above to isConfigValueOn or
	 * getDebugConfig.
	 */
	public static interface DEBUG_KEY {
		/**
		 * 调试模式总开关，默认为off<br/>
		 * 只要值不为"on"就被认为是"off"
		 */
		public static final String sDebugMode = "debug_mode";

		/**
		 * 日志打印开关，默认为off
		 */
		public static final String sPrintLog = "print_log";

		/**
		 * 保存日志文件，默认为off
		 */
		public static final String sPrintLogToFile = "print_log_to_file";

		/**
		 * 使用配置文件中的服务器地址，默认不使用
		 */
		public static final String sUseConfigHost = "use_config_host";

		/**
		 * 服务器地址
		 */
		public static final String sConfigHost = "config_host";

		/**
		 * 服务器端口
		 */
		public static final String sConfigPort = "config_port";

		/**
		 * 关于页面是否显示上次编译时间信息
		 */
		public static final String sShowBuildTimeInAbout = "show_build_time";

		/**
		 * 是否上传错误日志到服务器，on表示上传
		 */
		public static final String sCrashLogUploadSwitch = "crash_log_upload_switch";
	}

	/**
	 * Key names for the "custom" section; only the use_* flags have switch getters here, and the
	 * value keys can be read as strings through getCustomData.
	 */
	public static interface CUSTOM_KEY {

		/**
		 * 城市代码
		 */
		public static final String sConfigCityCode = "config_city_code";
		/**
		 * 是否使用测试游客id
		 */
		public static final String sUseTestGuestId = "use_test_guest_id";

		/**
		 * 广告id标识
		 */
		public static final String sUseTestAdId = "use_test_ad_id";

		/**
		 * 微博id设置标识
		 */
		public static final String sUseConfigWeiboId = "use_config_weibo_id";

		/**
		 * 微博id
		 */
		public static final String sConfigWeiboId = "config_weibo_id";

		/**
		 * 云端同步最大数量配置标志
		 */
		public static final String sUseConfigCloudCollectMax = "use_config_cloud_collect_max";
		/**
		 * 云端同步最大数量
		 */
		public static final String sConfigCloudCollectMax = "config_cloud_collect_max";

	}
}

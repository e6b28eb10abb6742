/*
 * Holds the process-wide logging parameters in one eagerly created instance: device and app
 * identity, network type, user and config values, and upload limits. setup must run first: it sets
 * the bip folder path, gathers device information once, copies the config, merges the ext JSON and
 * then derives deviceid from the collected imei and mac. Later update methods change single
 * values, and updateNetworkInfo rewrites neType from the active connection. Each device lookup
 * catches its own failure, so a missing permission or service leaves that field empty rather than
 * stopping setup.
 */
package com.sina.simasdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.sina.simasdk.SIMAConfig;
import com.sina.simasdk.utils.MD5Utils;
import com.sina.simasdk.utils.SNLogUtils;
import com.sina.simasdk.utils.SNPackageUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class SNLogGlobalPrams {

	public final static String PLATFORM = "aphone";

	public String imei;
	public String pn;
	public String mac;
	public String appver;
	public String did;
	public String uid;
	public String carrier;
	/**
	 * Written by updateNetworkInfo as one of unknown, wifi or mobile.
	 */
	public String neType = "unknown"; //unknown,wifi,mobile
	public String useragent;
	public String rp;
	public String appid;

	public long baseElapsedRealtime;
	public long baseTimestamp;
	public long serverTime;
	
	public String deviceid;
	public String lbs;
	public String userIp;
	public String chwm;
	
	public boolean isDebug;
	public String sessionId;
	public boolean realtimeevent;
	/**
	 * Default 204800; used with RATIO as the mobile dispatch threshold, and replaced by a non-zero
	 * config value or by updateMaxdata.
	 */
	public long maxdata = 200 * 1024;
	/**
	 * Row limit; replaced only by a positive config value.
	 */
	public long maxCount = 1000;
	
	public final static float RATIO = 0.8f;
	public final static long BLOCK_SIZE = 50 * 1024;// 50k
	/**
	 * Static and set in setup, and getDid builds its file path from it, so setup assigns it before
	 * getDeviceInfo runs.
	 */
	public static String bipFolder;
	private static SNLogGlobalPrams sharedInstance;
	
	public String bip_uk;
	public String bip_pk;
	public String bip_appKey;
	public JSONObject bip_ext;
	
	public String from;

	public String devLogServer;

	public String unid;
	public boolean isHttps;
	public boolean isHttpsSetting;

	static {
		sharedInstance = new SNLogGlobalPrams();
	}

	private SNLogGlobalPrams()
	{
	}
	
	public static SNLogGlobalPrams getInstance()
	{
		return sharedInstance;
	}
	
	private static String getValue(String value){
		if (value == null) {
			return "";
		}
		return value;
	}
	
	public void setup(Context context, SIMAConfig config) {
		bipFolder = context.getFilesDir().getAbsolutePath() + File.separator + "crossplt" + File.separator + "filecache" + File.separator + "bip";
		// imei is null only before device info is gathered or if getDeviceId returned null, so
		// later setup calls normally skip this lookup.
		if (imei == null) {
			SNPackageUtils.getInstance();
			SNPackageUtils.setContext(context);
			getDeviceInfo(context);
		}
		
		this.isDebug = config.isDebug;
		this.chwm = getValue(config.chwm);
		this.bip_pk = getValue(config.pk);
		this.bip_uk = getValue(config.uk);
		this.from = getValue(config.from);
		this.bip_appKey = getValue(config.appKey);
		this.unid = getValue(config.unid);
		
		updateConfig(config);
		
		// Must follow getDeviceInfo, since the fallback id is built from imei and mac.
		updateDeviceId(config.deviceid);
		realtimeevent = config.realtimeevent;
		// A zero config value keeps the current maxdata.
		if (config.maxdata != 0) {
			maxdata = config.maxdata;
		}
		if (config.maxCount > 0) {
			maxCount = config.maxCount;
		}
		isHttps = config.isHttps;
		isHttpsSetting = config.isHttpsSetting;
	}
	
	public void updateConfig(SIMAConfig config) {
		this.uid = getValue(config.uid);
		this.lbs = getValue(config.lbs);
		
		JSONObject ext = null;
		try {
			// A null ext becomes an empty string, which JSONObject rejects, so the catch yields an
			// empty object.
			ext = new JSONObject(getValue(config.ext));
		} catch (Exception e) {
			ext = new JSONObject();
		}

		// The merge keeps earlier keys and lets new ones overwrite them; a failure partway leaves
		// the keys already copied.
		if (bip_ext == null) {
			bip_ext = ext;
		} else {
			Iterator iter = ext.keys();
			try {
				while (iter.hasNext()) {
					String key = (String) iter.next();
					bip_ext.put(key, ext.get(key));
				}
			} catch (Exception exception) {}
		}
		try {
			bip_ext.put("sdkver", "1.0.25");
		} catch (Exception e) {}
		
	}
	
	public void updateUserIP(String ip) {
		userIp = getValue(ip);
	}
	
	public void updateSeverTime(long time) {
		this.serverTime = time;
	}
	
	public void updateRealtimeevent(boolean b) {
		realtimeevent = b;
	}
	
	public void updateMaxdata(long value) {
		maxdata = value;
	}

	public void updateLogServerIsHttps(boolean ishttps) {
		isHttps = ishttps;
		isHttpsSetting = true;
	}
	
	public void updateDevLogServer(String server, int port) {
		if (!TextUtils.isEmpty(server)) {
			// For example, server host with port 8080 gives host:8080; an empty server leaves the
			// old value.
			devLogServer = String.format("%s:%d", server, port);
		}	
	}
	
	/**
	 * 
	 * 校验传入deviceid,不合法，则自动生成
	 */
	private void updateDeviceId(String in_deviceid){
		
		boolean isfix = false;
		if (in_deviceid != null && !in_deviceid.isEmpty()){
			
			// Input made only of spaces trims to empty and falls through to the generated id.
			String deviceinfo = in_deviceid.trim();//去掉首尾空格
			if (!deviceinfo.isEmpty()){
				isfix = true;
				this.deviceid = deviceinfo;
			}
		}
		
		if (!isfix) {
			String deviceinfo = imei + "_" + mac + "_" + android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL;
			// The same device state gives the same id, since it is a hash of imei, mac,
			// manufacturer and model joined by underscores.
			this.deviceid = MD5Utils.getMD5(deviceinfo);
		}
		
	}
	
	private void getDid(Context ctx) {
		// A non-empty imei is used as the did; otherwise a random id is stored in the fake_did
		// file so it stays stable across runs.
		if (imei != null && !imei.isEmpty()) {
			did = imei;
		} else {
			did = "";
			String path = SNLogGlobalPrams.bipFolder + File.separator + "fake_did";
			try {
				File f = SNLogUtils.openFile(path);
			
				did = SNLogUtils.readStringFromFile(f, "\n");
				if (did.isEmpty()) {
					generateFakeDid(f);
				}
			} catch (Exception e) {
				e.printStackTrace();
				did = "";
			}
		}
	}

	private void generateFakeDid(File f) {
		byte[] buf = new byte[8];
		Random r = new Random();
		for (int i = 0; i < buf.length; ++i) {
			// Each byte is two random 4-bit values, high nibble then low, so 0xA and 0x3 give
			// 0xA3.
			buf[i] = (byte)( ((r.nextInt()&15)<<4) + (r.nextInt()&15) );
		}
		did = MD5Utils.bytesToHexString(buf, null);
		SNLogUtils.writeStringToFile(f, did);
	}

	private void getDeviceInfo(Context ctx) {
		if (ctx != null) {
			try {
				// Each lookup has its own try block and falls back to an empty string, so one
				// failure does not stop the rest.
				imei = "";
				try {
					TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
					imei = tm.getDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
					imei = "";
				}
				getDid(ctx);
				pn = "";
				try {
					WifiManager wifi = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifi.getConnectionInfo();
					mac = info.getMacAddress();
				} catch (Exception e) {
					e.printStackTrace();
					mac = "";
				}
				carrier = "";
				try {
					TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
					String IMSI = tm.getSubscriberId();
					// Keeps the first five characters of the subscriber ID; a null or shorter ID
					// leaves carrier empty.
					if (IMSI != null && IMSI.length() >= 5) {
						carrier = IMSI.substring(0, 5);
					}
				} catch (Exception e) {
					e.printStackTrace();
					carrier = "";
				}

				updateNetworkInfo(ctx);

				appver = "";
				appid = "";
				try {
					PackageInfo packageInfo = SNPackageUtils.getPackageInfo();
					appver = packageInfo.versionName;
					appid = packageInfo.packageName;
				} catch (Exception e) {
					e.printStackTrace();
					appver = "";
					appid = "";
				}

				// Shape: appid/appver (Android release; locale; manufacturer model/product).
				useragent = appid + "/" + appver+ " (Android " + Build.VERSION.RELEASE + "; "+Locale.getDefault().toString() + "; " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "/" + android.os.Build.PRODUCT + ")";
				DisplayMetrics dm = new DisplayMetrics();
				((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
				rp = String.format("%dx%d", dm.widthPixels, dm.heightPixels);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updateNetworkInfo(Context context) {
		String netInfo="unknown"; //unknown,wifi,mobile
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		// No active network, or a type other than mobile or wifi, gives unknown.
		if(info != null){
			int netType = info.getType();
			switch (netType) {
			case ConnectivityManager.TYPE_MOBILE:
				netInfo = "mobile";
				break;
			case ConnectivityManager.TYPE_WIFI:
				netInfo = "wifi";
				break;
			default:
				netInfo = "unknown";
				break;
			}
		}
		neType = netInfo;
	}
}

/*
 * Collects device, network and connection-outcome details for one push connection attempt and
 * uploads them in the background. create fills the device and configuration fields from the
 * service, callers then set the outcome through the setters, and report queues this instance's
 * ReportRunnable on one shared handler thread, so uploads run one at a time off the caller's
 * thread. The runnable reads the fields only when it runs, so the setters belong before report.
 */
package com.sina.push.spns.d;

import android.os.Handler;
import android.os.HandlerThread;

import com.sina.push.spns.PushSystemMethod;
import com.sina.push.spns.utils.DeviceUtils;
import com.sina.push.spns.net.CarrierType;
import com.sina.push.spns.net.NetworkState;
import com.sina.push.spns.net.NetworkType;
import com.sina.push.spns.service.SinaPushService;

public class ConnectionLog {
	
	public static String osType = "Android";
	private static Handler handler;
	
	static {
		// Started once when the class loads and never quit here, so every instance posts to the
		// same looper for the life of the process.
		HandlerThread reportThread = new HandlerThread("logReport");
		reportThread.start();
		handler = new Handler(reportThread.getLooper());
	}
	
	//私有构造方法
	private ConnectionLog() { }
	
	//工厂方法，便于对象初始化
	public static final ConnectionLog create(SinaPushService service) {
		// Fields set to empty strings are not filled by this client but are still sent in the
		// upload.
		ConnectionLog log = new ConnectionLog();
		log.brand = android.os.Build.BRAND;
		log.model = android.os.Build.MODEL;
		log.rp = "";
		log.mac = DeviceUtils.getMac(service);		
		log.idfv = "";
		log.did = DeviceUtils.getDid(service);		
		log.deviceId = PushSystemMethod.getInstance(service).getDeviceSerial();		
		log.pn = "";
		log.osName = osType;
		log.osVersion = android.os.Build.VERSION.RELEASE;
		log.carrier = "";
		log.chwm = "";
		log.source = "";
		log.appKey = "";
		log.uid = "";
		log.sessionId = "";
		log.ip = DeviceUtils.getIp(service);
		log.ext = "";	
		log.plt = "aphone";	
		log.appVer = "2.0.4";
		NetworkType network = NetworkState.getNetworkType(service);
		log.accessType = networkTypeName(network);
		// carrier stays empty unless the active network is mobile; on WIFI it is sent as an empty
		// string.
		if (network == NetworkType.MOBILE) {
			log.carrier = carrierName(NetworkState.getCarrierType(service));
		}
		log.lbs = "";
		// Aid, app id and upload address come from the service's config at creation time.
		log.aid = service.getConfig().getAid();
		log.appId = service.getConfig().getAppId();
		log.reportUrl = service.getConfig().getLogReportUrl();
		return log;
	}
	
	/**
	 * Maps MOBILE and WIFI to their names; any other type yields "UNKNOW".
	 */
	private static final String networkTypeName(NetworkType network) {
		String ret = "UNKNOW";
		switch (network) {
		case MOBILE:
			ret = "MOBILE";
			break;
		case WIFI:
			ret = "WIFI";
			break;
		}
		return ret;
	}
	
	/**
	 * Any carrier other than the three listed yields "UNKNOW".
	 */
	private static final String carrierName(CarrierType carrier) {
		String ret = "UNKNOW";
		switch(carrier) {
		case CMCC:
			ret = "中国移动";
			break;
		case CUCC:
			ret = "中国联通";
			break;
		case CTCC:
			ret = "中国电信";
			break;
		}
		return ret;
	}
	
	/**
	 * Turns a numeric result into a label, e.g. 48 gives "SWITCH_NETWORK"; a code not listed keeps
	 * the default with the code appended, e.g. 5 gives "UNKNOWN_ERROR：5".
	 */
	private static final String resultName(int result) {
		String ret = "UNKNOWN_ERROR：" + result;
		switch(result) {
		case 49:
			ret = "SWITCH_LOCALERR";
			break;
		case 33:
			ret = "SWITCH_APIERR";
			break;
		case 34:
			ret = "SWITCH_SERVERERR";
			break;
		case 1:
			ret = "SWITCH_BREAK";
			break;
		case 48:
			ret = "SWITCH_NETWORK";
			break;
		case 64:
			ret = "SWITCH_DISCONNECT";
			break;
		case 32:
			ret = "SWITCH_WAIT";
			break;
		case 0:
			ret = "SWITCH_NORMAL";
			break;
		case 17:
			ret = "GDID_INVALIDATE";
			break;
		
		}
		return ret;
	}
	
	/**
	 * Only queues the upload and returns; failures are printed on the report thread and never
	 * reach the caller.
	 */
	public void report() {
		handler.post(reportTask);
	}
	
	public void setResult(int result) {
		// Stores the label, not the number, so the upload carries text such as "SWITCH_NORMAL".
		this.result = resultName(result);
	}
	
	public void setTargetAddr(String targetAddr) {
		this.targetAddr = targetAddr;
	}
	
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	
	public void setConnectType(String type) {
		connectType = type;
	}
	
	/* fields sent in the cp header */
	
	String brand;
	
	String model;
	
	String rp;
	
	String mac;
	
	String idfv;
	
	String did;
	
	String deviceId;
	
	String pn;
	
	String osName;
	
	String osVersion;
	
	String carrier;
	
	String chwm;
	
	String source;
	
	String appKey;
	
	String uid;
	
	String sessionId;
	
	String ip;
	
	String ext;
	
	String plt;

	String appVer;
	
	String accessType;
	
	String lbs;
	
	/* fields sent in the report data */
	
	String connectType;
	
	String targetAddr;
	
	String aid;
	
	String appId;
	
	String result;
	
	String errorInfo;

	/**
	 * Base address that the upload appends its query to; it is not part of the JSON.
	 */
	String reportUrl;
	
	/**
	 * Holds this log, so each report call uploads the field values current when the runnable runs.
	 */
	private Runnable reportTask = new ReportRunnable(this);
	
	@Override
	public String toString() {
		// Labels here differ from the upload keys, e.g. osName shows as mOsL here but goes out as
		// osL in the cp header.
		return "ConnectionLog{" +
				"mBrand='" + brand + '\'' +
				", mModel='" + model + '\'' +
				", mRp='" + rp + '\'' +
				", mMac='" + mac + '\'' +
				", mIdfv='" + idfv + '\'' +
				", mDid='" + did + '\'' +
				", mDeviceId='" + deviceId + '\'' +
				", mPn='" + pn + '\'' +
				", mOsL='" + osName + '\'' +
				", mOsVersion='" + osVersion + '\'' +
				", mCarrier='" + carrier + '\'' +
				", mChwm='" + chwm + '\'' +
				", mFrom='" + source + '\'' +
				", mAppkey='" + appKey + '\'' +
				", mUid='" + uid + '\'' +
				", mSessionId='" + sessionId + '\'' +
				", mIp='" + ip + '\'' +
				", mExt='" + ext + '\'' +
				", mPlt='" + plt + '\'' +
				", mAppver='" + appVer + '\'' +
				", mAccesstype='" + accessType + '\'' +
				", mLbs='" + lbs + '\'' +
				", mConnectType='" + connectType + '\'' +
				", mTargetAddr='" + targetAddr + '\'' +
				", mAid='" + aid + '\'' +
				", mAppId='" + appId + '\'' +
				", mResult='" + result + '\'' +
				", mErrorInfo='" + errorInfo + '\'' +
				'}';
	}
}

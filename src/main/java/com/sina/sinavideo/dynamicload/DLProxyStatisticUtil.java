/*
 * Forwards statistics calls from the host to static methods of a class loaded through a named
 * package's class loader. The constructor fetches the package from DLPluginManager, and
 * loadTargetClass resolves every target Method once, storing each in a MethodStruct that pairs the
 * method name with its parameter types. Each public wrapper invokes its cached Method with a null
 * receiver and casts any result to String. Every failure, including a method that was never
 * resolved, becomes a printed stack trace and a null or no-op result. The lookup runs only during
 * construction, so a method that was not found stays unresolved for the life of the instance.
 */
package com.sina.sinavideo.dynamicload;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.sina.sinavideo.dynamicload.internal.DLPluginManager;
import com.sina.sinavideo.dynamicload.internal.DLPluginPackage;

import java.lang.reflect.Method;

public class DLProxyStatisticUtil {
	/**
	 * Pairs a target method name with its parameter types. mMethod starts null and is filled only
	 * by loadTargetClass; despite its name, mConstructorSignature holds method parameter types.
	 */
	public static class MethodStruct{
		public final String mName;
		public Method mMethod;
		public final Class<?>[] mConstructorSignature;
		public MethodStruct(String methodName, Class<?>[] argType){
			mName = methodName;
			mConstructorSignature = argType;
		}
	}
	
	private static final String ClassName = "com.sina.sinavideo.coreplayer.log.StatisticUtil";
	private String mPackageName;
	private Context mContext;
	private DLPluginManager mPluginManager;
	private DLPluginPackage mPluginPackage;
	private AssetManager mAssetManager;
	private Resources mResources;
	
	/**
	 * Each entry is created per instance with mMethod still null. getMethod must find a public
	 * method with exactly this name and parameter list, or the lookup fails.
	 */
	private MethodStruct mMethod_SetUserID = new MethodStruct("setUserID", new Class[] {String.class});
	private MethodStruct mMethod_GetUserID = new MethodStruct("getUserID", new Class[] {});
	private MethodStruct mMethod_Init = new MethodStruct("init", new Class[] {Context.class, String.class});
	private MethodStruct mMethod_GenerateSessionTime = new MethodStruct("generateSessionTime", new Class[] {});
	/**
	 * int.class means the loaded method must take a primitive int; a method taking Integer would
	 * not match.
	 */
	private MethodStruct mMethod_GenerateCommonData = new MethodStruct("generateCommonData", new Class[] {String.class, int.class});
	private MethodStruct mMethod_GenerateBaseInfoData = new MethodStruct("generateBaseInfoData", new Class[] {String.class,String.class});
	private MethodStruct mMethod_GenerateFirstFrameData = new MethodStruct("generateFirstFrameData", new Class[] {String.class, String.class, String.class, String.class, String.class});
	private MethodStruct mMethod_GenerateHighPingStartData = new MethodStruct("generateHighPingStartData", new Class[] {String.class,String.class,String.class,String.class, String.class});
	private MethodStruct mMethod_GenerateHighPingEndData = new MethodStruct("generateHighPingEndData", new Class[] {String.class,String.class,String.class,String.class,String.class,String.class});
	private MethodStruct mMethod_GeneratePlayFailData = new MethodStruct("generatePlayFailData", new Class[] {String.class,String.class,String.class,String.class});
	private MethodStruct mMethod_GenerateM3U8ParseErrorData = new MethodStruct("generateM3U8ParseErrorData", new Class[] {String.class});
	private MethodStruct mMethod_GenerateM3U8ParseNoContentData = new MethodStruct("generateM3U8ParseNoContentData", new Class[] {String.class});
	private MethodStruct mMethod_GenerateRedirectParseErrorData = new MethodStruct("generateRedirectParseErrorData", new Class[] {String.class,String.class});
	private MethodStruct mMethod_GeneratePauseData = new MethodStruct("generatePauseData", new Class[] {String.class,String.class});
	private MethodStruct mMethod_GenerateResumeData = new MethodStruct("generateResumeData", new Class[] {String.class,String.class,String.class});
	private MethodStruct mMethod_GenerateSeekData = new MethodStruct("generateSeekData", new Class[] {String.class,String.class,String.class});
	private MethodStruct mMethod_GenerateStartPlayerModuleData = new MethodStruct("generateStartPlayerModuleData", new Class[] {String.class, String.class});
	private MethodStruct mMethod_GeneratePlayVideoOperationData = new MethodStruct("generatePlayVideoOperationData", new Class[] {String.class,String.class,String.class,String.class,String.class,String.class,String.class});
	private MethodStruct mMethod_GeneratePlayEndData = new MethodStruct("generatePlayEndData", new Class[] {String.class,String.class});
	private MethodStruct mMethod_GeneratePretimeData = new MethodStruct("generatePretimeData", new Class[] {String.class,String.class});
	private MethodStruct mMethod_GeneratePlayerBackOrFrontStatus = new MethodStruct("generatePlayerBackOrFrontStatus", new Class[] {String.class,int.class,String.class});
	private MethodStruct mMethod_GenerateLiveVideoHeartBeatData = new MethodStruct("generateLiveVideoHeartBeatData", new Class[] {String.class});

	private static DLProxyStatisticUtil Singelton;

	
	/**
	 * The first call creates the shared instance; later calls return it and ignore their context
	 * and pkgname.
	 */
	public static DLProxyStatisticUtil getInstance(Context context, String pkgname) {
		if (Singelton == null) {
			Singelton = new DLProxyStatisticUtil(context, pkgname);
		}
		return Singelton;
	}
	

	
	/**
	 * pkgname must name a package that DLPluginManager already holds, because the package's fields
	 * are read below without a null check.
	 */
	public DLProxyStatisticUtil(Context context, String pkgname) {
		this.mPackageName = pkgname;
		this.mContext 		= context.getApplicationContext();
		
		mPluginManager = DLPluginManager.getInstance(context);
		mPluginPackage = mPluginManager.getPackage(mPackageName);
		mAssetManager = mPluginPackage.assetManager;
		mResources = mPluginPackage.resources;
		loadTargetClass();
	}

	private void loadTargetClass() {
		try {
			// One try block covers all lookups in this order. If the class cannot be loaded, or
			// any getMethod throws NoSuchMethodException, every lookup after it is skipped and
			// those entries keep a null mMethod. For example, if generatePauseData were missing,
			// the pause, resume, seek and all later wrappers would return null. setUserID through
			// generateRedirectParseErrorData would still work.
			Class<?> localClass = mPluginPackage.classLoader.loadClass(ClassName);
			
			mMethod_SetUserID.mMethod = localClass.getMethod(mMethod_SetUserID.mName, mMethod_SetUserID.mConstructorSignature);
			mMethod_GetUserID.mMethod = localClass.getMethod(mMethod_GetUserID.mName, mMethod_GetUserID.mConstructorSignature);
			mMethod_Init.mMethod = localClass.getMethod(mMethod_Init.mName, mMethod_Init.mConstructorSignature);
			mMethod_GenerateSessionTime.mMethod = localClass.getMethod(mMethod_GenerateSessionTime.mName, mMethod_GenerateSessionTime.mConstructorSignature);
			mMethod_GenerateCommonData.mMethod = localClass.getMethod(mMethod_GenerateCommonData.mName, mMethod_GenerateCommonData.mConstructorSignature);
			mMethod_GenerateBaseInfoData.mMethod = localClass.getMethod(mMethod_GenerateBaseInfoData.mName, mMethod_GenerateBaseInfoData.mConstructorSignature);
			mMethod_GenerateFirstFrameData.mMethod = localClass.getMethod(mMethod_GenerateFirstFrameData.mName, mMethod_GenerateFirstFrameData.mConstructorSignature);
			mMethod_GenerateHighPingStartData.mMethod = localClass.getMethod(mMethod_GenerateHighPingStartData.mName, mMethod_GenerateHighPingStartData.mConstructorSignature);
			mMethod_GenerateHighPingEndData.mMethod = localClass.getMethod(mMethod_GenerateHighPingEndData.mName, mMethod_GenerateHighPingEndData.mConstructorSignature);
			mMethod_GeneratePlayFailData.mMethod = localClass.getMethod(mMethod_GeneratePlayFailData.mName, mMethod_GeneratePlayFailData.mConstructorSignature);
			mMethod_GenerateM3U8ParseErrorData.mMethod = localClass.getMethod(mMethod_GenerateM3U8ParseErrorData.mName, mMethod_GenerateM3U8ParseErrorData.mConstructorSignature);
			mMethod_GenerateM3U8ParseNoContentData.mMethod = localClass.getMethod(mMethod_GenerateM3U8ParseNoContentData.mName, mMethod_GenerateM3U8ParseNoContentData.mConstructorSignature);
			mMethod_GenerateRedirectParseErrorData.mMethod = localClass.getMethod(mMethod_GenerateRedirectParseErrorData.mName, mMethod_GenerateRedirectParseErrorData.mConstructorSignature);
			mMethod_GeneratePauseData.mMethod = localClass.getMethod(mMethod_GeneratePauseData.mName, mMethod_GeneratePauseData.mConstructorSignature);
			mMethod_GenerateResumeData.mMethod = localClass.getMethod(mMethod_GenerateResumeData.mName, mMethod_GenerateResumeData.mConstructorSignature);
			mMethod_GenerateSeekData.mMethod = localClass.getMethod(mMethod_GenerateSeekData.mName, mMethod_GenerateSeekData.mConstructorSignature);
			mMethod_GenerateStartPlayerModuleData.mMethod = localClass.getMethod(mMethod_GenerateStartPlayerModuleData.mName, mMethod_GenerateStartPlayerModuleData.mConstructorSignature);
			mMethod_GeneratePlayVideoOperationData.mMethod = localClass.getMethod(mMethod_GeneratePlayVideoOperationData.mName, mMethod_GeneratePlayVideoOperationData.mConstructorSignature);
			mMethod_GeneratePlayEndData.mMethod = localClass.getMethod(mMethod_GeneratePlayEndData.mName, mMethod_GeneratePlayEndData.mConstructorSignature);
			mMethod_GeneratePretimeData.mMethod = localClass.getMethod(mMethod_GeneratePretimeData.mName, mMethod_GeneratePretimeData.mConstructorSignature);
			mMethod_GeneratePlayerBackOrFrontStatus.mMethod = localClass.getMethod(mMethod_GeneratePlayerBackOrFrontStatus.mName, mMethod_GeneratePlayerBackOrFrontStatus.mConstructorSignature);
			mMethod_GenerateLiveVideoHeartBeatData.mMethod = localClass.getMethod(mMethod_GenerateLiveVideoHeartBeatData.mName, mMethod_GenerateLiveVideoHeartBeatData.mConstructorSignature);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setUserID(String userID){
		try{
			// The receiver is null because the target is static. If mMethod was never resolved,
			// the NullPointerException is caught and the call does nothing.
			mMethod_SetUserID.mMethod.invoke(null, userID);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public String getUserID(){
		String userID = null;
		try{
			// The result is cast to String, and a non-String value throws ClassCastException,
			// which is caught. The caller gets null whether the lookup failed, the target threw,
			// or the target itself returned null.
			userID = (String)mMethod_GetUserID.mMethod.invoke(null);
		}catch (Exception e){
			e.printStackTrace();
		}
		return userID;
	}

	
	public void init(Context context, String weiboDeviceID){
		try{
			// The context is passed through unchanged, not replaced by the stored application
			// context.
			mMethod_Init.mMethod.invoke(null, context, weiboDeviceID);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void generateSessionTime() {
		try{
			// Any value the target returns is discarded.
			mMethod_GenerateSessionTime.mMethod.invoke(null);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public String generateCommonData(String mVid, int mLogIndex) {
		String result = null;
		try{
			// mLogIndex is boxed to Integer for the varargs call and unboxed by invoke for the int
			// parameter. An exception thrown inside the target arrives wrapped in
			// InvocationTargetException and also yields null.
			result = (String)mMethod_GenerateCommonData.mMethod.invoke(null, mVid, mLogIndex);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	public String generateBaseInfoData(String mVid, String mNSTName) {
		String result = null;
		try{
			result = (String)mMethod_GenerateBaseInfoData.mMethod.invoke(null, mVid, mNSTName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	
    public String generateFirstFrameData(String mVid, String vdCurrTime, String vdBufferStartTime, String vdBufferEndTime, String frist_buff) {
		String result = null;
		try{
			// The argument order must match the parameter list in mMethod_GenerateFirstFrameData.
			// Method.invoke checks the count and types only at run time, so a mismatch throws
			// IllegalArgumentException, which is caught and yields null.
			result = (String)mMethod_GenerateFirstFrameData.mMethod.invoke(null, mVid, vdCurrTime, vdBufferStartTime, vdBufferEndTime, frist_buff);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 

	public String generateHighPingStartData(String mVid, String vdCurrTime, String vdTotalTime, String vdQuality, String buffer_event){
		String result = null;
		try{
			result = (String)mMethod_GenerateHighPingStartData.mMethod.invoke(null, mVid, vdCurrTime, vdTotalTime, vdQuality, buffer_event);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public String generateHighPingEndData(String mVid, String vdCurrTime, String vdTotalTime, String vdQuality, String buffer_event, String buff_time) {
		String result = null;
		try{
			// All six arguments are Strings, so two swapped arguments pass the run-time type check
			// unnoticed and reach the target in the wrong positions.
			result = (String)mMethod_GenerateHighPingEndData.mMethod.invoke(null, mVid, vdCurrTime, vdTotalTime, vdQuality, buffer_event, buff_time);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

    public String generatePlayFailData(String mVid,String errorType, String errorStatusCode, String errorDescription) {
		String result = null;
		try{
			result = (String)mMethod_GeneratePlayFailData.mMethod.invoke(null, mVid, errorType, errorStatusCode, errorDescription);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 

    public String generateM3U8ParseErrorData(String mVid) {
		String result = null;
		try{
			result = (String)mMethod_GenerateM3U8ParseErrorData.mMethod.invoke(null, mVid);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 

    public String generateM3U8ParseNoContentData(String mVid) {
		String result = null;
		try{
			result = (String)mMethod_GenerateM3U8ParseNoContentData.mMethod.invoke(null, mVid);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 

    public String generateRedirectParseErrorData(String mVid, String mPlistURL) {
		String result = null;
		try{
			// mPlistURL is passed through unchanged; any parsing or validation happens only in the
			// loaded class.
			result = (String)mMethod_GenerateRedirectParseErrorData.mMethod.invoke(null, mVid, mPlistURL);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 
    
    public String generatePauseData(String mVid, String vdCurrTime) {
		String result = null;
		try{
			result = (String)mMethod_GeneratePauseData.mMethod.invoke(null, mVid, vdCurrTime);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 

    public String generateResumeData(String mVid, String vdPauseStartTime, String vdPauseRamainTime) {
		String result = null;
		try{
			result = (String)mMethod_GenerateResumeData.mMethod.invoke(null, mVid, vdPauseStartTime, vdPauseRamainTime);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 

    public String generateSeekData(String mVid, String vdSeekFromTime, String vdSeekToTime)  {
		String result = null;
		try{
			result = (String)mMethod_GenerateSeekData.mMethod.invoke(null, mVid, vdSeekFromTime, vdSeekToTime);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 

    public String generateStartPlayerModuleData(String mVid, String mUrl){
		String result = null;
		try{
			result = (String)mMethod_GenerateStartPlayerModuleData.mMethod.invoke(null, mVid, mUrl);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 
    
    public String generatePlayVideoOperationData(String mVid, String vps, String playUrl, String videoid, String vdef, String viask, String vlive){
		String result = null;
		try{
			// This call has the longest list: seven Strings that map one to one onto the seven
			// String.class entries, in the same order.
			result = (String)mMethod_GeneratePlayVideoOperationData.mMethod.invoke(null, mVid, vps, playUrl, videoid, vdef, viask, vlive);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    }    
    
    public String generatePlayEndData(String mVid, String vdLocalStop){
		String result = null;
		try{
			result = (String)mMethod_GeneratePlayEndData.mMethod.invoke(null, mVid, vdLocalStop);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    }    
    
    public String generatePretimeData(String mVid, String vdPretime){
		String result = null;
		try{
			result = (String)mMethod_GeneratePretimeData.mMethod.invoke(null, mVid, vdPretime);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    }    

    public String generatePlayerBackOrFrontStatus(String mVid, int backOrFont, String mPlayerModuleId){
		String result = null;
		try{
			// backOrFont is boxed as in generateCommonData; which values it accepts is decided by
			// the loaded class.
			result = (String)mMethod_GeneratePlayerBackOrFrontStatus.mMethod.invoke(null, mVid, backOrFont, mPlayerModuleId);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 
 
    public String generateLiveVideoHeartBeatData(String mVid){
		String result = null;
		try{
			// This method is resolved last in loadTargetClass, so a failure in any earlier lookup
			// also leaves this wrapper returning null.
			result = (String)mMethod_GenerateLiveVideoHeartBeatData.mMethod.invoke(null, mVid);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
    } 

}

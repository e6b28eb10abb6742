package com.sina.sinavideo.coreplayer;

import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.data.VDRecorderToken;

/**
 * Recording backend calls. Most take a VDRecorderToken and report their result through an
 * OnVDRecorderApiListener instead of a return value.
 */
public interface IVDRecorderApi {

	/**
	 * This returns the token directly instead of through a listener, unlike the remote operations.
	 * curtime is a String, so the caller chooses its format.
	 */
	VDRecorderToken createToken(String sinaId, String sinaAppId,
			String url, String sex, String scope, String curtime);

	/**
	 * Here the token is a plain String, not a VDRecorderToken.
	 */
	void authorize(String token, String source, String openid, String sex,
			String scope, String curtime, VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * There are two createProgram overloads: this one has named fields, and the other takes
	 * varargs whose order and meaning are left to the implementation.
	 */
	void createProgram(VDRecorderToken token, String user,
			String intro, String cover, String resdes,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * This has named fields. The varargs overload below leaves the order of its arguments to the
	 * implementation.
	 */
	void createStream(VDRecorderToken token, String sourceUrl, String oid,
			String name, String module, VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * The stream ids arrive as one String here, whereas bindMixStream and createMix take String[]
	 * sids.
	 */
	void keepLiving(VDRecorderToken token, String sids, int interval,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	void startLiving(VDRecorderToken token, String sids,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	void stopLiving(VDRecorderToken token, String sids,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	void startProgram(VDRecorderToken token, String name,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	void stopStream(VDRecorderToken token, String name, String sids,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * 上传Logo文件
	 * @param token  授权token信息
	 * @param path  上传文件路径
	 * @param listener   结果回调
	 */
	void uploadLogo(VDRecorderToken token, String path,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * This returns a helper object directly; it makes no listener callback.
	 */
	IVDRecorderUtils getRecorderUtils();
	
	void liveInfo(String vid,VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * 切换直播流
	 * 
	 * @param token
	 * @param programName
	 * @param oldSid
	 * @param newSid
	 * @param vid
	 * @param listener
	 */
	void switchStream(VDRecorderToken token, String programName, String oldSid,
			String newSid, String vid, VDVideoExtListeners.OnVDRecorderApiListener listener);

	void createProgram(VDRecorderToken token,
			VDVideoExtListeners.OnVDRecorderApiListener listener, String... args);

	void updateProgram(VDRecorderToken token,
			String oldRecorderName, String newRecorderName, String newUser,
			String newIntro, VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * This is the varargs form. The overload below takes name, page and limit as separate Strings,
	 * so pagination values are passed as text.
	 */
	void getProgramList(VDRecorderToken token,
			VDVideoExtListeners.OnVDRecorderApiListener listener, String... args);

	void getProgramList(VDRecorderToken token, String name, String page,
			String limit, VDVideoExtListeners.OnVDRecorderApiListener listener);

	void createStream(VDRecorderToken token,
			VDVideoExtListeners.OnVDRecorderApiListener listener, String... args);

	void updateStream(VDRecorderToken token, String sid,
			String newSourceUrl, VDVideoExtListeners.OnVDRecorderApiListener listener);

	void pauseStream(VDRecorderToken token, String recorderName,
			String sid, VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * 发布录制节目
	 * 
	 * @param token
	 * @param programName
	 * @param sid
	 * @param listener
	 */
	void publishStream(VDRecorderToken token, String programName,
			String sid, VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * 删除录制节目
	 * 
	 * @param token
	 * @param programName
	 * @param listener
	 */
	void deleteProgram(VDRecorderToken token, String programName,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * 获取直播流地址接口
	 * 
	 * @param token
	 * @param sid
	 * @param vid
	 * @param listener
	 */
	void getStreamUri(VDRecorderToken token, String sid,String vid,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * There are two bindMixStream overloads. This one takes an array of stream ids plus varargs;
	 * the other binds a single streamId to a mixId.
	 */
	void bindMixStream(VDRecorderToken token,
			VDVideoExtListeners.OnVDRecorderApiListener listener,String[] sids,String... args);

	/**
	 * ispublic is passed as a String, not a boolean.
	 */
	void createMixStream(VDRecorderToken token, String name, String intro,
			String ispublic, VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * 创建subtitle 接口
	 * @param token
	 * @param listener
	 * @param args
	 */
	void createSubtitle(VDRecorderToken token,
			VDVideoExtListeners.OnVDRecorderApiListener listener, String... args);


	/**
	 * 创建Mix 接口
	 * @param token
	 * @param sids
	 * @param name
	 * @param type
	 * @param convertUrl
	 * @param listener
	 */
	void createMix(VDRecorderToken token, String[] sids, String name, String type,
			String convertUrl, VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * 查询摄像头
	 * @param token
	 * @param listener
	 * @param args
	 */
	void queryCamera(VDRecorderToken token,
			VDVideoExtListeners.OnVDRecorderApiListener listener, String... args);

	/**
	 * 申请摄像头
	 * 
	 * @param token
	 * @param listener
	 * @param args
	 */
	void applyCamera(VDRecorderToken token,
			VDVideoExtListeners.OnVDRecorderApiListener listener, String... args);


	/**
	 * 绑定mixstream
	 * @param token
	 * @param streamId
	 * @param mixId
	 * @param listener
	 */
	void bindMixStream(VDRecorderToken token, String streamId,
			String mixId, VDVideoExtListeners.OnVDRecorderApiListener listener);
	                                                                      
	/**
	 * 导入mixstream
	 * @param token
	 * @param type
	 * @param mixstreams
	 * @param listener
	 */
	void importMixStream(VDRecorderToken token, String type,
			String mixstreams,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

	/**
	 * 停止Mix
	 * @param token
	 * @param tag
	 * @param listener
	 */
	@Deprecated
	void stopMix(VDRecorderToken token, String tag,
			VDVideoExtListeners.OnVDRecorderApiListener listener);

}

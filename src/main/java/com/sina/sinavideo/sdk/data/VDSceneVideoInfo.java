/*
 * Video info that adds a chosen scene and per-scene maps of definition and play URL, and looks up
 * the current definition by that scene.
 */
package com.sina.sinavideo.sdk.data;

import java.util.LinkedHashMap;

/*
 * 视频场景信息。
 */

public class VDSceneVideoInfo extends VDVideoInfo {
	// 当前选择的场景
	public String 					mCurrScene = "";

	// 场景定清晰度MAP <scene,definition> 例如:<scene001,标清> <scene002,高清>
	public LinkedHashMap<String,String> 	mSceneDefinitionMap;

	// 场景播放地址MAP <scene, cdn playurl>
	public LinkedHashMap<String, String> 	mScenePlayUrlMap;

	/**
	 * Never returns null: if the map is unset or has no entry for the current scene, the result is
	 * an empty string.
	 */
	@Override
	public String getCurrDefinition() {
		String str = "";
		if (mSceneDefinitionMap != null) {
			str = mSceneDefinitionMap.get(mCurrScene);
			if (str == null) {
				str = "";
			}
		}
		return str;
	}
}

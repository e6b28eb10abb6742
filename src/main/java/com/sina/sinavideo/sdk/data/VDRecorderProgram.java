/*
 * Holds a live program's basic info as an untyped object that anyone can read or replace.
 */
package com.sina.sinavideo.sdk.data;

public class VDRecorderProgram {
	/** 直播的基本信息 */
	public Object mProgramInfo = null;
	
	public VDRecorderProgram(Object info) {
		mProgramInfo = info;
	}
}

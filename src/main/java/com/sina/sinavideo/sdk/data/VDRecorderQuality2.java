/*
 * Pairs a recorder quality with one of two fixed frame sizes, both given at construction and
 * exposed only through getters.
 */
package com.sina.sinavideo.sdk.data;

public class VDRecorderQuality2 {
	
	private VDRecorderQuality mVDRecorderQuality;
	private WidthHeightRatio mWidthHeightRatio;
	
	public VDRecorderQuality getVDRecorderQuality() {
		return mVDRecorderQuality;
	}
	
	public WidthHeightRatio getWidthHeightRatio() {
		return mWidthHeightRatio;
	}
	
	public VDRecorderQuality2(VDRecorderQuality q, WidthHeightRatio widthHeightRatio) {
		mVDRecorderQuality = q;
		mWidthHeightRatio = widthHeightRatio;
	}
	
	/**
	 * Each constant carries its pixel width and height, e.g. _640x480 yields getWidth() 640 and
	 * getHeight() 480.
	 */
	public enum WidthHeightRatio {
		_800x480(800, 480), _640x480(640, 480);
		
		private int width;
		private int height;
		
		WidthHeightRatio(int w, int h) {
			width = w;
			height = h;
		}
		
		public int getWidth() {
			return width;
		}
		
		public int getHeight() {
			return height;
		}
	}
}

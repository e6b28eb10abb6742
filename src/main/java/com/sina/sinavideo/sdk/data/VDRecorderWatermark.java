/*
 * Describes a watermark to draw on captured video: a BitmapAdapter that supplies the image, one of
 * the four corner constants, and a size with margins given either as fixed integers or as float
 * ratios. Each constructor fills only one of these two groups and records which one in the
 * calculation model, MODEL_VALUE or MODEL_RATIO, so a reader of the getters should check
 * getCalculationModel first. The unfilled group keeps its field defaults: 0 for the integers, 1
 * for the width and height ratios, and 0 for the margin ratios.
 */
package com.sina.sinavideo.sdk.data;

import android.graphics.Bitmap;

/**
 * 视频采集水印信息
 *
 */
public class VDRecorderWatermark {
	public static final int ORIENTATION_TOP_LEFT = 1;
	public static final int ORIENTATION_TOP_RIGHT = 2;
	public static final int ORIENTATION_BOTTOM_LEFT = 3;
	public static final int ORIENTATION_BOTTOM_RIGHT = 4;

	// 计算模式
	public static final int MODEL_VALUE = 0;
	public static final int MODEL_RATIO = 1;

	/**
	 * 水印BitmapAdapter, 提供水印图片及其回收.
	 */

	public interface BitmapAdapter {
		/**
		 * The fixed-width constructor calls this once to read the image size, so the adapter must
		 * already be able to return a bitmap at construction time.
		 */
		public Bitmap onNeedBitmap();

		public void onRecycle();
	}

	private BitmapAdapter mMarkAdapter;
	private int width;
	private int height;
	private int orientation;
	private int vMargin;
	private int hMargin;

	// 上述参数为固定值,以下参数为比例
	private float mWidthRatio = 1f; // 水印宽度比
	private float mHeightRatio = 1f; // 水印高度比
	private int mCalculationModel = MODEL_VALUE; // 计算模式
	private float mVMarginRatio; // 视频垂直两边空白比
	private float mHMarginRatio; // 视频水平两边空白比

	public VDRecorderWatermark(BitmapAdapter adapter, float widthRatio,
			float heightRatio, int orientation, float vMarginRatio,
			float hMarginRatio) {
		mMarkAdapter = adapter;
		mWidthRatio = widthRatio;
		mHeightRatio = heightRatio;
		this.orientation = orientation;
		mVMarginRatio = vMarginRatio;
		mHMarginRatio = hMarginRatio;
		mCalculationModel = MODEL_RATIO;
	}

	public VDRecorderWatermark(BitmapAdapter adapter, float widthRatio,
			int orientation, float vMarginRatio, float hMarginRatio) {
		mMarkAdapter = adapter;
		mWidthRatio = widthRatio;
		this.orientation = orientation;
		mVMarginRatio = vMarginRatio;
		mHMarginRatio = hMarginRatio;
		// When no height ratio is passed, -1 is stored instead of the default 1, so this case can
		// be told apart from a given ratio of 1.
		mHeightRatio = -1;
		mCalculationModel = MODEL_RATIO;
	}

	public VDRecorderWatermark(BitmapAdapter adapter, int width,
			int orientation, int vMargin, int hMargin) {
		mMarkAdapter = adapter;
		this.width = width;
		Bitmap bitmap = adapter.onNeedBitmap();
		// Keeps the bitmap's aspect ratio using integer arithmetic, for example a 200x100 bitmap
		// with width 80 gives 100*80/200 = 40; a bitmap of width 0 throws ArithmeticException
		// here.
		height = bitmap.getHeight() * width / bitmap.getWidth();
		this.orientation = orientation;
		this.vMargin = vMargin;
		this.hMargin = hMargin;
		mCalculationModel = MODEL_VALUE;
	}

	public VDRecorderWatermark(BitmapAdapter adapter, int width, int height,
			int orientation, int vMargin, int hMargin) {
		mMarkAdapter = adapter;
		this.width = width;
		this.height = height;
		this.orientation = orientation;
		this.vMargin = vMargin;
		this.hMargin = hMargin;
		mCalculationModel = MODEL_VALUE;
	}

	public BitmapAdapter getMarkAdapter() {
		return mMarkAdapter;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getvMargin() {
		return vMargin;
	}

	public int gethMargin() {
		return hMargin;
	}

	public float getWidthRatio() {
		return mWidthRatio;
	}

	public float getHeightRatio() {
		return mHeightRatio;
	}

	public float getVMarginRatio() {
		return mVMarginRatio;
	}

	public float getHMarginRatio() {
		return mHMarginRatio;
	}

	public int getCalculationModel() {
		return mCalculationModel;
	}
}

/*
 * Converts between dp, sp and pixel sizes using the application's display metrics. The dp scale is
 * read once when the class loads, and both dp conversions share it.
 */
package com.sina.sinamedia.utils.view;

import com.sina.sinamedia.app.SinaMediaApplication;

public class DensityUtils {

    public static float scale = SinaMediaApplication.getAppContext().getResources().getDisplayMetrics().density;

    /**
     * 根据手机分辨率从dp转成px
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At scale 2.0, 10.3dp gives
        // 20.6 + 0.5 = 21.1, which becomes 21px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据手机分辨率从px(像素)转成dp
     */
    public static int px2dip(float pxValue) {
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity is read on every call, unlike scale, so a change to the user's font size
        // takes effect here.
        return (int) (spValue * SinaMediaApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * dp转px 根据dimens.xml.
     */
    public static int dpToPixcel(int id) {
        return (int) SinaMediaApplication.getAppContext().getResources().getDimension(id);
    }

    public static float getScale() {
        return scale;
    }
}

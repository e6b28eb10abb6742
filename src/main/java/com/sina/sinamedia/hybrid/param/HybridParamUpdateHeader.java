/*
 * Header update parameters: an id, a title block, and left and right button lists. The title and
 * each button extend HybridParamCallback, so each carries its own callback, tagname and data next
 * to its text and icons.
 */
package com.sina.sinamedia.hybrid.param;

import java.util.ArrayList;

/**
 * Description: 更新头部 参数
 * api：hybrid://updateHeader?param=${param}&callback=func
 */

public class HybridParamUpdateHeader {

    public int id;
    public NavgationTitleParam title;
    public ArrayList<NavgationButtonParam> left;
    public ArrayList<NavgationButtonParam> right;

    public static class NavgationButtonParam extends HybridParamCallback {

        public String value;
        public String icon;

    }

    public static class NavgationTitleParam extends HybridParamCallback {

        public String title;
        public String subtitle;
        public String lefticon;
        public String righticon;
    }
}

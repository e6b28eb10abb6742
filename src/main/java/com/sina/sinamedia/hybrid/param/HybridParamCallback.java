/*
 * Callback name, tag name and data string sent back to a page.
 */
package com.sina.sinamedia.hybrid.param;

/**
 * Description: 回调参数
 */

public class HybridParamCallback {

    public String callback;
    public String tagname;
    public String data;
}

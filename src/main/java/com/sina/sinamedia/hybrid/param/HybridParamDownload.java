/*
 * Download request: source url, file name and callback name.
 */
package com.sina.sinamedia.hybrid.param;

/**
 * Description: download文件下载参数 hybrid://download
 */

public class HybridParamDownload {

    public String url;
    public String name;
    public String callback;
}

/*
 * Upload request: file path, its MIME type and the callback name.
 */
package com.sina.sinamedia.hybrid.param;

/**
 * Description: 上传参数
 * api：hybrid://upload?path=${path}&callback=func
 */

public class HybridParamUpload {

    public String mimeType;
   public String path;
   public String callback;
}

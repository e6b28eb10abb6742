package com.sina.sinamedia.hybrid.param;

/**
 * Description: share参数
 * api：hybrid://share?param=${param}&callback=func
 * <p>
 * param参数
 * shareType: email，wechat等
 */

public class HybridParamShare {

    public HybridParamShareType shareType;
    public String title;
    public String path;
    public String callback;
}

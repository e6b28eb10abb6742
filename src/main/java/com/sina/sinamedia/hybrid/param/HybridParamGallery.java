package com.sina.sinamedia.hybrid.param;

/**
 * Description: gallery参数
 * <p>
 * api：hybrid://gallery?callback=func
 */

public class HybridParamGallery {
    public int number = 1;
    public String callback;
}

/*
 * Header visibility request: whether to display it and whether to animate.
 */
package com.sina.sinamedia.hybrid.param;

/**
 * Description: 显示/隐藏头部 参数
 * api：hybrid://showHeader?param=${param}&callback=func
 */

public class HybridParamShowHeader {
    public boolean display;
    public boolean animate;
}

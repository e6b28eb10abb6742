/*
 * Page-opening parameters: title, target page, animation (PUSH by default), navigation bar (shown
 * by default), left item flag and type.
 */
package com.sina.sinamedia.hybrid.param;

/**
 * Description: forward参数
 * api：hybrid://forward?param=${param}&callback=func
 */

public class HybridParamForward {
    public String title;
    public String topage;
    public HybridParamAnimation animate = HybridParamAnimation.PUSH;
    public boolean hasnavgation = true;
    public boolean hasLeftItem;
    public HybridParamType type;
}

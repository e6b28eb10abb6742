/*
 * Login request parameters: only the callback name to answer with.
 */
package com.sina.sinamedia.hybrid.param;

/**
 * Description: login参数
 * api：hybrid://login?param=${param}&callback=func
 */

public class HybridParamLogin {
    public String callback;
}

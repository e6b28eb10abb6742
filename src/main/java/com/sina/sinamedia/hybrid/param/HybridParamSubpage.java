/*
 * Request to open a native subpage, named by module and action.
 */
package com.sina.sinamedia.hybrid.param;

/**
 * Description: 跳转到原生子页面 参数
 */

public class HybridParamSubpage {

    public String module;
    public String action;
}

package com.sina.sinamedia.hybrid.core;

/**
 * 注册为 HybridConfig.JSInterface 的JS对象；页面通过 hybrid:// 地址调用原生方法
 */
public class HybridJsInterface {
}

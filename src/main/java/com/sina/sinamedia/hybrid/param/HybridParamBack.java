package com.sina.sinamedia.hybrid.param;

/**
 * Description: back参数 api：hybrid://back
 */

public class HybridParamBack {
}

/*
 * Parameters of an ajax request: target url, HTTP method (GET unless set), request fields,
 * callback name and path.
 */
package com.sina.sinamedia.hybrid.param;

import java.util.Map;

/**
 * Description: ajax参数 api：hybrid://ajax?param=${param}&callback=func
 */

public class HybridParamAjax {

    public String url;
    public HybridParamNetAction tagname = HybridParamNetAction.GET; // default GET
    public Map<String, String> param;
    public String callback;
    public String path;
}

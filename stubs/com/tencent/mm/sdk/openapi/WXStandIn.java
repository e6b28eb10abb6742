// Stand-in setting for the WeChat client (none runs here): tests or a debug start say whether it is
// installed and supports the API; the stand-in API keeps the last request sent to it.
package com.tencent.mm.sdk.openapi;

public final class WXStandIn {
    public static boolean installed;
    public static boolean supported;
    public static SendMessageToWX.Req lastReq;

    private WXStandIn() {
    }
}

// Stand-in for the WeChat SDK's IWXAPIEventHandler. Nothing in the app implements its callbacks
// and no WeChat client answers here, so it has none.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}

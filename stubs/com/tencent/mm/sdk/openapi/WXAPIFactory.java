// Stand-in for the WeChat SDK's WXAPIFactory: the API it makes talks to WXStandIn, not to a WeChat client.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return WXStandIn.installed;
            }

            /** No WeChat client sends answers here, so no intent is one. */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return WXStandIn.installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return WXStandIn.installed && WXStandIn.supported;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!isWXAppSupportAPI() || req.message == null) {
                    return false;
                }
                WXStandIn.lastReq = req;
                return true;
            }
        };
    }
}

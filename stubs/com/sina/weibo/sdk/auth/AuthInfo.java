// Stand-in for the Weibo SDK's AuthInfo (the app's sign-in parameters); the stand-in sign-in needs none.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}

// Stand-in for the Weibo SDK's ActivityInvokeAPI, which opens screens of the Weibo client; no
// client runs here, so opening a profile does nothing.
package com.sina.weibo.sdk.openapi.legacy;

import android.app.Activity;

public class ActivityInvokeAPI {
    public static void openUserInfoByUid(Activity activity, String uid) {
    }
}

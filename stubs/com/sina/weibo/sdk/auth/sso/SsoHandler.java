// Stand-in for the Weibo SDK's SsoHandler (sign-in through the Weibo client). No client runs here:
// sign-in answers at once from WeiboStandIn, with the token bundle or onCancel when no token is set.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (TextUtils.isEmpty(WeiboStandIn.accessToken)) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("access_token", WeiboStandIn.accessToken);
        values.putString("expires_in", WeiboStandIn.expiresIn);
        values.putString("uid", WeiboStandIn.uid);
        listener.onComplete(values);
    }

    public boolean isSupportQuickAuth() {
        return true;
    }

    public void quickAuthorizeAsync(WeiboAuthListener listener) {
        authorize(listener);
    }

    /** The answer was already given by authorize, so the activity result carries nothing. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

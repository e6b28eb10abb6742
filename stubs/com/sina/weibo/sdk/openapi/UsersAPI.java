// Stand-in for the Weibo SDK's UsersAPI: shows the signed-in user of WeiboStandIn (see StandInApi).
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * show answers with the signed-in user only when uid matches WeiboStandIn.uid, else with error
 * 20003.
 */
public class UsersAPI extends StandInApi {
    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void show(final long uid, RequestListener listener) {
        answer("/2/users/show.json", listener, new Answer() {
            @Override
            public JSONObject get() throws JSONException {
                if (!String.valueOf(uid).equals(WeiboStandIn.uid)) {
                    throw error(20003, "User does not exists!", "/2/users/show.json");
                }
                return user();
            }
        });
    }
}

// Stand-in for the Weibo SDK's StatusesAPI: posting answers with the posted status (see StandInApi).
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

/**
 * Each post is kept in WeiboStandIn.statuses; lat, lon, picId and the bitmap are ignored, while
 * the Weibo SDK sends them with the status.
 */
public class StatusesAPI extends StandInApi {
    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void update(final String content, String lat, String lon, RequestListener listener) {
        answer("/2/statuses/update.json", listener, new Answer() {
            @Override
            public JSONObject get() throws org.json.JSONException {
                return status(content);
            }
        });
    }

    public void upload(final String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        answer("/2/statuses/upload.json", listener, new Answer() {
            @Override
            public JSONObject get() throws org.json.JSONException {
                return status(content);
            }
        });
    }

    public void uploadUrlText(final String content, final String url, String picId, String lat, String lon,
            RequestListener listener) {
        answer("/2/statuses/upload_url_text.json", listener, new Answer() {
            @Override
            public JSONObject get() throws org.json.JSONException {
                return status(content).put("original_pic", url);
            }
        });
    }
}

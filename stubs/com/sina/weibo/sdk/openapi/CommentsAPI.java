// Stand-in for the Weibo SDK's CommentsAPI: a comment answers with itself (see StandInApi).
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * create ignores commentOri and answers with a new comment object built from the text and status
 * id.
 */
public class CommentsAPI extends StandInApi {
    public CommentsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void create(final String comment, final long id, boolean commentOri, RequestListener listener) {
        answer("/2/comments/create.json", listener, new Answer() {
            @Override
            public JSONObject get() throws JSONException {
                return new JSONObject().put("id", nextId()).put("text", comment).put("user", user())
                        .put("status", new JSONObject().put("id", id));
            }
        });
    }
}

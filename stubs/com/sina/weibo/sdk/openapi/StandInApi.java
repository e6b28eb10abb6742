// Stand-in for the Weibo open API host: the open API classes answer here from WeiboStandIn,
// never from a remote host, later on the main looper as a network call. A token other than the
// one WeiboStandIn issued gets a token error.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboStandIn;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

abstract class StandInApi {
    private static long sLastId = 1000;
    private final Oauth2AccessToken mToken;

    StandInApi(Oauth2AccessToken token) {
        mToken = token;
    }

    static synchronized long nextId() {
        return ++sLastId;
    }

    /** The signed-in user as the open API shows it. */
    static JSONObject user() throws JSONException {
        return new JSONObject().put("id", WeiboStandIn.uid)
                .put("name", WeiboStandIn.name)
                .put("avatar_large", WeiboStandIn.avatarLarge)
                .put("description", WeiboStandIn.description);
    }

    /** A posted status echoing the text, kept in WeiboStandIn.statuses. */
    static JSONObject status(String text) throws JSONException {
        JSONObject status = new JSONObject().put("id", nextId()).put("text", text).put("user", user());
        WeiboStandIn.statuses.add(status);
        return status;
    }

    static WeiboException error(int code, String error, String request) {
        return new WeiboException("{\"error_code\":" + code + ",\"error\":" + JSONObject.quote(error)
                + ",\"request\":\"" + request + "\"}");
    }

    interface Answer {
        /** Throws a WeiboException for an error answer. */
        JSONObject get() throws JSONException;
    }

    void answer(final String request, final RequestListener listener, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerNow(request, listener, answer);
            }
        });
    }

    private void answerNow(String request, RequestListener listener, Answer answer) {
        String response;
        try {
            if (!mToken.isSessionValid() || !mToken.getToken().equals(WeiboStandIn.accessToken)
                    || mToken.getExpiresTime() < System.currentTimeMillis()) {
                throw error(21332, "invalid_access_token", request);
            }
            response = answer.get().toString();
        } catch (JSONException e) {
            listener.onWeiboException(error(10001, e.getMessage(), request));
            return;
        } catch (WeiboException e) {
            listener.onWeiboException(e);
            return;
        }
        listener.onComplete(response);
    }
}

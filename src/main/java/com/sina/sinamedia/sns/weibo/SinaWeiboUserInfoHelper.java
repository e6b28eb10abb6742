/*
 * Fetches the signed-in Weibo user's profile and stores it on the SinaWeibo singleton.
 * retrieveUserInfo checks the account and token, builds a UsersAPI with APP_KEY and that token,
 * and asks for the stored user id with itself as the listener. A successful reply is parsed into
 * name, avatar_large and description, saved through SinaWeibo.saveAccount, and announced with a
 * SinaWeiboAuthEvent on RxBus. On failure with no nickname stored yet, the account is cleared and
 * a toast shown. Otherwise the error JSON is parsed and a token error brings up the SSO note. Work
 * that touches the activity's UI is posted with runOnUiThread.
 */
package com.sina.sinamedia.sns.weibo;

import android.app.Activity;
import android.content.Context;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.GsonHelper;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

public class SinaWeiboUserInfoHelper implements RequestListener {

  // Weibo API instance
  private UsersAPI mUsersAPI;

  // Activity and Context
  private Activity mActivity;
  /**
   * Application context, not the activity, is what UsersAPI receives.
   */
  private Context mCtx;

  // Manager instance
  private SinaWeibo mSinaWeibo;

  public SinaWeiboUserInfoHelper(Activity activity) {
    mActivity = activity;
    mCtx = activity.getApplicationContext();
    mSinaWeibo = SinaWeibo.getInstance();
  }

  /**
   * Returns silently when the account is invalid or there is no token. Long.parseLong throws
   * NumberFormatException when the stored user id is null or not numeric.
   */
  public synchronized void retrieveUserInfo() {
    if (!mSinaWeibo.isAccountValid()) {
      return;
    }

    Oauth2AccessToken oauth2AccessToken = mSinaWeibo.getOauth2AccessToken();

    if (oauth2AccessToken == null) {
      SinaLog.e("getUserInfo - accessToken is null.");
      return;
    }

    // A new UsersAPI replaces the previous one on every call, bound to the token current at that
    // moment.
    mUsersAPI =
        new UsersAPI(mCtx, SinaWeiboConstants.APP_KEY, oauth2AccessToken);
    SinaLog.d("getUserInfo...");

    // Passing this as the RequestListener sends the reply to onComplete or onWeiboException below.
    mUsersAPI.show(Long.parseLong(mSinaWeibo.getUserId()), this);
  }

  @Override public void onComplete(String userInfoResult) {
    SinaLog.d("onComplete, length of userInfo: %d", userInfoResult.length());

    WeiboUserInfoResult weiboUserInfoResult;
    weiboUserInfoResult = GsonHelper.parse(userInfoResult, WeiboUserInfoResult.class);

    // A null parse result counts as failure: nothing is stored and no event is sent.
    if (weiboUserInfoResult == null) {
      SinaLog.d("Failed to get nickName/portraitUrl.");
    } else {
      mSinaWeibo.setNickName(weiboUserInfoResult.name);
      mSinaWeibo.setPortrait(weiboUserInfoResult.avatar_large);
      mSinaWeibo.setDescription(weiboUserInfoResult.description);
      // Saved only after all three fields are set, so the persisted account holds the whole
      // profile.
      mSinaWeibo.saveAccount();

      RxBus.getDefault().sendEvent(new SinaWeiboAuthEvent(SinaWeibo.sAuthGotUserInfo));
    }
  }

  @Override public void onWeiboException(WeiboException exceptionResult) {
    SinaLog.d("WeiboException: " + exceptionResult);

    if (TextUtils.isEmpty(mSinaWeibo.getNickName())) {
      // No user info stored yet: clear the account and notify the user.
      mSinaWeibo.clearAccount();
      mActivity.runOnUiThread(new Runnable() {
        @Override public void run() {
          ToastHelper.showToast(R.string.notify_sina_weibo_invalid);
        }
      });

      return;
    }

    // Reached only when a nickname already exists. The exception message is read as JSON, and only
    // error_code is used.
    WeiboUserInfoException exception;
    exception = GsonHelper.parse(exceptionResult.getMessage(), WeiboUserInfoException.class);

    if (exception == null) {
      SinaLog.d("Failed to parse WeiboException.");
    } else if (mSinaWeibo.isTokenError(exception.error_code)) {
      mActivity.runOnUiThread(new Runnable() {
        @Override public void run() {
          mSinaWeibo.showSsoNote(mActivity);
        }
      });
    }
  }

  /**
   * Field names match the JSON keys, because Gson maps by field name by default.
   */
  private class WeiboUserInfoResult {
    public String name;
    public String avatar_large;
    public String description;
  }

  /**
   * Only error_code is declared, so Gson skips every other key in the error body.
   */
  private class WeiboUserInfoException {
    public int error_code;
  }
}

/*
 * Process-wide Weibo session that loads the stored account when it is built. It runs SSO or quick
 * authorisation with itself as the listener and posts outcomes as SinaWeiboAuthEvent codes on
 * RxBus. After a successful auth, it stores the token and drops the cached token and API objects
 * so they are rebuilt from the new account. It then fetches user info to tell an author from a
 * plain user. The hosting activity must pass its result to invokeAuthCallback so SSO can finish.
 */
package com.sina.sinamedia.sns.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.UserApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.data.remote.api.bean.NetUserInfo;
import com.sina.sinamedia.data.sp.CommonConfigSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.sns.cookie.SinaCookieHelper;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaBaseDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.CommentsAPI;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SinaWeibo implements WeiboAuthListener {
    private static final String SINA_WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String SINA_WEIBO_REDIRECT_URL = "http://apps.weibo.com/";

    /**
     * Event codes carried by SinaWeiboAuthEvent. onCancel and the dialog's cancel button post
     * sAuthCancel, onLoginFailed posts sAuthFail, and unbindWeibo posts sAuthUnbind. After user
     * info arrives, an author gets sAuthIsAuthor and anyone else gets sAuthGotToken.
     */
    public static final int sAuthGotToken = 0;
    public static final int sAuthGotUserInfo = 1;
    public static final int sAuthFail = 2;
    public static final int sAuthCancel = 3;
    public static final int sAuthUnbind = 4;
    public static final int sAuthIsAuthor = 5;

    private Context mContext;
    private SinaWeiboAccount mAccount;
    private Oauth2AccessToken mOauth2AccessToken;
    private StatusesAPI mStatusesAPI;
    private CommentsAPI mCommentsAPI;

    /**
     * Static handler for the SSO attempt in progress. authorise sets it, doQuickAuthorization
     * reuses it when present, and invokeAuthCallback clears it once the result is delivered.
     */
    private static volatile SsoHandler mSsoHandler = null;
    private static volatile SinaWeibo sInstance = null;

    /**
     * Set on each auth attempt; it changes only which log lines onComplete and onLoginFailed
     * write.
     */
    private boolean mIsQuickAuth;

    public static SinaWeibo getInstance() {
        if (sInstance == null) {
            synchronized (SinaWeibo.class) {
                if (sInstance == null) sInstance = new SinaWeibo();
            }
        }
        return sInstance;
    }

    /**
     * The cached token and StatusesAPI are built here only when a stored token exists. Otherwise
     * they are built lazily by getOauth2AccessToken or createStatusesAPI.
     */
    private SinaWeibo() {
        mContext = SinaMediaApplication.getAppContext();
        mAccount = new SinaWeiboAccount();
        mAccount.getAccountFromSP();

        // if can get AccessToken from SP, create OAuth2AccessToken and StatusesAPI objects
        if (!TextUtils.isEmpty(getAccessToken())) {
            mOauth2AccessToken = new Oauth2AccessToken(getAccessToken(), getExpiresIn());
            mStatusesAPI = new StatusesAPI(mContext, SINA_WEIBO_APP_KEY, mOauth2AccessToken);
        }
    }

    /**
     * Each call builds a new SsoHandler, replacing any pending one. The result arrives through
     * invokeAuthCallback and then onComplete, onCancel or onWeiboException.
     */
    public synchronized void authorise(Activity activity) {
        SinaLog.d("authorise ...");
        mIsQuickAuth = false;
        // Create AuthInfo object.
        AuthInfo weiboAuth = new AuthInfo(activity, SINA_WEIBO_APP_KEY, SINA_WEIBO_REDIRECT_URL, "");

        // Create SsoHandler object for only SSO mode.
        mSsoHandler = new SsoHandler(activity, weiboAuth);

        // callback is this.
        mSsoHandler.authorize(this);
    }

    /**
     * 静默授权，仅在账号无效且用户未主动退出时进行
     * */
    public synchronized void doQuickAuthorization(final Activity activity) {
        // When the account is invalid and the user has not logged out, quick auth starts only if
        // the handler supports it. Otherwise nothing happens and no event is posted.
        if (isAccountValid() || isWeiboLogoutByUser()) {
            SinaLog.d("Not do quick authorize due to account valid or logged by user.");
        } else {
            SinaLog.d("doQuickAuthorization ...");
            mIsQuickAuth = true;
            // Create AuthInfo object.
            AuthInfo weiboAuth = new AuthInfo(activity, SINA_WEIBO_APP_KEY, SINA_WEIBO_REDIRECT_URL, "");

            // Create SsoHandler object for only SSO mode.
            if (mSsoHandler == null)
                mSsoHandler = new SsoHandler(activity, weiboAuth);

            // only when the handler supports quick auth
            if (mSsoHandler.isSupportQuickAuth()) {
                mSsoHandler.quickAuthorizeAsync(this);
            }
        }
    }

    /**
     * Does nothing when no SSO attempt is pending. Clearing the handler means a second result for
     * the same attempt is ignored.
     */
    public synchronized void invokeAuthCallback(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        if (mSsoHandler != null) {
            SinaLog.d("SsoHandler authorizeCallBack ... ");
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);

            /** avoid call SsoHandler.authorizeCallBack() twice. */
            mSsoHandler = null;
        }
    }

    /** Post status in the form of pure text. */
    public void sendWeibo(String content, RequestListener listener) {
        // The token and API are built from the stored account only when missing, so they are
        // rebuilt only after unbindWeibo() or a successful auth clears them.
        createStatusesAPI();
        mStatusesAPI.update(content, "", "", listener);
    }

    /** Post status in the form of text and bitmap. */
    public void sendWeiboWithPicBitmap(String content, Bitmap bitmap, RequestListener listener) {
        createStatusesAPI();
        mStatusesAPI.upload(content, bitmap, "", "", listener);
    }

    /** Post status in the form of text and picture url. */
    public void sendWeiboWithPicUrl(String content, String picUrl, RequestListener listener) {
        createStatusesAPI();
        SinaLog.d("sendWeiboWithPicUrl: " + picUrl);
        mStatusesAPI.uploadUrlText(content, picUrl, "", "", "", listener);
    }

    public void repost(long id, String status, int commentType, RequestListener listener) {
        createStatusesAPI();
    }

    /** Reply an specific status. */
    public void reply(String commentStr, long weiboId, boolean comment_ori, RequestListener listener) {
        // Builds the cached token and CommentsAPI from the stored account if either is missing,
        // then posts the comment asynchronously to the listener.
        createCommentsAPI();
        mCommentsAPI.create(commentStr, weiboId, comment_ori, listener);
    }

    /** Judge whether the token is error. */
    public boolean isTokenError(int errorCode) {
        // Returns true if errorCode matches any of the listed token errors or the
        // missing-parameter code, and false for any other code.
        return SinaWeiboConstants.ERROR_CODE_TOKEN_EXPIRED1 == errorCode  // 接口授权已过期
                || SinaWeiboConstants.ERROR_CODE_TOKEN_EXPIRED2 == errorCode // 验证身份已过期
                || SinaWeiboConstants.ERROR_CODE_TOKEN_INVALID == errorCode  // 令牌无效
                || SinaWeiboConstants.ERROR_CODE_TOKEN_REJECTED == errorCode  // oauth2_access_token_invalid
                || SinaWeiboConstants.ERROR_CODE_TOKEN_REVOKED == errorCode  // access_token非法
                || SinaWeiboConstants.ERROR_CODE_TOKEN_USED == errorCode  // 尚未关联 取消授权
                || SinaWeiboConstants.ERROR_CODE_MISSING_PARAMTER == errorCode;
    }
    /**
     * Shown only while the activity is not finishing; otherwise nothing happens and no event is
     * posted. The dialog cannot be cancelled, so the user must pick a button. The left button
     * starts authorise and the right one posts sAuthCancel.
     */
    public void showLoginDialog(Activity activity) {
        if (!activity.isFinishing()) {
            String dialogMessage = activity.getString(R.string.notify_bind_dialog_title);
            final SinaBaseDialog dialog = new SinaBaseDialog(activity,
                    R.style.MyDialog,
                    dialogMessage,
                    activity.getString(R.string.login),
                    activity.getString(R.string.cancel));
            dialog.setCancelable(false);
            dialog.show();
            dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
                @Override
                public void doLeftBtnClick() {
                    authorise(activity);
                    dialog.cancel();
                }

                @Override
                public void doMiddleBtnClick() {
                }

                @Override
                public void doRightBtnClick() {
                    RxBus.getDefault().sendEvent(new SinaWeiboAuthEvent(sAuthCancel));
                    dialog.cancel();
                }
            });
        }
    }

    public void showSsoNote(final Activity activity) {
        // Wipes the stored account and cookies, then drops the in-memory token and APIs, posting
        // sAuthUnbind. This happens before the user chooses anything. If the activity is
        // finishing, only a toast is shown and no re-bind is offered.
        clearAccount();
        unbindWeibo();
        if (activity.isFinishing()) {
            ToastHelper.showToast(R.string.notify_sina_weibo_invalid);
        } else {
            final SinaBaseDialog dialog = new SinaBaseDialog(activity,
                    R.style.MyDialog,
                    activity.getString(R.string.notify_sina_weibo_invalid),
                    activity.getString(R.string.binding),
                    activity.getString(R.string.cancel));
            dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
                @Override
                public void doLeftBtnClick() {
                    dialog.dismiss();
                    authorise(activity);
                }

                @Override
                public void doMiddleBtnClick() {
                }

                @Override
                public void doRightBtnClick() {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }



    public static String getAppKey() {
        return SINA_WEIBO_APP_KEY;
    }

    /**
     * Returns the cached token. If none is cached, it builds and caches one from the stored token
     * and expiry. It returns null when the stored token is empty.
     */
    public Oauth2AccessToken getOauth2AccessToken() {
        Oauth2AccessToken token;
        if (mOauth2AccessToken != null) {
            token = mOauth2AccessToken;
        } else {
            String at = getAccessToken();
            if (TextUtils.isEmpty(at)) {
                token = null;
            } else {
                mOauth2AccessToken = new Oauth2AccessToken(at, getExpiresIn());
                token = mOauth2AccessToken;
            }
        }

        return token;
    }

    public synchronized void saveAccount() {
        mAccount.save();
    }

    public synchronized boolean isAccountValid() {
        return mAccount.isAccountValid();
    }

    /**
     * Clears only the in-memory token, StatusesAPI and CommentsAPI and posts sAuthUnbind. The stored account
     * stays until clearAccount() is called.
     */
    public synchronized void unbindWeibo () {
        mOauth2AccessToken = null;
        mStatusesAPI = null;
        mCommentsAPI = null;
        RxBus.getDefault().sendEvent(new SinaWeiboAuthEvent(sAuthUnbind));
    }
    /**
     * Delete the access token, expires time and uid from SP
     */
    public synchronized void clearAccount() {
        mAccount.resetAccount();
        SinaCookieHelper.getInstance().clearLocalCookie();
    }

    public void setAccessToken(String token) {
        this.mAccount.mAccessToken = token;
    }

    public String getAccessToken() {
        return this.mAccount.mAccessToken;
    }

    public void setExpiresIn(String expires_in) {
        this.mAccount.mExpiresIn = expires_in;
    }

    public String getExpiresIn() {
        return this.mAccount.mExpiresIn;
    }

    public void setUserId(String id) {
        this.mAccount.mUserId = id;
    }

    public String getUserId() {
        return this.mAccount.mUserId;
    }

    public void setNickName(String name) {
        this.mAccount.mNickName = name;
    }

    public String getNickName() {
        return this.mAccount.mNickName;
    }

    public String getPortrait() {
        return this.mAccount.mPortrait;
    }

    public void setPortrait(String portrait) {
        this.mAccount.mPortrait = portrait;
    }

    public String getDescription() {
        return mAccount.mDescription;
    }

    public void setDescription(String description) {
        this.mAccount.mDescription = description;
    }

    // 用户是否主动退出了微博
    public boolean isWeiboLogoutByUser() {
        // The one-element array lets the callback write the flag. The value returned is whatever
        // the subscription set before subscribe returned, and false if it set nothing.
        final boolean[] isLogoutByUser = new boolean[1];
        CommonConfigSp commonConfigSp = SpManager.getInstance().getSpInstance(CommonConfigSp.class);
        commonConfigSp.isLogoutByUser().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                isLogoutByUser[0] = aBoolean;
            }
        });
        return isLogoutByUser[0];
    }

    public void setWeiboLogoutByUser(boolean isLogout) {
        CommonConfigSp commonConfigSp = SpManager.getInstance().getSpInstance(CommonConfigSp.class);
        commonConfigSp.setIsLogoutByUser(isLogout);
    }

    @Override
    public void onCancel() {
        SinaLog.d("onCancel ...");
        RxBus.getDefault().sendEvent(new SinaWeiboAuthEvent(sAuthCancel));
    }

    @Override
    public void onComplete(Bundle values) {
        SinaLog.d("onComplete ...");
        // Save account to SP. (access token, expiration time, uid).
        String access_token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String uid = values.getString("uid");

        // All three of access_token, expires_in and uid must be present; if any is missing, the
        // attempt counts as a failure.
        if (access_token != null && expires_in != null && uid != null) {

            // Clearing the logout flag lets doQuickAuthorization run again later.
            setWeiboLogoutByUser(false);
            setAccessToken(access_token);
            setExpiresIn(expires_in);
            setUserId(uid);
            saveAccount();
            // These are nulled after saveAccount, so the next post or reply rebuilds them from the
            // new token.
            mOauth2AccessToken = null;
            mStatusesAPI = null;
            mCommentsAPI = null;
            // auth on success, will use the new AccessToken
            requestToGetIsAuthor();

            if (mIsQuickAuth) {
                SinaLog.d("Quick Auth Success.");
            } else {
                SinaLog.d("Manual auth success.");
            }
        } else {
            onLoginFailed();
        }
    }

    /**
     * The user-info call runs on the io scheduler. A response with status 0 and NetUserInfo data
     * either saves the info and posts sAuthIsAuthor for an author, or clears the info and posts
     * sAuthGotToken. Any other response posts no event. A request error runs onLoginFailed, which
     * wipes the stored account just saved.
     */
    public void requestToGetIsAuthor(){
        UserApi.getService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetUserInfo>, NetUserInfo>() {
                    @Override
                    public NetUserInfo call(NetBaseBean<NetUserInfo> respBean) {
                        NetUserInfo userInfo = null;
                        if (0 == respBean.status && respBean.data instanceof NetUserInfo) {
                            userInfo = respBean.data;
                            if (NetConstant.RespUserInfo.IS_AUTHOR == userInfo.authorStatus) { // is author
                                SpManager.getInstance().getSpInstance(UserInfoSp.class).
                                        saveAllUserInfo(userInfo);
                                RxBus.getDefault().sendEvent(new SinaWeiboAuthEvent(sAuthIsAuthor));
                            } else {
                                SpManager.getInstance().getSpInstance(UserInfoSp.class).clearAllUserInfo();
                                RxBus.getDefault().sendEvent(new SinaWeiboAuthEvent(sAuthGotToken));
                            }
                        }
                        return userInfo;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetUserInfo>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d("get userinfo complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d("get userinfo error");
                        onLoginFailed();
                    }

                    @Override
                    public void onNext(NetUserInfo netUserInfo) {
                        SinaLog.d("get userinfo success");
                    }
                });
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        SinaLog.d("Exception: " + exception);

        onLoginFailed();
    }

    /**
     * Posts sAuthFail and clears the stored account and cookies. The in-memory token and APIs are
     * left as they are.
     */
    private void onLoginFailed() {
        RxBus.getDefault().sendEvent(new SinaWeiboAuthEvent(sAuthFail));
        clearAccount();
        if (mIsQuickAuth) {
            SinaLog.d("Quick Auth Failed.");
        }
    }

    /**
     * Builds the token from the current account strings when missing, then builds the StatusesAPI
     * around it. Both stay cached until unbindWeibo or a successful onComplete nulls them.
     */
    private void createStatusesAPI() {
        if (mOauth2AccessToken == null) {
            mOauth2AccessToken = new Oauth2AccessToken(getAccessToken(), getExpiresIn());
        }
        if (mStatusesAPI == null) {
            mStatusesAPI = new StatusesAPI(mContext, SINA_WEIBO_APP_KEY, mOauth2AccessToken);}
    }

    private void createCommentsAPI() {
        if (mOauth2AccessToken == null) {
            mOauth2AccessToken = new Oauth2AccessToken(getAccessToken(), getExpiresIn());
        }
        if (mCommentsAPI == null) {
            mCommentsAPI = new CommentsAPI(mContext, SINA_WEIBO_APP_KEY, mOauth2AccessToken);}
    }
}

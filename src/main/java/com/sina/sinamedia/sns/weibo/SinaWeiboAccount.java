/*
 * Holds the Weibo account fields in memory and in WeiboAccountSp. Each string is encrypted with
 * DesEncrypt2 when saved and decrypted when loaded. An Oauth2AccessToken mirror, refreshed from
 * the token and expires-in strings, backs the validity check. Expiry is saved as an absolute time
 * in ms and read back as seconds left, so a save followed by a load keeps the same deadline.
 */
package com.sina.sinamedia.sns.weibo;

import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.data.sp.WeiboAccountSp;
import com.sina.sinamedia.utils.file.DesEncrypt2;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

class SinaWeiboAccount {
    public String mUserId;
    public String mAccessToken;
    public String mExpiresIn;
    public String mNickName;
    public String mPortrait;
    public String mDescription;
    private DesEncrypt2 mDesEncrypt2;
    /**
     * Token object kept in step with mAccessToken and mExpiresIn by saveOauth. resetAccount nulls
     * it, and saveOauth recreates it.
     */
    private Oauth2AccessToken mOauth2;

    public SinaWeiboAccount() {
        mDesEncrypt2 = new DesEncrypt2();
        mOauth2 = new Oauth2AccessToken();
    }

    /**
     * Save account in SP, encrypted.
     */
    public void save() {
        WeiboAccountSp weiboAccountSp = SpManager.getInstance().getSpInstance(WeiboAccountSp.class);
        weiboAccountSp.setAccessToken(mDesEncrypt2.getEncString(mAccessToken));
        // saveOauth runs first, so the expiry written next comes from the current mExpiresIn.
        saveOauth();
        // SP keeps the expiry as an absolute time in ms, so a later load does not restart it.
        weiboAccountSp.setExpiresIn(mDesEncrypt2.getEncString(String.valueOf(mOauth2.getExpiresTime())));
        weiboAccountSp.setNickName(mDesEncrypt2.getEncString(mNickName));
        weiboAccountSp.setPortrait(mDesEncrypt2.getEncString(mPortrait));
        weiboAccountSp.setUserId(mDesEncrypt2.getEncString(mUserId));
        weiboAccountSp.setDescription(mDesEncrypt2.getEncString(mDescription));
    }

    /**
     * Get all parameters of SinaWeibo from SP.
     */
    public void getAccountFromSP() {
        WeiboAccountSp weiboAccountSp = SpManager.getInstance().getSpInstance(WeiboAccountSp.class);
        if (!TextUtils.isEmpty(weiboAccountSp.getAccessToken())) {
            mAccessToken = mDesEncrypt2.getDesString(weiboAccountSp.getAccessToken());
        }
        if (!TextUtils.isEmpty(weiboAccountSp.getExpiresIn())) {
            // The stored expiry time becomes the seconds left from now, negative once it has passed.
            mExpiresIn = String.valueOf((Long.parseLong(mDesEncrypt2.getDesString(weiboAccountSp.getExpiresIn())) - System.currentTimeMillis()) / 1000);
        }
        if (!TextUtils.isEmpty(weiboAccountSp.getNickName())) {
            mNickName = mDesEncrypt2.getDesString(weiboAccountSp.getNickName());
        }
        if (!TextUtils.isEmpty(weiboAccountSp.getPortrait())) {
            mPortrait = mDesEncrypt2.getDesString(weiboAccountSp.getPortrait());
        }
        if (!TextUtils.isEmpty(weiboAccountSp.getUserId())) {
            mUserId = mDesEncrypt2.getDesString(weiboAccountSp.getUserId());
        }
        if (!TextUtils.isEmpty(weiboAccountSp.getDescription())) {
            mDescription = mDesEncrypt2.getDesString(weiboAccountSp.getDescription());
        }
        // Copies the loaded token and seconds left into mOauth2 so isAccountValid reflects the
        // stored account.
        saveOauth();
    }

    /**
     * Clean all parameters and variables of mAccount
     */
    public void resetAccount() {
        // With mOauth2 null, isAccountValid returns false until save or getAccountFromSP calls
        // saveOauth. The fields become empty strings, not null.
        mOauth2 = null;
        mAccessToken = mExpiresIn =
                mNickName = mPortrait = mUserId = mDescription = "";
        WeiboAccountSp weiboAccountSp = SpManager.getInstance().getSpInstance(WeiboAccountSp.class);
        weiboAccountSp.setAccessToken(null);
        weiboAccountSp.setExpiresIn(null);
        weiboAccountSp.setNickName(null);
        weiboAccountSp.setPortrait(null);
        weiboAccountSp.setUserId(null);
        weiboAccountSp.setDescription(null);
        SpManager.getInstance().getSpInstance(UserInfoSp.class).clearAllUserInfo();
    }

    /**
     * Judge whether user has authorized and his account is valid.
     *
     * @return true: authorized and account is valid; or it's false
     */
    public boolean isAccountValid() {
        // Valid only if the token object exists and reports a valid session, a user id is present,
        // and the expiry time has not yet passed.
        return mOauth2 != null
                && mOauth2.isSessionValid()
                && !TextUtils.isEmpty(mUserId)
                && mOauth2.getExpiresTime() >= System.currentTimeMillis();
    }

    /**
     * Empty token or expiry strings leave whatever mOauth2 already holds, so an empty load does
     * not overwrite earlier values.
     */
    private void saveOauth() {
        if (mOauth2 == null) {
            mOauth2 = new Oauth2AccessToken();
        }
        if (!TextUtils.isEmpty(mAccessToken)) {
            mOauth2.setToken(mAccessToken);
        }
        if (!TextUtils.isEmpty(mExpiresIn)) {
            mOauth2.setExpiresIn(mExpiresIn);
        }
    }
}

/*
 * Stores Sina Weibo account data (access token, expiry, user id, nickname, portrait and
 * description) as string entries through BaseSp. Each getter reads with getStringSync and each
 * setter writes with putString. Nothing here validates or converts values, so the expiry is kept
 * as the same text it was given.
 */
package com.sina.sinamedia.data.sp;

/**
 * 微博账号相关信息的sp存储类
 */
public class WeiboAccountSp extends BaseSp {

    /**
     * Private key names, all prefixed sina_weibo_, kept apart from the user_ keys that UserInfoSp
     * writes under the same store name.
     */
    private interface SinaWeiboKeys {
        public static final String SINA_WEIBO_ACCESS_TOKEN = "sina_weibo_access_token";
        public static final String SINA_WEIBO_EXPIRES_IN = "sina_weibo_expires_in";
        public static final String SINA_WEIBO_USER_ID = "sina_weibo_user_id";
        public static final String SINA_WEIBO_NICKNAME = "sina_weibo_nickname";
        public static final String SINA_WEIBO_PORTRAIT = "sina_weibo_portrait";
        public static final String SINA_WEIBO_DESCRIPTION = "sina_weibo_description";
    }

    /**
     * Identical to UserInfoSp's store name, so both classes hand BaseSp the same name.
     */
    private static final String SP_NAME = "weibo_account";

    public WeiboAccountSp() {
        super(SP_NAME);
    }

    public String getAccessToken() {
        return getStringSync(SinaWeiboKeys.SINA_WEIBO_ACCESS_TOKEN);
    }

    public void setAccessToken(String token) {
        putString(SinaWeiboKeys.SINA_WEIBO_ACCESS_TOKEN, token);
    }

    /**
     * Returned as stored text; a caller that needs a number has to parse it.
     */
    public String getExpiresIn() {
        return getStringSync(SinaWeiboKeys.SINA_WEIBO_EXPIRES_IN);
    }

    public void setExpiresIn(String token) {
        putString(SinaWeiboKeys.SINA_WEIBO_EXPIRES_IN, token);
    }

    public String getUserId() {
        return getStringSync(SinaWeiboKeys.SINA_WEIBO_USER_ID);
    }

    public void setUserId(String userId) {
        putString(SinaWeiboKeys.SINA_WEIBO_USER_ID, userId);
    }

    public String getNickName() {
        return getStringSync(SinaWeiboKeys.SINA_WEIBO_NICKNAME);
    }

    public void setNickName(String nickName) {
        putString(SinaWeiboKeys.SINA_WEIBO_NICKNAME, nickName);
    }

    public String getPortrait() {
        return getStringSync(SinaWeiboKeys.SINA_WEIBO_PORTRAIT);
    }

    public void setPortrait(String portrait) {
        putString(SinaWeiboKeys.SINA_WEIBO_PORTRAIT, portrait);
    }

    public String getDescription() {
        return getStringSync(SinaWeiboKeys.SINA_WEIBO_DESCRIPTION);
    }

    public void setDescription(String description) {
        putString(SinaWeiboKeys.SINA_WEIBO_DESCRIPTION, description);
    }

}

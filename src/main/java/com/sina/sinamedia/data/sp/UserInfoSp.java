/*
 * Persists the logged-in user's profile as separate key/value entries through BaseSp, with one
 * getter and setter per field. Strings are read with getStringSync. Flags default to false and
 * article counts default to 0 when nothing is stored. saveAllUserInfo copies a NetUserInfo
 * response onto every key at once, and clearAllUserInfo resets every key, so callers usually work
 * through these two rather than the single setters.
 */
package com.sina.sinamedia.data.sp;

import android.text.TextUtils;

import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.data.remote.api.bean.NetUserInfo;
import com.sina.sinamedia.sns.weibo.SinaWeibo;

/**
 * 用户信息的sp存储类，继承BaseSp
 */
public class UserInfoSp extends BaseSp {

    /**
     * Same store name that WeiboAccountSp passes to BaseSp; the user_ keys below do not overlap
     * that class's sina_weibo_ keys, so both sets of entries can sit side by side.
     */
    private static final String SP_NAME = "weibo_account";

    public UserInfoSp() {
        super(SP_NAME);
    }

    /**
     * Key names for each stored field; renaming one leaves values saved under the old name
     * unreachable.
     */
    private static final String USER_ID = "user_id";
    private static final String USER_NICK_NAME = "user_nick_name";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_IS_SHUT_UP = "user_is_shut_up";
    private static final String USER_IS_AUTHOR = "user_is_author";
    private static final String USER_INTRO = "user_intro";
    private static final String USER_IS_VIP = "user_is_vip";
    private static final String USER_ALL_ARTICLE = "user_all_article";
    private static final String USER_LEFT_ARTICLE = "user_left_article";

    public String getUserId() {
        return getStringSync(USER_ID);
    }

    public void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public String getUserNickName() {
        return getStringSync(USER_NICK_NAME);
    }

    public void setUserNickName(String nickName) {
        putString(USER_NICK_NAME, nickName);
    }

    public String getUserAvatar() {
        return getStringSync(USER_AVATAR);
    }

    public void setUserAvatar(String avatar) {
        putString(USER_AVATAR, avatar);
    }

    public String getUserIntro() {
        return getStringSync(USER_INTRO);
    }

    public void setUserIntro(String userIntro) {
        putString(USER_INTRO, userIntro);
    }

    /**
     * Defaults to false when the key was never written, which is also the value clearAllUserInfo
     * writes.
     */
    public boolean getIsAuthor() {
        return getBooleanSync(USER_IS_AUTHOR, false);
    }

    public void setIsAuthor(boolean isAuthor) {
        putBoolean(USER_IS_AUTHOR, isAuthor);
    }

    public boolean getIsVip() {
        return getBooleanSync(USER_IS_VIP, false);
    }

    public void setIsVip(boolean isVip) {
        putBoolean(USER_IS_VIP, isVip);
    }

    public boolean getIsShutUp() {
        return getBooleanSync(USER_IS_SHUT_UP, false);
    }

    public void setIsShutUp(boolean isShutUp) {

        putBoolean(USER_IS_SHUT_UP, isShutUp);
    }

    /**
     * Holds NetUserInfo.available and reads 0 both when unset and after clearAllUserInfo.
     */
    public long getAllArticle() {
        return getLongSync(USER_ALL_ARTICLE, 0);
    }

    public void setAllArticle(long allArticle) {

        putLong(USER_ALL_ARTICLE, allArticle);
    }

    /**
     * Holds NetUserInfo.surplus and defaults to 0 like getAllArticle.
     */
    public long getLeftArticle() {
        return getLongSync(USER_LEFT_ARTICLE, 0);
    }

    public void setLeftArticle(long leftArticle) {
        putLong(USER_LEFT_ARTICLE, leftArticle);
    }

    /**
     * 清空所有的用户相关的信息
     */
    public void clearAllUserInfo() {
        // Writes null for the four string fields and false or 0 for the rest instead of removing
        // keys, so the boolean and long getters afterwards read back exactly their defaults.
        setUserId(null);
        setUserNickName(null);
        setUserAvatar(null);
        setUserIntro(null);
        setIsAuthor(false);
        setIsShutUp(false);
        setIsVip(false);
        setAllArticle(0);
        setLeftArticle(0);
    }

    /**
     * 保存用户数据到sp中
     * @param userInfo 实体类
     */
    public void saveAllUserInfo(NetUserInfo userInfo) {
        // TextUtils.isEmpty treats both null and "" as missing, and in that case the id is taken
        // from the SinaWeibo singleton instead. userInfo itself must be non-null, because uid is
        // read without a check.
        if(TextUtils.isEmpty(userInfo.uid)){
            setUserId(SinaWeibo.getInstance().getUserId());
        }else{
            setUserId(userInfo.uid);
        }

        setUserNickName(userInfo.name);
        setUserAvatar(userInfo.pic);
        setUserIntro(userInfo.intro);
        // Each flag is stored as true only when the response code equals the matching NetConstant
        // value; any other code is stored as false.
        setIsAuthor(userInfo.authorStatus == NetConstant.RespUserInfo.IS_AUTHOR);
        setIsShutUp(userInfo.sound == NetConstant.RespUserInfo.IS_SHUT_UP);
        setIsVip(userInfo.vipMark == NetConstant.RespUserInfo.IS_VIP);
        setAllArticle(userInfo.available);
        setLeftArticle(userInfo.surplus);

    }

}

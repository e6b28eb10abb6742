/*
 * User profile fields, with counters and int status flags.
 */
package com.sina.sinamedia.data.remote.api.bean;

public class NetUserInfo {
    public String uid;
    public String name;
    public String pic;
    public String intro;
    /**
     * surplus and available are longs, unlike the int flag fields.
     */
    public long surplus;
    public int status;
    public int authorStatus;
    public int vipMark;
    public long available; // 账户余额
    public int sound;
}

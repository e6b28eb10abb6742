/*
 * Describes how a push message is displayed: a numeric content type, format strings for the
 * content and title with their argument lists, and notification details such as sound, icon,
 * badge, vibration and launch image. It is a Parcelable, so writeToParcel and CREATOR must keep
 * the same field order, thirteen scalar values followed by the content and then the title argument
 * lists. The format strings and their argument lists are stored side by side; nothing here
 * substitutes the arguments into the formats.
 */
package com.sina.push.spns.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MPS implements Parcelable{

    /**
     * Content type codes for the type field; the tens digit groups the media kind and the units
     * digit gives the form, for example 31 is audio by link and 32 is audio as binary.
     */
    public static final int TYPE_TEXT_FORMAT = 10;
    public static final int TYPE_NORMAL = 0;
    /**
     * 跳转页面
     */
    public static final int TYPE_HTML = 1;
    public static final int TYPE_IMAGE_URL = 21;
    public static final int TYPE_IMAGE_BIN = 22;
    public static final int TYPE_AUDIO_URL = 31;
    public static final int TYPE_AUDIO_BIN = 32;
    public static final int TYPE_AUDIO_TTS = 33;
    public static final int TYPE_VIDEO_URL = 41;
    public static final int TYPE_VIDEO_BIN = 42;
    public static final int TYPE_FILE_URL = 51;
    public static final int TYPE_FILE_BIN = 52;
    /**
     * A title format value; no method in this class compares against it.
     */
    public static final String TITLEFORMAT_TYPE_NORMAL = "normal";
    
    
    /**
     * Reads values in the same order writeToParcel writes them, and type and vibrate are ints
     * while the rest are strings, so any reordering or type change must be made on both sides.
     */
    public final static Creator CREATOR = new Creator() {

        
        @Override
        public MPS createFromParcel(Parcel source) {
            MPS mps = new MPS();
            mps.setType(source.readInt());
            mps.setContentFormat(source.readString());
            mps.setTitleFormat(source.readString());
            mps.setDesc(source.readString());
            mps.setData(source.readString());
            mps.setTts(source.readString());
            mps.setBadge(source.readString());
            mps.setSound(source.readString());
            mps.setIcon(source.readString());
            mps.setVibrate(source.readInt());
            mps.setLaunchImage(source.readString());
            mps.setDisplay(source.readString());
            mps.setActButton(source.readString());
            // Fills the instance's own, still-empty argument lists instead of replacing them, so
            // the content list must be read before the title list, as it was written.
            source.readStringList(mps.getContentArgs());
            source.readStringList(mps.getTitleArgs());
            
            return mps;
        }

        @Override
        public MPS[] newArray(int size) {
            return new MPS[size];
        }
        
    };
    /**
     * 推送类型，取值见TYPE_*常量：<br>
     * 0：普通文本<br>
     * 1：链接<br>
     * 10：格式化文本<br>
     * 21/22：图片链接/二进制<br>
     * 31/32/33：语音链接/二进制/TTS<br>
     * 41/42：视频链接/二进制<br>
     * 51/52：文件链接/二进制<br>
     */
    private int type;
    /**
     * 消息展示格式化的配置字符串<br>
     * 例如：任务一：{0} {1}<br>
     */
    private String contentFormat;
    /**
     * 标题格式化配置
     */
    private String titleFormat;
    private String desc;
    /**
     * 自定义数据，含义由type决定
     */
    private String data;
    /**
     * TTS文本
     */
    private String tts;
    /**
     * 通知标记
     */
    private String badge;
    /**
     * 通知声音
     */
    private String sound;
    /**
     * 通知图标
     */
    private String icon;
    /**
     * 震动
     */
    private int vibrate;
    /**
     * 启动页
     */
    private String launchImage;
    /**
     * 展示类型
     */
    private String display;
    private String actButton;
    
    /**
     * contentFormat的格式化参数
     */
    private List contentArgs = new ArrayList();
    /**
     * titleFormat的格式化参数
     */
    private List titleArgs = new ArrayList();
    
    /**
     * Appends to the arguments already present; calling it twice with the same list duplicates
     * every entry.
     */
    public void addAllContentArgs(List list) {
        contentArgs.addAll(list);
    }

    public void addAllTitleArgs(List list) {
        titleArgs.addAll(list);
    }

    public void addContentArg(String s) {
        contentArgs.add(s);
    }

    public void addTitleArg(String s) {
        titleArgs.add(s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getActButton() {
        return actButton;
    }

    public String getBadge() {
        return badge;
    }

    /**
     * Returns the live list that CREATOR fills and that the add methods append to, not a copy.
     */
    public List getContentArgs() {
        return contentArgs;
    }
    
    public String getContentFormat() {
        return contentFormat;
    }

    public String getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }
    
    public String getDisplay() {
        return display;
    }

    public String getIcon() {
        return icon;
    }
    
    public String getLaunchImage() {
        return launchImage;
    }

    public String getSound() {
        return sound;
    }

    public List getTitleArgs() {
        return titleArgs;
    }

    public String getTitleFormat() {
        return titleFormat;
    }

    public String getTts() {
        return tts;
    }
    
    public int getType() {
        return type;
    }

    public int getVibrate() {
        return vibrate;
    }
    

    public void setActButton(String actButton) {
        this.actButton = actButton;
    }
    
    public void setBadge(String badge) {
        this.badge = badge;
    }

    
    /**
     * The value is stored as the content format string even though the parameter is named
     * contentId.
     */
    public void setContentFormat(String contentId) {
        this.contentFormat = contentId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public void setDisplay(String display) {
        this.display = display;
    }
    
    public void setIcon(String icon) {
        this.icon = icon;
    }
    
    public void setLaunchImage(String launchImage) {
        this.launchImage = launchImage;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    /**
     * Likewise stores the title format string under a parameter named titleId.
     */
    public void setTitleFormat(String titleId) {
        this.titleFormat = titleId;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }
    
    public void setType(int type) {
        this.type = type;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Writes the two ints and eleven strings in declared order, then the two string lists; the
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(contentFormat);
        dest.writeString(titleFormat);
        dest.writeString(desc);
        dest.writeString(data);
        dest.writeString(tts);
        dest.writeString(badge);
        dest.writeString(sound);
        dest.writeString(icon);
        dest.writeInt(vibrate);
        dest.writeString(launchImage);
        dest.writeString(display);
        dest.writeString(actButton);
        dest.writeStringList(contentArgs);
        dest.writeStringList(titleArgs);
    }
}

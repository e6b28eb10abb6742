/*
 * Carries one video's playback, parent-article and statistics fields between components.
 * createVideoInfo builds an instance from a feed item, and the object can be passed through an
 * Android Parcel. writeToParcel and the private Parcel constructor must keep the same field order,
 * and CREATOR connects them. getPsrc joins the statistics fields with the current network type
 * into one dash-separated string.
 */
package com.sina.sinamedia.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.utils.other.DeviceUtil;

import java.util.Locale;

public class SinaMediaVideoInfo implements Parcelable {
    /**
     * Integer codes for the videoType field, whose default of 0 equals Unknown.
     */
    public interface VideoType {
        int Unknown = 0;
        int Vod = 1;
        int Live = 2;
        int PlayBack = 3;
    }

    public interface VideoPctxKey {
        String VideoUrl = "videoUrl";
        String Author = "author";
        String UUID = "uuid";
        String VideoSource = "videosource";
        String VideoChannel = "videoEditChannel";
    }

    public interface VideoPositionValue {
        String Other = "other";
        String VideoArticle = "video";
        String LiveEvent = "live";
        String Feed = "feed";
        String CommonArticle = "cms";
    }

    public interface VideoSourceValue {
        String Other = "other";
        String Search = "search";
        String SchemeCall = "schemecall";
    }

    /**
     * 视频标题以及标识
     */
    public String videoTitle; // video title
    public String videoUrl; // video url
    public boolean isLive; // 直播/点播
    public String videoId; // 视频id

    /**
     * 视频所属新闻的相关字段
     */
    public String newsId; // 视频所属新闻id
    public String newsTitle; // 视频所属新闻标题
    public String newsIntro; // 视频所属新闻介绍
    public String newsLink; // 视频所属新闻链接
    public String newsImgUrl;

    /**
     * 统计信息相关数据
     */
    public String vPosition = VideoPositionValue.Other; // 视频所在位置
    public String vSource = VideoSourceValue.Other; // 视频来源
    public boolean vIsSerial; // 切集相关内容
    public String vEditChannel; // 视频的channel
    public String vVideoSource; // 视频来源
    public String vPreBufferId; // 预缓存视频ID

    /**
     * APP 内部自己做的id
     */
    public String uuid; // app内部视频标识

    public String category;

    public int videoType;

    /**
     * Copies the feed's title into both videoTitle and newsTitle, and its videoUrl into both
     * videoUrl and vVideoSource. videoId, uuid and the statistics fields keep their defaults.
     */
    public static SinaMediaVideoInfo createVideoInfo(UIBaseFeed bean) {
        SinaMediaVideoInfo videoInfo = new SinaMediaVideoInfo();
        // 根据视频信息 构造VideoInfo信息
        videoInfo.videoTitle = bean.title;
        videoInfo.videoUrl = bean.videoUrl;
        videoInfo.isLive = false;
        videoInfo.newsId = bean.articleId;
        videoInfo.newsTitle = bean.title;
        videoInfo.newsLink = bean.link;
        videoInfo.newsImgUrl = bean.pic;
        videoInfo.vVideoSource = bean.videoUrl;
        videoInfo.category = bean.category;
        return videoInfo;
    }

    public SinaMediaVideoInfo() {
    }

    public int getNetConnectionType() {
        int type = DeviceUtil.getNetConnectionType();
        // A reported type of 0 is sent as 3, and every other value passes through unchanged.
        if (type == 0) {
            type = 3;
        }
        return type;
    }

    public String getPsrc() {
        // For a non-serial video with default fields on connection type 0, this yields
        // "other-other-0-3".
        return String.format(Locale.US, "%s-%s-%s-%s",
                vPosition, vSource,
                vIsSerial ? 1 : 0,
                getNetConnectionType() // 网络类型
        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoTitle);
        dest.writeString(this.videoUrl);
        // Booleans travel as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isLive ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoId);
        dest.writeString(this.newsId);
        dest.writeString(this.newsTitle);
        dest.writeString(this.newsIntro);
        dest.writeString(this.newsLink);
        dest.writeString(this.newsImgUrl);
        dest.writeString(this.vPosition);
        dest.writeString(this.vSource);
        dest.writeByte(this.vIsSerial ? (byte) 1 : (byte) 0);
        dest.writeString(this.vEditChannel);
        dest.writeString(this.vVideoSource);
        dest.writeString(this.vPreBufferId);
        // uuid and category are not written, so a copy rebuilt from the parcel has both fields
        // null.
        dest.writeInt(this.videoType);
    }

    private SinaMediaVideoInfo(Parcel in) {
        this.vPosition = VideoPositionValue.Other;
        this.vSource = VideoSourceValue.Other;

        // Reads must follow writeToParcel's order exactly, because a mismatch shifts every later
        // field.
        this.videoTitle = in.readString();
        this.videoUrl = in.readString();
        this.isLive = in.readByte() != 0;
        this.videoId = in.readString();
        this.newsId = in.readString();
        this.newsTitle = in.readString();
        this.newsIntro = in.readString();
        this.newsLink = in.readString();
        this.newsImgUrl = in.readString();
        this.vPosition = in.readString();
        this.vSource = in.readString();
        this.vIsSerial = in.readByte() != 0;
        this.vEditChannel = in.readString();
        this.vVideoSource = in.readString();
        this.vPreBufferId = in.readString();
        this.videoType = in.readInt();
    }

    /**
     * Parcelable requires this field so Android can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SinaMediaVideoInfo> CREATOR = new Parcelable.Creator<SinaMediaVideoInfo>() {
        @Override
        public SinaMediaVideoInfo createFromParcel(Parcel source) {
            return new SinaMediaVideoInfo(source);
        }

        @Override
        public SinaMediaVideoInfo[] newArray(int size) {
            return new SinaMediaVideoInfo[size];
        }
    };
}

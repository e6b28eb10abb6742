/*
 * Groups live-video author values as string constants in an interface.
 */
package com.sina.sinamedia.video;

public class VideoConstant {

    /**
     * 视频直播 信息
     */
    public interface VideoLiveAuthorValues {
        String appKey = "";
        String appId = "";
    }

}

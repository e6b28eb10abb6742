/*
 * Holds the 16-9 image-ratio string shared by the video code.
 */
package com.sina.sinamedia.video;

public class VideoArticleUtils {

    // 视频图片比例 16-9
    public static final String IMG_16_9 = "16-9";

}

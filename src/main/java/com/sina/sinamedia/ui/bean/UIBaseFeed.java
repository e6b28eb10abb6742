/*
 * Serializable feed-item model carrying an article's text, image, video and display flags, whose
 * identity rests on articleId alone.
 */
package com.sina.sinamedia.ui.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UIBaseFeed implements Serializable {

    public static final long serialVersionUID = 1L;
    public String articleId;  // 文章id
    public String title;
    public String category;  // 分类
    public String link;
    public String pic; //单图
    public List<String> pics; //组图
    public String videoUrl;
    public String videoPic;
    public long duration; // 视频时长
    public String preBufferId;
    public String comment;
    public String date;
    public int authorFeedType;

    public String name; // 投稿人
    public int feedType; // 文章类型
    public String itemTip;  // 小橙条
    public boolean isRead; // 是否已经阅读
    public boolean isTop;

    /**
     * Hashes only articleId, so articleId must be set before a feed goes into a hash set or map;
     * this matches equals.
     */
    @Override
    public int hashCode() {
        return articleId.hashCode();
    }


    /**
     * Two feeds are equal when their articleIds match, and TextUtils treats two null ids as equal;
     * the argument is cast directly, so it must be a UIBaseFeed.
     */
    @Override
    public boolean equals(Object o) {
        UIBaseFeed uiBaseFeed = (UIBaseFeed) o;
        return TextUtils.equals(this.articleId, uiBaseFeed.articleId);
    }

}

/*
 * Article being edited for publishing: its text fields, metadata for an optional video, its
 * category and its picture list.
 */
package com.sina.sinamedia.ui.bean;

import java.util.List;

public class UIPublishDetail {

    public String articleId;
    public String title;
    public String summary;
    public int articleType;

    public String videoUrl;
    public String videoThumb;
    public long videoDuration;
    public long videoHeight;
    public long videoWidth;
    public long videoSize;

    public UICategory category;
    public List<UIPublishPic> publishPics;
}

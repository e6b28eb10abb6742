/*
 * Holds a video address and an identifying key for pre-buffering. isValid rejects beans in which
 * either value is empty or blank.
 */
package com.sina.sinamedia.video;

import com.sina.sinamedia.utils.file.TextUtils;

/**
 * 预缓存视频
 * 描述 : 预播放视频数据
 */
public class PreBufferVideoBean {
    private String url; // 视频地址
    private String key; // 视频标示，用于区分视频

    public String getUrl() {
        // Null is replaced by an empty string in the field itself, so callers never receive null.
        if (url == null) {
            url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        if (key == null) {
            key = "";
        }
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isValid() {
        return !TextUtils.isEmptyOrBlank(getUrl()) && !TextUtils.isEmptyOrBlank(getKey());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PreBufferVideoBean that = (PreBufferVideoBean) o;

        // equals and hashCode read the raw fields, so a null field matches only null until a
        // getter has turned it into an empty string.
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return key != null ? key.equals(that.key) : that.key == null;

    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        return result;
    }
}

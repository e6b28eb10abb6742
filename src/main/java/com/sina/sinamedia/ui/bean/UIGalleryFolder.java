/*
 * Gallery folder with its path, name, cover item, file list and count; two folders are the same
 * when their paths match.
 */
package com.sina.sinamedia.ui.bean;

import android.text.TextUtils;

import java.util.List;

public class UIGalleryFolder {

    public String path;
    public String name;
    public String thumb;
    public UIGallery cover;

    public List<UIGallery> files;

    public long count;
    public boolean isCloud; // 是否为网络上的图片
    public boolean isSelected;

    public UIGalleryFolder() {
    }

    /**
     * After this constructor, files and thumb stay null and count stays 0.
     */
    public UIGalleryFolder(String path, String name, UIGallery cover) {
        this.path = path;
        this.name = name;
        this.cover = cover;

    }

    @Override
    public int hashCode() {
        // path must be non-null here, unlike in equals, which treats two null paths as equal.
        return this.path.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        UIGalleryFolder uiGalleryFolder = (UIGalleryFolder) o;
        return TextUtils.equals(this.path, uiGalleryFolder.path);
    }
}

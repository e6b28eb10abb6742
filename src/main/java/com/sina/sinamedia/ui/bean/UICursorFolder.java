/*
 * Media folder entry with bucket id, name, thumbnail and item count, identified by bucket id plus
 * name.
 */
package com.sina.sinamedia.ui.bean;

import android.text.TextUtils;

public class UICursorFolder {

    public int bucketId;
    public String bucketName;
    public String thumb;
    public long count;

    public boolean isCloud = false; // 是否为网络上的图片
    public boolean isSelected = false;

    @Override
    public int hashCode() {
        // Sum of bucketId and the name hash; bucketName must be non-null here, although equals
        // accepts null names.
        return this.bucketId + this.bucketName.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        UICursorFolder uiCursorFolder = (UICursorFolder) o;
        return this.bucketId == uiCursorFolder.bucketId
                && TextUtils.equals(this.bucketName, uiCursorFolder.bucketName);
    }
}

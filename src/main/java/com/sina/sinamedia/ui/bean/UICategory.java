/*
 * Serializable category node that may point to a parent; equality and hashing combine its own
 * value with its parent's value and ignore name, type and selection.
 */
package com.sina.sinamedia.ui.bean;

import java.io.Serializable;

public class UICategory implements Serializable {

    public static final long serialVersionUID = 1L;
    public String name;
    public int value;
    public int type;
    public boolean isSelected = false;
    // 父级分类
    public UICategory parent;

    @Override
    public int hashCode() {
        // For example, value 3 under a parent with value 1 hashes to 31*3+1 = 94, while a
        // top-level value 3 hashes to 93.
        return 31 * value + (parent == null ? 0 : parent.value);
    }

    @Override
    public boolean equals(Object o) {
        UICategory uiCategory = (UICategory) o;
        boolean isEquals = false;
        if (uiCategory.parent != null && this.parent != null
                && uiCategory.parent.value == this.parent.value
                && uiCategory.value == this.value) {
            isEquals = true;
        }
        // A parentless category equals only another parentless one with the same value, so a
        // category with a parent never matches one without.
        if (uiCategory.parent == null && this.parent == null
                && uiCategory.value == this.value) {
            isEquals = true;
        }
        return isEquals;
    }
}

/*
 * Holds a two-level category tree as plain public fields: a list of parents, each carrying an
 * array of children.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.List;

public class NetArticleCategory {
    /**
     * ChildCategory and ParentCategory are non-static inner classes, so creating one outside this
     * class needs an enclosing NetArticleCategory instance.
     */
    public class ChildCategory{
        public String name;
        public int value;
    }

    public class ParentCategory{
        public String name;
        public int value;
        public ChildCategory[] sub;
    }

    public List<ParentCategory> list;
}

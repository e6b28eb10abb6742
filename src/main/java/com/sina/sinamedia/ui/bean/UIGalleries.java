/*
 * Pairs a list of gallery items with folder totals, holding counts and thumbnails for all media,
 * pictures and videos.
 */
package com.sina.sinamedia.ui.bean;

import java.util.List;

public class UIGalleries {

    public FolderInfo folderInfo;
    public List<UIGallery> uiGalleries;

    public class FolderInfo {
        public long totalCount;
        public long picCount;
        public long videoCount;
        public String totalThumb;
        public String picThumb;
        public String videoThumb;
    }

}

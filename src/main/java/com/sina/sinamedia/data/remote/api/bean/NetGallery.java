/*
 * Holds a list of media items plus a FolderInfo summary of total, picture and video counts, each
 * with a thumbnail.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.List;

public class NetGallery {
    public class Gallery{
        public long id;
        public String uid;
        public String url;
        public long size;
        public long width;
        public long height;
        /**
         * The item type is an int code. Duration is a long, and createAt is kept as a String.
         */
        public int type;
        public String thumb;
        public long duration;
        public String createAt;
    }

    /**
     * Inner class with the same simple name as NetConstant.FolderInfo, but a different type.
     */
    public class FolderInfo{
        public long totalCount;
        public long picCount;
        public long videoCount;
        public String totalThumb;
        public String picThumb;
        public String videoThumb;
    }

    public List<Gallery> list;
    public FolderInfo folderInfo;
}

/*
 * Feed page container. It holds paging values (offset, length, pullDirection), an action string
 * and a list of Feed entries. Each Feed may point to a Video and to a Pictures wrapper. All nested
 * types are non-static inner classes.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.List;

public class NetFeed {
    public class Feed {
        public String articleId;
        public String name;
        public String pubDate;
        public String category;
        public String title;
        public Video videoInfo;
        /**
         * Reaching an image URL takes pics, then pics.list, then each Picture.pic; any of these
         * may be null when not set.
         */
        public Pictures pics;
        public String link;
        public int showStyle;
        /**
         * The read and comment counts are longs, unlike the int paging fields.
         */
        public long read;
        public long comment;
        public String cIntro;
        public int top;
        public int draftType;
        public String pic;
    }

    public class Picture {
        public String pic;
    }

    public class Pictures {
        public List<Picture> list;
    }

    public class Video {
        public String pic;
        public String preBufferId;
        public String url;
        public long duration;
    }

    public String action;
    public int length;
    public int offset;
    public List<Feed> feed;
    public String pullDirection;
}

/*
 * Groups subscription payloads as static nested classes. These cover the subscribed list, hot
 * media, categorised media to subscribe to, and the reply to a subscribe post.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.ArrayList;

public class NetSubscribe {
    public static class SubscribedItemInfo {
        /**
         * A list that was never set stays null rather than empty.
         */
        public ArrayList<SubscribedItem> list;

        public static class SubscribedItem {
            public String name;
            public String pic;
            public String uid;
            public String shortIntro;
            public String intro;
        }
    }

    public static class HotMediaInfo {
        public ArrayList<HotMediaItem> list;

        public static class HotMediaItem {
            public String uid;
            public String name;
            public String pic;
            public String intro;
            public String link;
        }
    }

    /**
     * Nests two levels deep: each SubscribeMediaItem holds its own list of MediaItem entries. Both
     * levels name that field list, but the element types differ.
     */
    public static class SubscribeMediaInfo {
        public ArrayList<SubscribeMediaItem> list;
        public static class SubscribeMediaItem {
            public String name;
            public String bgpic;
            public String bgkpic;
            public ArrayList<MediaItem> list;

            public static class MediaItem {
                public String name;
                public String pic;
                public String kpic;
                public String shortIntro;
                public String intro;
                /**
                 * subscribe is an int, while every other MediaItem field is a String.
                 */
                public int subscribe;
                public String url;
                public String id;
                public String type;
            }
        }
    }

    /**
     * Carries only the message returned by a subscribe post.
     */
    public static class PostSubscribeResp{
        public String msg;
    }
}

/*
 * Holds two message payloads as static nested classes: a new-message flag and a paged message
 * list.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.ArrayList;

public class NetMessage {
    public static class HasNew {
        /**
         * The flag is an int, not a boolean.
         */
        public int hasnew;
    }

    /**
     * Paging fields match the shape of NetFeed: offset, length and pullDirection.
     */
    public static class MessageList {
        public String pullDirection;
        public int offset;
        public int length;
        public ArrayList<MessageItem> list;

        public static class MessageItem {
            public String articleId;
            public String pubDate;
            public String title;
            public String longTitle;
            public int status;
            public int type;
        }
    }

}

/*
 * Groups several comment-related payload shapes as static nested classes with public fields and no
 * behavior. CommentInfo and ArticleCommentInfo each declare their own CommentItem, and the two
 * differ in fields and in field types. SendResp and AgreeResp are small standalone result holders.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.ArrayList;

public class NetComment {
    /**
     * Static nested classes, so each can be created without an instance of the outer class.
     */
    public static class CommentInfo {
        public UserCount userCount;
        public PageInfo pageInfo;
        public ArrayList<CommentItem> list;
        public CountInfo count;

        public static class UserCount {
            public String screenName;
            public int lReply;
            public int lCount;
        }

        public static class PageInfo {
            public int content;
            public int curPage;
            public int nextPage;
            public int pageSize;
        }

        public static class CountInfo {
            public int show;
        }

        /**
         * Most fields here are Strings, including vote, rank, length, status and against, while
         * agree is an int; parse any of the String fields before doing arithmetic on them.
         */
        public static class CommentItem {
            public String commentId;
            public String mid;
            public String nick;
            public String wbUserId;
            public String content;
            public String ip;
            public String wbProfileImg;
            public String url;
            public String vote;
            public long time; // 时间戳
            public String channel;
            public String articleId;
            public String usertype;
            public String rank;
            public String thread;
            public String parent;
            public String title;
            public String length;
            public String status;
            public String against;
            public int agree;
            public String area;
            public String level;
            public String config;
            /**
             * The type nests itself, so a reply can hold further replies to any depth. A list that
             * was never set stays null rather than empty.
             */
            public ArrayList<CommentItem> replyList;
        }
    }

    /**
     * Inside this class the simple name CommentItem resolves to the member class declared below,
     * not to CommentInfo.CommentItem. Items from one class cannot be passed where the other is
     * expected.
     */
    public static class ArticleCommentInfo {
        public CareConfig careConfig;
        public ArrayList<CommentItem> cmntHotList;
        public ArrayList<CommentItem> cmntList;
        public ArrayList<CommentItem> vlist;
        public int cmntCount;
        public int cmntStatus;
        public String newsTitle;
        public String newsUrl;

        /**
         * Unlike CommentInfo.CommentItem, level is an int here, and this class adds profile fields
         * such as wbScreenName and wbVerifiedType.
         */
        public static class CommentItem {
            public String mid;
            public String newsId;
            public String nick;
            public String wbUserId;
            public String content;
            public String wbProfileImg;
            public long time; // 时间戳
            public int level;
            public String parent;
            public String area;
            public String wbScreenName;
            public String wbDescription;
            public String wbVerified;
            public int wbVerifiedType;
            public int agree;
            public ArrayList<CommentItem> replyList;
        }

        /**
         * count is a String while steep and isShow are ints, so numeric checks on count need
         * parsing first.
         */
        public static class CareConfig {
            public String count;
            public int steep;
            public String newsid;
            public String luckUrl;
            public int isShow;
            public String showStyle;
            public String showStyleNight;
            public String showIcon;
            public String showText;
        }
    }

    public static class SendResp {
        public String message;
        public int share;
        public int comment;
    }

    public static class AgreeResp {
        public int code;
        public String msg;
    }
}

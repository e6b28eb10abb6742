/*
 * Describes a picture article as Strings, ints and nested static classes. It includes a typed
 * picture module, share info and a list of recommended pictures.
 */
package com.sina.sinamedia.data.remote.api.bean;

import java.util.ArrayList;

public class NetPicArticle {
    public static class Pic {
        public String pic;
        public String alt;
    }

    /**
     * type labels the module, and data holds its ordered Pic entries. Either stays null when not
     * set.
     */
    public static class PicModule {
        public String type;
        public ArrayList<Pic> data;
    }

    public static class ShareInfo {
        public String pic;
        public String intro;
        public String link;
        public String title;
        public String articleId;
    }

    public static class RecommendPic {
        public String pic;
        public String title;
        public String articleId;
        public String category;
        /**
         * comment is a String here, so compare or parse it rather than treating it as a number.
         */
        public String comment;
    }

    public PicModule picsModule;
    /**
     * praise, subscribe, comment, status and hasSensitiveWords are all Strings, while isComment
     * alone is an int.
     */
    public String praise;
    public String subscribe;
    public String type;
    public String intro;
    public String title;
    public String originalLink;
    public String uid;
    public String commentId;
    public String pic;
    public String link;
    public String articleId;
    public String name;
    public String content;
    public String coverImg;
    public String cID;
    public String comment;
    public String status;
    public int isComment;
    public String pubDate;
    public String source;
    /**
     * A missing list stays null rather than empty.
     */
    public ArrayList<RecommendPic> recommendPic;
    public String hasSensitiveWords;
    public ShareInfo shareInfo;
}

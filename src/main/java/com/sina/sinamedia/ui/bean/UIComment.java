/*
 * Converts comment data from network beans into UI models. ArticleCommentInfo.inflateFromNet
 * copies an article's header fields, builds a CareConfig when one is present, and turns the hot,
 * normal and vlist comment lists into CommentItem lists. Those lists are created even when the
 * source list is missing. CommentItem has one converter per network item type, and each recurses
 * into reply lists. CommentItem equality and hashing rest on mid alone.
 */
package com.sina.sinamedia.ui.bean;

import com.sina.sinamedia.data.remote.api.bean.NetComment;

import java.util.ArrayList;

public class UIComment {
    /**
     * Comment page for one article: title, link, counts and three comment lists.
     */
    public static class ArticleCommentInfo {
        public String newsTitle;
        public int cmntCount;
        public String newsUrl;
        public int cmntStatus;
        public CareConfig careConfig;
        public ArrayList<CommentItem> cmntHotList;
        public ArrayList<CommentItem> cmntList;
        public ArrayList<CommentItem> vlist;

        /**
         * Builds a fresh object; careConfig stays null when the source has none, while all three
         * lists are created, so callers can iterate them without null checks.
         */
        public static ArticleCommentInfo inflateFromNet(NetComment.ArticleCommentInfo from) {
            ArticleCommentInfo to = new ArticleCommentInfo();
            to.newsTitle = from.newsTitle;
            to.newsUrl = from.newsUrl;
            to.cmntCount = from.cmntCount;
            to.cmntStatus = from.cmntStatus;
            if (from.careConfig != null) {
                to.careConfig = CareConfig.inflateFromNet(from.careConfig);
            }
            // Hot comments keep their source order, and a null source leaves an empty list.
            to.cmntHotList = new ArrayList<CommentItem>();
            if (from.cmntHotList != null) {
                for (NetComment.ArticleCommentInfo.CommentItem cmntItem : from.cmntHotList) {
                    to.cmntHotList.add(CommentItem.inflateFromNet(cmntItem));
                }
            }
            to.cmntList = new ArrayList<CommentItem>();
            if (from.cmntList != null) {
                for (NetComment.ArticleCommentInfo.CommentItem cmntItem : from.cmntList) {
                    to.cmntList.add(CommentItem.inflateFromNet(cmntItem));
                }
            }
            // vlist is filled the same way as the other two lists.
            to.vlist = new ArrayList<CommentItem>();
            if (from.vlist != null) {
                for (NetComment.ArticleCommentInfo.CommentItem cmntItem : from.vlist) {
                    to.vlist.add(CommentItem.inflateFromNet(cmntItem));
                }
            }
            return to;
        }
    }

    /**
     * Display settings copied from the network care config of an article's comment page.
     */
    public static class CareConfig {
        public boolean isShow; // true 显示，否则不显示
        public String count;
        public String showIcon;
        public String showText;
        public String showStyle;
        public String luckUrl;
        public int steep;
        public String newsId;

        public static CareConfig inflateFromNet(NetComment.ArticleCommentInfo.CareConfig from) {
            CareConfig to = new CareConfig();
            // The network flag is an int: 0 maps to false and any other value, such as 1 or -1,
            // maps to true.
            to.isShow = from.isShow == 0 ? false : true;
            to.count = from.count;
            to.showIcon = from.showIcon;
            to.showText = from.showText;
            to.showStyle = from.showStyle;
            to.luckUrl = from.luckUrl;
            to.steep = from.steep;
            // The source field is spelled newsid and is stored here as newsId.
            to.newsId = from.newsid;
            return to;
        }
    }

    public static class CommentItem {
        public String area;
        public String content;
        public String nick;
        public long time;
        public long agree;
        public String commentId;
        public String title;
        public String url;
        public String articleId;
        public String wbProfileImg;
        public String wbUserId;
        public String mid;
        public ArrayList<CommentItem> replyList;
        public boolean hasAgree; //是否已点赞

        /**
         * Converts a plain comment-list item, copying every field including title and url, and
         * converts replies recursively; the resulting replyList is never null.
         */
        public static CommentItem inflateFromNet(NetComment.CommentInfo.CommentItem from) {
            CommentItem to = new CommentItem();
            to.area = from.area;
            to.content = from.content;
            to.nick = from.nick;
            to.time = from.time;
            to.agree = from.agree;
            to.commentId = from.commentId;
            to.title = from.title;
            to.url = from.url;
            to.articleId = from.articleId;
            to.wbProfileImg = from.wbProfileImg;
            to.wbUserId = from.wbUserId;
            to.mid = from.mid;
            to.replyList = new ArrayList<CommentItem>();
            if (from.replyList != null) {
                for (NetComment.CommentInfo.CommentItem item : from.replyList) {
                    to.replyList.add(inflateFromNet(item));
                }
            }
            return to;
        }

        /**
         * Converts an article-page item: commentId comes from mid and articleId from newsId, while
         * title and url stay null.
         */
        public static CommentItem inflateFromNet(NetComment.ArticleCommentInfo.CommentItem from) {
            CommentItem to = new CommentItem();
            to.area = from.area;
            to.content = from.content;
            to.nick = from.nick;
            to.time = from.time;
            to.agree = from.agree;
            // After this converter, commentId and mid hold the same value.
            to.commentId = from.mid;
            to.articleId = from.newsId;
            to.wbProfileImg = from.wbProfileImg;
            to.wbUserId = from.wbUserId;
            to.mid = from.mid;
            to.replyList = new ArrayList<CommentItem>();
            if (from.replyList != null) {
                for (NetComment.ArticleCommentInfo.CommentItem item : from.replyList) {
                    to.replyList.add(inflateFromNet(item));
                }
            }
            return to;
        }

        /**
         * Equal when mid matches; the receiver's mid is dereferenced, so it must be non-null, and
         * any object that is not a CommentItem gives false.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof CommentItem) {
                CommentItem commentItem = (CommentItem) o;
                return this.mid.equals(commentItem.mid);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null mid hashes to 0, so items that share a mid share a hash, consistent with
            // equals.
            return mid == null ? 0 : mid.hashCode();
        }
    }
}

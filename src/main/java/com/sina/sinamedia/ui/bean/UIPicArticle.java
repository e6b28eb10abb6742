/*
 * Models for a picture article page: article info, share info, recommended picture articles and
 * the article's own pictures. The static inflateFromNet fills all four from one network bean into
 * objects the caller supplies. It overwrites the info fields, fills the share fields only when
 * share data exists, and appends to both lists without clearing them, so lists passed in non-empty
 * keep their old entries.
 */
package com.sina.sinamedia.ui.bean;

import com.sina.sinamedia.data.remote.api.bean.NetPicArticle;

import java.util.ArrayList;

public class UIPicArticle {
    public static class UIArticlePic {
        public String alt;
        public String pic;
    }

    public static class UIArticleInfo {
        public String articleId;
        public String title;
        public String link;
        public String comment;
        public boolean isCommentable;
        public String commentId;

    }

    public static class UIArticleShareInfo {
        public String title;
        public String articleId;
        public String intro;
        public String link; //用于分享
        public String pic; //用于分享  封面图片
    }

    public static class UIArticleRecommendPic {
        public String articleId;
        public String title;
        public String category;
        public String comment;
        public String pic;
    }

    /**
     * articleInfo is always written; the share object and each list are dereferenced only when
     * their matching source data is non-null.
     */
    public static void inflateFromNet(NetPicArticle from, UIArticleInfo articleInfo,
                                      UIArticleShareInfo articleShareInfo,
                                      ArrayList<UIArticleRecommendPic> recommendPicArrayList,
                                      ArrayList<UIArticlePic> articlePicArrayList) {
        articleInfo.articleId = from.articleId;
        articleInfo.comment = from.comment;
        articleInfo.commentId = from.commentId;
        articleInfo.link = from.link;
        articleInfo.title = from.title;
        // isComment is an int flag: 0 means not commentable and any other value means commentable.
        articleInfo.isCommentable = from.isComment == 0 ? false : true;

        // Without share data, the share object keeps whatever values it already had.
        if (from.shareInfo != null) {
            NetPicArticle.ShareInfo shareInfo = from.shareInfo;
            articleShareInfo.articleId = shareInfo.articleId;
            articleShareInfo.intro = shareInfo.intro;
            articleShareInfo.link = shareInfo.link;
            articleShareInfo.pic = shareInfo.pic;
            articleShareInfo.title = shareInfo.title;
        }

        // Each recommended entry becomes a new object, appended in source order.
        if (from.recommendPic != null) {
            ArrayList<NetPicArticle.RecommendPic> arrayList = from.recommendPic;
            for (NetPicArticle.RecommendPic recommendPic : arrayList) {
                UIArticleRecommendPic uiArticleRecommendPic = new UIArticleRecommendPic();
                uiArticleRecommendPic.articleId = recommendPic.articleId;
                uiArticleRecommendPic.category = recommendPic.category;
                uiArticleRecommendPic.comment = recommendPic.comment;
                uiArticleRecommendPic.pic = recommendPic.pic;
                uiArticleRecommendPic.title = recommendPic.title;
                recommendPicArrayList.add(uiArticleRecommendPic);
            }
        }

        // Pictures are read only when both picsModule and its data list exist.
        if (from.picsModule != null
                && from.picsModule.data != null) {
            ArrayList<NetPicArticle.Pic> arrayList = from.picsModule.data;
            for (NetPicArticle.Pic pic : arrayList) {
                UIArticlePic uiArticlePic = new UIArticlePic();
                uiArticlePic.alt = pic.alt;
                uiArticlePic.pic = pic.pic;
                articlePicArrayList.add(uiArticlePic);
            }
        }
    }
}

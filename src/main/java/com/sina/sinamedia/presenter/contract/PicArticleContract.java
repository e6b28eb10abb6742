/*
 * Pairs a View with a Presenter. The View has three no-argument state calls and one
 * loadArticleComplete, which delivers the info and share objects together with two ArrayLists of
 * recommended and article pictures. Every Presenter call returns void and takes no arguments,
 * except goPicContentPage, which takes one UIArticleRecommendPic.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIPicArticle;

import java.util.ArrayList;

/**
 * 图集view/presenter定义接口
 */
public interface PicArticleContract {
    interface View {
        void showLoading();

        void showFinish();

        void showError();

        void loadArticleComplete(UIPicArticle.UIArticleInfo articleInfo, UIPicArticle.UIArticleShareInfo articleShareInfo, ArrayList<UIPicArticle.UIArticleRecommendPic> recommendPicList, ArrayList<UIPicArticle.UIArticlePic> picList);

    }

    interface Presenter extends BasePresenter {
        void loadPicArticle();

        void doCollection();

        void doComment();

        void goCommentPage();

        void goPicContentPage(UIPicArticle.UIArticleRecommendPic articleRecommendPic);

        void goShare();


    }
}

/*
 * Shows a picture article built from pictures chosen on the device, without any network call. The
 * title and pictures come in through the constructor, and loadPicArticle turns them into the
 * article info and picture list that the view renders. The interaction methods and lifecycle hooks
 * are empty.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;

import com.sina.sinamedia.presenter.contract.PicArticleContract;
import com.sina.sinamedia.ui.bean.UIPicArticle;
import com.sina.sinamedia.ui.bean.UIPublishPic;

import java.util.ArrayList;

public class LocalPicArticlePresenter implements PicArticleContract.Presenter {

    private final PicArticleContract.View mViewContract;
    private final Context mContext;
    private ArrayList<UIPublishPic> mPics;
    private String mTitle;

    public LocalPicArticlePresenter(PicArticleContract.View viewContract, Context context, String title, ArrayList<UIPublishPic> pics) {
        this.mViewContract = viewContract;
        this.mContext = context;
        this.mPics = pics;
        this.mTitle = title;
    }

    @Override
    public void loadPicArticle() {
        ArrayList<UIPicArticle.UIArticlePic> articlePics = new ArrayList<>();
        // Pictures keep their order: each description becomes the alt text and each showPath the
        // image path. mPics must not be null, or this loop throws.
        for (UIPublishPic pic : mPics) {
            UIPicArticle.UIArticlePic articlePic = new UIPicArticle.UIArticlePic();
            articlePic.alt = pic.picDescription;
            articlePic.pic = pic.showPath;
            articlePics.add(articlePic);
        }
        UIPicArticle.UIArticleInfo articleInfo = new UIPicArticle.UIArticleInfo();
        articleInfo.title = mTitle;
        // Commenting is turned off for this article, and its comment count is shown as "0".
        articleInfo.isCommentable = false;
        articleInfo.comment = "0";
        mViewContract.loadArticleComplete(articleInfo, null, null, articlePics);
    }

    @Override
    public void doComment() {

    }

    @Override
    public void doCollection() {

    }

    @Override
    public void goShare() {

    }

    @Override
    public void goCommentPage() {

    }

    @Override
    public void goPicContentPage(UIPicArticle.UIArticleRecommendPic item) {

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }
}

/*
 * Loads one picture article by id and shows it. The response is unpacked into four holder objects,
 * created in the constructor and filled in place by UIPicArticle.inflateFromNet, and the same
 * objects are then passed to the view. The comment, share and comment-page actions read those
 * holders, so before a successful load they see only freshly built, unfilled objects. Every load
 * subscription joins mSubscriptions, which unSubscribe ends.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.PicArticleApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetPicArticle;
import com.sina.sinamedia.presenter.contract.PicArticleContract;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.bean.UIPicArticle;
import com.sina.sinamedia.ui.common.article.PicArticleActivity;
import com.sina.sinamedia.ui.common.comment.ArticleCommentActivity;
import com.sina.sinamedia.ui.common.comment.CommentActivity;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaSharePopupWindow;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description:PicArticlePresenter
 */
public class PicArticlePresenter implements PicArticleContract.Presenter {

    private Activity mActivity;
    private CompositeSubscription mSubscriptions;
    private PicArticleContract.View mViewContract;
    /**
     * These four holders keep their identity for the presenter's lifetime: they are filled on the
     * io thread and read on the main thread.
     */
    private UIPicArticle.UIArticleInfo mArticleInfo;
    private UIPicArticle.UIArticleShareInfo mShareInfo;
    private ArrayList<UIPicArticle.UIArticleRecommendPic> mRecommendPics;
    private ArrayList<UIPicArticle.UIArticlePic> mPics;
    private String mArticleId;

    public PicArticlePresenter(Activity activity, PicArticleContract.View viewContract, String articleId){
        mArticleInfo = new UIPicArticle.UIArticleInfo();
        mShareInfo = new UIPicArticle.UIArticleShareInfo();
        mRecommendPics = new ArrayList<>();
        mPics = new ArrayList<>();
        mActivity = activity;
        mSubscriptions = new CompositeSubscription();
        mViewContract = viewContract;
        mArticleId = articleId;
    }


    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.unsubscribe();
    }

    @Override
    public void loadPicArticle() {
        mViewContract.showLoading();
        // The request and the map below run on the io scheduler; view updates follow observeOn.
        Subscription subscription = PicArticleApi.getService().getPicArticle(mArticleId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetPicArticle>, Boolean>() {
                    @Override
                    public Boolean call(NetBaseBean<NetPicArticle> netPicArticleNetBaseBean) {
                        // Status 0 fills the holders and yields true. Any other status yields
                        // false, which the step below shows as an error.
                        boolean isSuc = false;
                        if(netPicArticleNetBaseBean.status == 0){
                            isSuc = true;
                            UIPicArticle.inflateFromNet(netPicArticleNetBaseBean.data,mArticleInfo,mShareInfo,mRecommendPics,mPics);
                        }
                        return isSuc;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuc) {
                        if(isSuc){
                            // Passes the filled holders to the view, then switches it to the
                            // finished state.
                            mViewContract.loadArticleComplete(mArticleInfo,mShareInfo,mRecommendPics,mPics);
                            mViewContract.showFinish();
                        }else {
                            mViewContract.showError();
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        // Also catches exceptions from the map and doOnNext steps above. The null
                        // return goes only to the empty subscribe().
                        ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                        mViewContract.showError();
                        return null;
                    }
                })
                .subscribe();
        mSubscriptions.add(subscription);
    }

    @Override
    public void doComment() {
        // Uses the comment id and link from the holder, which are unfilled until a load succeeds,
        // and passes null as the last argument.
        CommentActivity.startActivity(mActivity,mArticleInfo.title,mArticleInfo.link,mArticleInfo.commentId,null);
    }

    @Override
    public void doCollection() {
        ToastHelper.showToast("收藏啦");
    }

    @Override
    public void goShare() {
        // If any share field is null, nothing is shown and no message is given.
        if (mShareInfo == null || mShareInfo.link == null || mShareInfo.pic == null || mShareInfo.title == null || mShareInfo.intro == null) {
            return;
        }
        SinaSharePopupWindow popupWindow;
        popupWindow = new SinaSharePopupWindow(mActivity);
        popupWindow.setTitle(mShareInfo.title);
        popupWindow.setLink(mShareInfo.link);
        // A blank intro falls back to the title, so the share text is never blank.
        if (TextUtils.isEmptyOrBlank(mShareInfo.intro)) {
            popupWindow.setIntro(mShareInfo.title);
        } else {
            popupWindow.setIntro(mShareInfo.intro);
        }
        popupWindow.setPicUrl(mShareInfo.pic);
        // The popup is anchored to the activity's decor view.
        popupWindow.show(mActivity.getWindow().getDecorView());
    }

    @Override
    public void goCommentPage() {
        // Without a valid Weibo account, the shared auth flow runs instead of opening the comment
        // list.
        if (!SinaWeibo.getInstance().isAccountValid()) {
            CommonUtil.commonWeiboAuthProcess(mActivity);
        } else {
            ArticleCommentActivity.startActivity(mActivity,mArticleInfo.commentId,mArticleInfo.isCommentable);
        }

    }

    @Override
    public void goPicContentPage(UIPicArticle.UIArticleRecommendPic item) {
        // A recommended article opens in a new picture article screen by its id.
        PicArticleActivity.startActivity(mActivity,item.articleId);
    }
}

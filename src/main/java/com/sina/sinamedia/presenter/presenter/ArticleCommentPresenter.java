/*
 * Drives the comment list for one article: comments are fetched from the comment service on the IO
 * scheduler, turned into UI items, and handed to the view on the main thread along with refresh,
 * load-more, finish and error states. refresh replaces the held list with page one and records the
 * article link and title. loadMoreData asks for the next page using the last held item as a cursor
 * and appends only items not already present. Agreeing, replying and writing a comment rely on the
 * Weibo login state and on the stored link and title. Every request subscription goes into one
 * composite that unSubscribe cancels.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.CommentApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetComment;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.presenter.contract.ArticleCommentContract;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.bean.UIComment;
import com.sina.sinamedia.ui.common.comment.CommentActivity;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ArticleCommentPresenter implements ArticleCommentContract.Presenter {
    private static final int FIRST_PAGE = 1;
    /**
     * Last page merged into mCommentItems. It is reset to 1 by a non-empty refresh and raised only
     * when a load-more returns items: after refresh it is 1, the next request asks for page 2, and
     * it becomes 2 only if that page has items.
     */
    private int mCurPage = FIRST_PAGE;              // Current deal page

    private final ArticleCommentContract.View mViewContract;
    private final Activity mActivity;

    /**
     * Id of the article's comment thread, sent with every request and passed on to
     * CommentActivity.
     */
    private String mCommentId;

    // Contain current item list, not other list
    private ArrayList<UIComment.CommentItem> mCommentItems;
    // Article info
    private String mArticleLink;
    /**
     * Link and title stay null until a refresh succeeds; replyComment and doComment pass them on
     * as they are.
     */
    private String mArticleTitle;
    // User Info
    private SinaWeibo mSinaWeibo;
    // All Subscriptions
    private CompositeSubscription mSubscriptions;

    public ArticleCommentPresenter(ArticleCommentContract.View viewContract, Activity parentActivity, String comment_id) {
        mActivity = parentActivity;
        mViewContract = viewContract;
        mCommentId = comment_id;
        mSinaWeibo = SinaWeibo.getInstance();
        mCommentItems = new ArrayList<>();
        mSubscriptions = new CompositeSubscription();
    }

    /** The first page loads when the view starts the presenter. */
    @Override
    public void subscribe() {
        refresh();
    }

    @Override
    public void unSubscribe() {
        // In RxJava 1 a CompositeSubscription stays unsubscribed, and anything added later is
        // unsubscribed at once, so requests started after this call do not deliver results.
        mSubscriptions.unsubscribe();
    }

    @Override
    public void refresh() {
        // Each branch below replaces this loading state with either the finish state or the error
        // state.
        mViewContract.adjustRefreshLoadingShow();
        Subscription mReFreshLoad = loadCommentInfo(mCommentId, FIRST_PAGE, null)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<UIComment.ArticleCommentInfo>() {
                    @Override
                    public void call(UIComment.ArticleCommentInfo articleCommentInfo) {
                        if (articleCommentInfo != null) {
                            mArticleLink = articleCommentInfo.newsUrl;
                            mArticleTitle = articleCommentInfo.newsTitle;
                            // An empty first page keeps the previous list and page counter but
                            // still shows the finish state.
                            if (articleCommentInfo.cmntList != null && articleCommentInfo.cmntList.size() > 0) {
                                mCurPage = FIRST_PAGE;
                                // The response's own list becomes the held list, so later
                                // load-more calls append into this same instance.
                                mCommentItems = articleCommentInfo.cmntList;
                                mViewContract.loadComplete(mCommentItems);
                            }
                            mViewContract.adjustFinishShow();
                        } else {
                            ToastHelper.showToast(mActivity.getString(R.string.load_error));
                            mViewContract.adjustErrorShow();
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, UIComment.ArticleCommentInfo>() {
                    @Override
                    public UIComment.ArticleCommentInfo call(Throwable throwable) {
                        ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                        mViewContract.adjustErrorShow();
                        return null;
                    }
                })
                .subscribe();
        mSubscriptions.add(mReFreshLoad);
    }

    /**
     * Shared by refresh and load-more. mid is null for the first page and the last item's
     * commentId when paging. The map returns null unless status is 0 and data is present, and
     * callers treat that null as a load error.
     */
    private Observable<UIComment.ArticleCommentInfo> loadCommentInfo(String comment_id, int page, String mid) {
        return CommentApi
                .getService()
                .getArticleComments(comment_id, page, mid)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetComment.ArticleCommentInfo>, UIComment.ArticleCommentInfo>() {
                    @Override
                    public UIComment.ArticleCommentInfo call(NetBaseBean<NetComment.ArticleCommentInfo> response) {
                        return response.status == 0 && response.data != null ? UIComment.ArticleCommentInfo.inflateFromNet(response.data) : null;
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // Paging needs the last item's id as a cursor, so nothing is requested while the list is
        // empty.
        if (mCommentItems == null || mCommentItems.size() == 0)
            return;
        mViewContract.adjustLoadingMoreShow();
        // With 20 held items and mCurPage 1, this asks for page 2 with the 20th item's commentId.
        Subscription mLoadMore = loadCommentInfo(mCommentId, mCurPage + 1, mCommentItems.get(mCommentItems.size() - 1).commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<UIComment.ArticleCommentInfo>() {
                    @Override
                    public void call(UIComment.ArticleCommentInfo articleCommentInfo) {
                        if (articleCommentInfo != null && articleCommentInfo.cmntList != null) {
                            // An empty page means the end of the list. The page counter is left
                            // unchanged, so a later call asks for the same page again.
                            if (articleCommentInfo.cmntList.size() == 0) {
                                // End of list
                                mViewContract.adjustFinishShow();
                                ToastHelper.showToast(mActivity.getString(R.string.no_more_data));
                            } else {
                                mCurPage += 1;
                                // Same data in same list, avoid this condition
                                for (UIComment.CommentItem _item : articleCommentInfo.cmntList) {
                                    // indexOf compares with CommentItem.equals, scanning the whole
                                    // list once for each new item.
                                    if (mCommentItems.indexOf(_item) == -1) {
                                        mCommentItems.add(_item);
                                    }
                                }
                                // Actually it is used to update comment source
                                mViewContract.loadComplete(mCommentItems);
                                mViewContract.adjustFinishShow();
                            }
                        } else {
                            ToastHelper.showToast(mActivity.getString(R.string.load_error));
                            mViewContract.adjustErrorShow();
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, UIComment.ArticleCommentInfo>() {
                    @Override
                    public UIComment.ArticleCommentInfo call(Throwable throwable) {
                        ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                        mViewContract.adjustErrorShow();
                        return null;
                    }
                })
                .subscribe();
        mSubscriptions.add(mLoadMore);
    }

    @Override
    public void agreeComment(final UIComment.CommentItem item) {
        // hasAgree becomes true only after the server accepts, so an agree request that is still
        // pending can be sent twice.
        if (item.hasAgree) {
            ToastHelper.showToast(mActivity.getString(R.string.comment_has_agree));
            return;
        }
        String mid = item.mid;
        // The nickname stays empty unless the Weibo account is valid. Author accounts use the
        // nickname stored in UserInfoSp, and other accounts use the Weibo nickname.
        String nickName = "";
        if (mSinaWeibo.isAccountValid()) {
            if( SpManager.getInstance().getSpInstance(UserInfoSp.class).getIsAuthor()) {
                nickName = SpManager.getInstance()
                        .getSpInstance(UserInfoSp.class)
                        .getUserNickName();
            } else {
                nickName = mSinaWeibo.getNickName();
            }
        }
        // With an empty mid or nickname, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(mid) && !TextUtils.isEmpty(nickName)) {
            Subscription mAgreeSub = CommentApi.getService()
                    .agreeComments(mid, nickName, mCommentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<NetBaseBean<NetComment.AgreeResp>>() {
                        @Override
                        public void call(NetBaseBean<NetComment.AgreeResp> agreeResponse) {
                            // On status 0 the item is changed in place and the view is asked to
                            // redraw. Any other status changes nothing and shows nothing.
                            if (agreeResponse.status == 0) {
                                item.hasAgree = true;
                                item.agree += 1;
                                mViewContract.notifyRefreshListUI();
                            }
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, NetBaseBean<NetComment.AgreeResp>>() {
                        @Override
                        public NetBaseBean<NetComment.AgreeResp> call(Throwable throwable) {
                            // Unlike the load paths, a failed agree shows only a toast and leaves
                            // the view state as it was.
                            ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                            return null;
                        }
                    })
                    .subscribe();
            mSubscriptions.add(mAgreeSub);
        }
    }

    @Override
    public void replyComment(UIComment.CommentItem item) {
        // 将需要回复的用户信息一并传递到下一个页面
        if (!mSinaWeibo.isAccountValid()) {
            // A user who is not logged in is sent to Weibo authorization and does not reach the
            // reply page.
            CommonUtil.commonWeiboAuthProcess(mActivity);
        } else {
            String mid = item.mid;
            // The mid of the comment being answered goes along as the reply target.
            CommentActivity.startActivity(mActivity, mArticleTitle, mArticleLink, mCommentId, mid);
        }
    }

    @Override
    public void doComment() {
        // A null mid opens the composer without a reply target, and no login check is made here.
        CommentActivity.startActivity(mActivity, mArticleTitle, mArticleLink, mCommentId, null);
    }
}

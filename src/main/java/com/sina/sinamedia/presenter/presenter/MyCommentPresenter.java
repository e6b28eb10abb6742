/*
 * Loads a paged list of comments for one of two modes, chosen once in the constructor, and hands
 * the converted UI items to the view. refresh fetches page 1 and replaces the held list.
 * loadMoreData fetches the page after mCurrentPage and appends items it does not already hold.
 * agreeComment sends a like and updates the item in place. Every request goes through an Rx chain
 * added to mSubscriptions, and subscribe starts with a refresh, so unSubscribe ends all pending
 * work at once.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.CommentApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetComment;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.presenter.contract.MyCommentContract;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.bean.UIComment;
import com.sina.sinamedia.ui.common.comment.CommentActivity;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyCommentPresenter implements MyCommentContract.Presenter{

    private MyCommentContract.View mViewContract;
    /**
     * Sent as the page size on every list request, with the page number from refresh or
     * loadMoreData.
     */
    public static final int PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 1;

    /**
     * Picks the endpoint in loadCommentInfo and the analytics label in refresh and loadMoreData;
     * in loadCommentInfo any value other than TYPE_MINE uses the to-me endpoint.
     */
    public static final int TYPE_MINE = 1;
    public static final int TYPE_TOME = 2;
    private CompositeSubscription mSubscriptions;
    /**
     * The list shown by the view: refresh swaps it for the freshly mapped list, and loadMoreData
     * appends to it.
     */
    private ArrayList<UIComment.CommentItem> mCommentItems;
    private SinaWeibo mSinaWeibo;
    private Context mContext;
    /**
     * Number of the last page whose items were taken in; starts at 1 and is reset to 1 by each
     * refresh.
     */
    private int mCurrentPage = FIRST_PAGE;
    private int mType = TYPE_MINE;//1-我参与的评论 2-@我的评论




    public MyCommentPresenter(MyCommentContract.View mViewContract, int type, Context context){
        this.mViewContract = mViewContract;
        mCommentItems = new ArrayList<>();
        mContext = context;
        mType = type;
        mSinaWeibo = SinaWeibo.getInstance();
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void loadMoreData() {
        // Only the two known types send an analytics event; any other type value sends none but
        // still loads.
        if(mType == TYPE_TOME) {
            SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up", "pullup", "interact", "reply", "", "");
        }else if (mType == TYPE_MINE){
            SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up", "pullup", "interact", "my_comment", "", "");
        }
        // Requests the page after the last one taken in, e.g. mCurrentPage 3 asks for page 4.
        Subscription subscription =
                loadCommentInfo(mCurrentPage + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ArrayList<UIComment.CommentItem>>() {
                    @Override
                    public void call(ArrayList<UIComment.CommentItem> commentItems) {
                        // An empty page, also produced when the server status is non-zero, counts
                        // as the end: the page counter stays put, so the next pull asks for the
                        // same page again.
                        if(commentItems.size() == 0){
                            ToastHelper.showToast(mContext.getString(R.string.no_more_data));
                            mViewContract.adjustFinishShow();
                        }else {
                            for(UIComment.CommentItem item:commentItems){
                                // indexOf compares with CommentItem.equals, so whether a repeated
                                // comment is skipped depends on how that class defines equality.
                                if(mCommentItems.indexOf(item) == -1){
                                    mCommentItems.add(item);
                                }
                            }
                            mViewContract.loadComplete(mCommentItems);
                            mViewContract.adjustFinishShow();
                            // Advanced after any non-empty page, even if every item in it was
                            // already held.
                            mCurrentPage ++;
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, ArrayList<UIComment.CommentItem>>() {
                    @Override
                    public ArrayList<UIComment.CommentItem> call(Throwable throwable) {
                        mViewContract.adjustErrorShow();
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // The null goes only to the empty subscribe() below, after doOnNext, so it
                        // is never handled as a page.
                        return null;
                    }
                })
                .subscribe();
        mSubscriptions.add(subscription);

    }

    @Override
    public void refresh() {
        if(mType == TYPE_TOME) {
            SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down", "pulldown", "interact", "reply", "", "");
        }else if (mType == TYPE_MINE){
            SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down", "pulldown", "interact", "my_comment", "", "");
        }
        // The loading state is shown before the request starts; doOnNext or onErrorReturn later
        // switches it to finished or error.
        mViewContract.adjustRefreshLoadingShow();
        Subscription subscription =
                loadCommentInfo(FIRST_PAGE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<ArrayList<UIComment.CommentItem>>() {
                            @Override
                            public void call(ArrayList<UIComment.CommentItem> commentItems) {
                                // Takes the new list object from loadCommentInfo instead of
                                // copying into the old one, so items appended earlier are dropped.
                                mCommentItems = commentItems;
                                mCurrentPage = FIRST_PAGE;
                                mViewContract.loadComplete(mCommentItems);
                                mViewContract.adjustFinishShow();

                            }
                        })
                        .onErrorReturn(new Func1<Throwable, ArrayList<UIComment.CommentItem>>() {
                            @Override
                            public ArrayList<UIComment.CommentItem> call(Throwable throwable) {
                                ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                                mViewContract.adjustErrorShow();
                                return null;
                            }
                        })
                        .subscribe();
        mSubscriptions.add(subscription);
    }

    @Override
    public void replyComment(UIComment.CommentItem item) {
        // Opens the comment screen for a reply to this item, passing its title, url, comment id
        // and mid.
        CommentActivity.startActivity(mContext,item.title,item.url,item.commentId,item.mid);
    }

    @Override
    public void agreeComment(final UIComment.CommentItem item) {
        // An item already marked as agreed gets a toast and sends no request.
        if(item.hasAgree){
            ToastHelper.showToast(mContext.getString(R.string.comment_has_agree));
            return;
        }
        String mid = item.mid;
        // uid stays empty when the Weibo account is not valid, which makes the check below return
        // early. When the account is valid, the value sent is a nickname: the author nickname from
        // preferences for authors, otherwise the Weibo nickname.
        String uid = "";
        if(mSinaWeibo.isAccountValid()){
            if(SpManager.getInstance().getSpInstance(UserInfoSp.class).getIsAuthor()){
                uid = SpManager.getInstance().getSpInstance(UserInfoSp.class).getUserNickName();
            }else {
                uid = mSinaWeibo.getNickName();
            }
        }
        // Returns without any message if either value is missing.
        if(TextUtils.isEmpty(mid) || TextUtils.isEmpty(uid)){
            return;
        }
        String cid = item.commentId;

        Subscription subscription = CommentApi.getService().agreeComments(mid,uid,cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<NetBaseBean<NetComment.AgreeResp>>() {
                    @Override
                    public void call(NetBaseBean<NetComment.AgreeResp> agreeRespNetBaseBean) {
                        // Only status 0 marks the item as agreed and adds one to its count. The
                        // same object sits in mCommentItems, so notifying the view is enough to
                        // redraw it.
                        if(agreeRespNetBaseBean.status == 0){
                            item.hasAgree = true;
                            item.agree += 1;
                            mViewContract.notifyRefreshListUI();
                        }

                    }
                })
                .onErrorReturn(new Func1<Throwable, NetBaseBean<NetComment.AgreeResp>>() {
                    @Override
                    public NetBaseBean<NetComment.AgreeResp> call(Throwable throwable) {
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // The null only reaches the empty subscriber; the item is not changed.
                        return null;
                    }
                })
                .subscribe();
        mSubscriptions.add(subscription);
    }

    @Override
    public void forwardToArticle(UIComment.CommentItem item) {

    }


    @Override
    public void subscribe() {
        // Starting the presenter is the same as a pull-down refresh.
        refresh();
    }

    @Override
    public void unSubscribe() {
        // An unsubscribed CompositeSubscription at once unsubscribes anything added later, so
        // loads started after this call do not deliver results.
        mSubscriptions.unsubscribe();
    }

    /**
     * Chooses the endpoint from mType and maps the response to UI items. The caller adds the
     * main-thread observer.
     */
    private Observable<ArrayList<UIComment.CommentItem>> loadCommentInfo(int page){
        Observable<NetBaseBean<NetComment.CommentInfo>> myCommentObservable;
        if(mType == TYPE_MINE){
            myCommentObservable = CommentApi.getService().getMyComments(page, PAGE_SIZE);
        }else {
            myCommentObservable = CommentApi.getService().getToMeComments(page, PAGE_SIZE);
        }
        // subscribeOn makes both the request and the map below run on the io scheduler.
        return myCommentObservable.subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetComment.CommentInfo>, ArrayList<UIComment.CommentItem>>() {
                    @Override
                    public ArrayList<UIComment.CommentItem> call(NetBaseBean<NetComment.CommentInfo> commentInfoNetBaseBean) {
                        ArrayList<UIComment.CommentItem> items = new ArrayList<>();
                        // A non-zero status, null data or null list gives an empty list, which
                        // loadMoreData treats as "no more data" and refresh shows as an empty
                        // screen.
                        if(commentInfoNetBaseBean.status == 0 && commentInfoNetBaseBean.data != null && commentInfoNetBaseBean.data.list != null){
                            for(NetComment.CommentInfo.CommentItem item:commentInfoNetBaseBean.data.list){
                                items.add(UIComment.CommentItem.inflateFromNet(item));
                            }
                        }
                        return items;
                    }
                });
    }


}

/*
 * Loads the author's message list from NoticeApi page by page and hands the collected items to the
 * view. refresh and loadMoreData both go through loadNoticeList, which fetches and converts on the
 * IO scheduler; their doOnNext steps then update mItems and the view on the main thread. A
 * successful first-page load also records the response's reqTime in mLastUpdateTime and may post a
 * MarkedReadMsgEvent, and onSelected later compares that time with the locally stored read mark.
 * Each request's Subscription is added to mSubscriptions so that unSubscribe cancels them
 * together.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.NoticeApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetMessage;
import com.sina.sinamedia.data.sp.CommonConfigSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.presenter.contract.MsgContract;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.author.message.InformActivity;
import com.sina.sinamedia.ui.bean.UIMessage;
import com.sina.sinamedia.ui.common.comment.MyCommentActivity;
import com.sina.sinamedia.ui.event.MarkedReadMsgEvent;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;
import java.util.ListIterator;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AuthorMsgPresenter implements MsgContract.Presenter {

    private static final int FIRST_PAGE = 1;
    private static final int LENGTH = 20;
    /**
     * Direction strings for getNoticeList: refresh sends "down" and loadMoreData sends "up".
     */
    private static final String PULL_DIRCTION_DOWN = "down";
    private static final String PULL_DIRCTION_UP = "up";
    MsgContract.View mViewContract;
    CompositeSubscription mSubscriptions;
    private Context mContext;
    /**
     * Starts at FIRST_PAGE and is replaced by the server's offset after each successful refresh,
     * and after a successful loadMoreData whose request offset is still the current one.
     */
    private volatile int mOffset = FIRST_PAGE;
    /**
     * loadMoreData appends to this list, but refresh replaces it with the new page's list, so the
     * view receives a different list instance after each refresh.
     */
    private ArrayList<UIMessage.MessageItem> mItems;
    /**
     * Holds reqTime from the last successful first-page response, set in onRefreshSuc. It stays 0
     * until such a response arrives.
     */
    private long mLastUpdateTime;

    public AuthorMsgPresenter(MsgContract.View viewContract, Context ctx) {
        this.mViewContract = viewContract;
        this.mItems = new ArrayList<>();
        this.mContext = ctx;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMoreData() {
        mViewContract.adjustLoadingMoreShow();
        // The cursor is read when the request starts. If two load-more calls overlap, both send
        // the same offset, and only the first response to arrive moves the cursor.
        Subscription s = loadNoticeList(mOffset, LENGTH, PULL_DIRCTION_UP).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ArrayList<UIMessage.MessageItem>>() {
                    @Override
                    public void call(ArrayList<UIMessage.MessageItem> messageItems) {
                        // loadNoticeList also returns an empty list when the status is non-zero or
                        // data is missing, so those responses show the same no-more-data toast.
                        if (messageItems.size() == 0) {
                            mViewContract.adjustFinishShow();
                            ToastHelper.showToast(mContext
                                    .getString(R.string.no_more_data));
                        } else {
                            for (UIMessage.MessageItem item : messageItems) {
                                // indexOf compares with equals, so items already held are skipped.
                                // For example, if a 20-item page repeats 3 held items, only 17 are
                                // appended.
                                if (mItems.indexOf(item) == -1) {
                                    mItems.add(item);
                                }
                            }
                            mViewContract.loadComplete(mItems);
                            mViewContract.adjustFinishShow();
                        }
                    }
                })
                .subscribe(new Observer<ArrayList<UIMessage.MessageItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(mContext
                                .getString(R.string.net_work_error));
                        mViewContract.adjustErrorShow();
                    }

                    @Override
                    public void onNext(ArrayList<UIMessage.MessageItem> messageItems) {

                    }
                });
        mSubscriptions.add(s);
    }

    /**
     * The offset is final because the map function captures it to tell a first-page request from a
     * load-more. A non-zero status or a missing data or list yields an empty list rather than an
     * error.
     */
    private Observable<ArrayList<UIMessage.MessageItem>> loadNoticeList(final int offset, int count, String dir) {
        return NoticeApi.getService().getNoticeList(offset, count, dir)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetMessage.MessageList>,
                        ArrayList<UIMessage.MessageItem>>() {
                    @Override
                    public ArrayList<UIMessage.MessageItem> call(NetBaseBean<NetMessage.MessageList> bean) {
                        ArrayList<UIMessage.MessageItem> items = new ArrayList<>();
                        if (bean.status == 0 && bean.data != null && bean.data.list != null) {
                            // The check keys on the offset that was requested, not on the method
                            // that asked. A load-more sent while the cursor is still FIRST_PAGE
                            // therefore also records the update time and always resets the cursor.
                            if (offset == FIRST_PAGE) {
                                //只有刷新成功的时候才记录信息状态
                                onRefreshSuc(bean);
                            }
                            // The next loadMoreData sends this back as its cursor. A load-more
                            // response only advances the cursor it was requested with.
                            synchronized (AuthorMsgPresenter.this) {
                                // The check-and-set is locked so that responses arriving on
                                // different IO threads cannot interleave. Example: a load-more
                                // requests cursor 40, another reply then sets it to 60, and this
                                // reply leaves it at 60.
                                if (offset == FIRST_PAGE || mOffset == offset) {
                                    mOffset = bean.data.offset;
                                }
                            }
                            ListIterator<NetMessage.MessageList.MessageItem> li = bean.data.list.listIterator();
                            while (li.hasNext()) {
                                NetMessage.MessageList.MessageItem i = li.next();
                                //规划数据
                                items.add(UIMessage.MessageItem.inflateFromNet(i));
                            }
                        }
                        return items;
                    }
                });
    }

    @Override
    public void refresh() {
        mViewContract.adjustRefreshLoadingShow();
        Subscription s = loadNoticeList(FIRST_PAGE, LENGTH, PULL_DIRCTION_DOWN).observeOn(AndroidSchedulers
                .mainThread())
                .doOnNext(new Action1<ArrayList<UIMessage.MessageItem>>() {
                    @Override
                    public void call(ArrayList<UIMessage.MessageItem> noticeItems) {
                        // Earlier load-more pages are dropped here. An empty result, which
                        // includes a failed status, clears the list shown.
                        mItems = noticeItems;
                        mViewContract.loadComplete(mItems);
                        mViewContract.adjustFinishShow();
                    }
                })
                .subscribe(new Observer<ArrayList<UIMessage.MessageItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(mContext
                                .getString(R.string.net_work_error));
                        mViewContract.adjustErrorShow();
                    }

                    @Override
                    public void onNext(ArrayList<UIMessage.MessageItem> messageItems) {

                    }
                });
        mSubscriptions.add(s);
    }

    /**
     * 刷新成功时记录消息更新时间
     */
    private void onRefreshSuc(NetBaseBean<NetMessage.MessageList> bean) {
        // Called from loadNoticeList's map, so this runs on the IO scheduler thread before the
        // list reaches the view.
        mLastUpdateTime = bean.reqTime;
        //如果当前页为可见状态，那么标记消息已读
        if (mViewContract.getUserVisibleHint()) {
            // When the page is not visible, the time is only stored. onSelected posts it later if
            // it is newer than the local mark.
            RxBus.getDefault().sendEvent(new MarkedReadMsgEvent(mLastUpdateTime));
        }
    }

    @Override
    public void performItemClick(UIMessage.MessageItem item) {
        if (item != null) {
            // Only the inform and notice types navigate; a null item or any other type does
            // nothing.
            if (item.type == UIMessage.MessageItem.TYPE_INFORM) {
                //跳转到子页面
                InformActivity.startActivity(mContext, CommonUtil.safeString(item.longTitle));
            } else if (item.type == UIMessage.MessageItem.TYPE_NOTICE) {
                //跳转到文章
                ArticleRNActivity.startActivity(mContext, item.articleId, "MainArticle");
                SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article", "CLICK",
                        "message", "", "article_type", "mp");
            }
        }
    }

    @Override
    public void forwardToCommentCenter() {
        MyCommentActivity.startActivity(mContext);
    }

    @Override
    public void onSelected() {
        //判断状态，history是否更新
        CommonConfigSp sp = SpManager.getInstance().getSpInstance(CommonConfigSp.class);
        long localMarkedTime = sp.getLastMarkedReadMsgTime();
        // Example: a refreshed time of 1500 against a stored mark of 1200 posts the event with
        // 1500 and skips the refresh. With 1200 against 1500, a refresh runs only if hasNewMsg is
        // set.
        if (mLastUpdateTime > localMarkedTime) {
            //如果当前页数据时间大于本地history记录的历史时间，则需要history再进行一次状态变更
            RxBus.getDefault().sendEvent(new MarkedReadMsgEvent(mLastUpdateTime));
        } else {
            //刷新历史消息状态红点显示
            if (sp.hasNewMsg()) {
                refresh();
            }
        }
    }

    @Override
    public void subscribe() {
        refresh();
    }

    @Override
    public void unSubscribe() {
        // In RxJava 1, an unsubscribed CompositeSubscription immediately unsubscribes anything
        // added later, so requests started after this call are cancelled as soon as they are
        // added.
        mSubscriptions.unsubscribe();
    }
}

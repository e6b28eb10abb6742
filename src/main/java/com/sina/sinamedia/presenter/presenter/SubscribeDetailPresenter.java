/*
 * Drives an author's feed page: refresh and loadMore each fetch a page of that author's feeds
 * through loadData, convert the server items to UIBaseFeed objects and hand the list to the view
 * contract. The mIsLoading flag is shared by both loads so a second one is ignored while one is in
 * flight, and mOffset carries the offset returned by each response into the next request.
 * Subscribe and unsubscribe go through MediaDataManager, and an RxBus listener keeps the view's
 * subscribe state in step with events for the same fuid. Every Rx subscription is added to one
 * CompositeSubscription, which unSubscribe cancels as a group.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.local.MediaDataManager;
import com.sina.sinamedia.data.remote.api.FeedApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.data.remote.api.bean.NetFeed;
import com.sina.sinamedia.presenter.contract.SubscribeDetailContract;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.common.article.PicArticleActivity;
import com.sina.sinamedia.ui.event.SinaUpdateSubscribeDetailEvent;
import com.sina.sinamedia.ui.feed.FeedType;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SubscribeDetailPresenter implements SubscribeDetailContract.Presenter {

    /**
     * Sent as the pullDirection parameter: "down" is used by refresh and "up" by loadMore.
     */
    private static final String PULL_DIRCETION_DOWN = "down";
    private static final String PULL_DIRCETION_UP = "up";
    /**
     * Starting value of mOffset, sent as the offset of the very first request.
     */
    private static final int FIRST_PAGE = 1;
    /**
     * Page size sent as the length parameter, so each request asks for 20 items.
     */
    private static final int LENGTH = 20;
    private SubscribeDetailContract.View mViewContract;
    /**
     * Set before a load starts and cleared only in onCompleted or onError, so refresh and loadMore
     * skip their work while it is true.
     */
    private boolean mIsLoading;
    private SinaWeibo mSinaWeibo;
    /**
     * Accumulated feed list shown by the view; loadMore appends to it and refresh replaces it.
     */
    private List<UIBaseFeed> mFeedItems;
    private Activity mActivity;

    /**
     * Updated from each successful response inside loadData, on the io thread, so the next request
     * continues from where the server says the last one ended.
     */
    private int mOffset = FIRST_PAGE;
    private String mFuid;

    private MediaDataManager mMediaDataManager;
    /**
     * Holds every subscription made here so one unSubscribe call can cancel all pending requests
     * and the RxBus listener.
     */
    private CompositeSubscription mSubscriptions;

    public SubscribeDetailPresenter(Activity activity, SubscribeDetailContract.View viewContract, String fuid) {
        mActivity = activity;
        mViewContract = viewContract;
        mFeedItems = new ArrayList<UIBaseFeed>();
        mFuid = fuid;
        mMediaDataManager = MediaDataManager.getInstance();
        mSinaWeibo = SinaWeibo.getInstance();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void loadMore() {
        // Ignores the call while any load is running, which stops overlapping requests from
        // appending the same page twice.
        if (!mIsLoading) {
            mIsLoading = true;
            mViewContract.adjustLoadingMoreShow();
            Subscription s = loadData(PULL_DIRCETION_UP)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<List<UIBaseFeed>>() {
                        @Override
                        public void call(List<UIBaseFeed> baseUIFeeds) {
                            // An empty list also comes back when the response status is not 0 or
                            // has no feed data, so those cases are shown as no more data rather
                            // than as an error.
                            if (baseUIFeeds == null || baseUIFeeds.size() == 0) {
                                ToastHelper.showToast(mActivity.getString(R.string.no_more_data));
                                mViewContract.adjustLoadingNoMoreDataShow();
                            } else {
                                for (UIBaseFeed feed : baseUIFeeds) {
                                    // Skips items already present, compared with
                                    // UIBaseFeed.equals, so a page that overlaps the previous one
                                    // adds only new items.
                                    if (mFeedItems.indexOf(feed) == -1) {
                                        mFeedItems.add(feed);
                                    }
                                }
                                // Passes the whole accumulated list, not just the new page.
                                mViewContract.loadComplete(mFeedItems);
                                mViewContract.adjustFinishShow();
                            }
                        }
                    })
                    .subscribe(new Observer<List<UIBaseFeed>>() {
                        @Override
                        public void onCompleted() {
                            mIsLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                            mViewContract.adjustErrorShow();
                            mIsLoading = false;
                        }

                        @Override
                        public void onNext(List<UIBaseFeed> uiBaseFeeds) {

                        }
                    });
            mSubscriptions.add(s);
        }
    }

    @Override
    public void doSubscribe(String fuid) {
        // Without a valid Weibo account no request is sent; the user is sent through the auth flow
        // instead.
        if (!mSinaWeibo.isAccountValid()) {
            CommonUtil.commonWeiboAuthProcess(mActivity);
        } else {
            Subscription s = mMediaDataManager.subscribeMediaItem(fuid, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                ToastHelper.showToast(mActivity.getString(R.string.subscribe_success));
                                mViewContract.subscribeFinish(true);
                            } else {
                                ToastHelper.showToast(mActivity.getString(R.string.subscribe_failed));
                            }
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                            return null;
                        }
                    })
                    .subscribe();
            mSubscriptions.add(s);
        }
    }

    @Override
    public void doUnSubscribe(String fuid) {
        // Unlike doSubscribe, this sends the request without checking the Weibo account first.
        Subscription s = mMediaDataManager.subscribeMediaItem(fuid, false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            ToastHelper.showToast(mActivity.getString(R.string.unsubscribe_success));
                            mViewContract.subscribeFinish(false);
                        } else {
                            ToastHelper.showToast(mActivity.getString(R.string.unsubscribe_failed));
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                        return null;
                    }
                })
                .subscribe();
        mSubscriptions.add(s);
    }

    @Override
    public void refresh() {
        if (!mIsLoading) {
            mIsLoading = true;
            mViewContract.adjustRefreshLoadingShow();
            Subscription s = loadData(PULL_DIRCETION_DOWN)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<List<UIBaseFeed>>() {
                        @Override
                        public void call(List<UIBaseFeed> baseUIFeeds) {
                            // Replaces the list with the fresh page, dropping items that earlier
                            // loadMore calls appended; mOffset is not reset, so the request used
                            // the offset from the last response.
                            mFeedItems = baseUIFeeds;
                            mViewContract.loadComplete(mFeedItems);
                            mViewContract.adjustFinishShow();
                        }
                    })
                    .subscribe(new Observer<List<UIBaseFeed>>() {
                        @Override
                        public void onCompleted() {
                            mIsLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                            mViewContract.adjustErrorShow();
                            mIsLoading = false;
                        }

                        @Override
                        public void onNext(List<UIBaseFeed> uiBaseFeeds) {

                        }
                    });
            mSubscriptions.add(s);
        }
    }

    private Observable<List<UIBaseFeed>> loadData(String pullDirection) {
        // For example, with mOffset 1 and direction "up" the request carries fuid,
        // pullDirection=up, length=20 and offset=1.
        HashMap<String, String> params = new HashMap<>();
        params.put("fuid", mFuid);
        params.put("pullDirection", pullDirection);
        params.put("length", Integer.toString(LENGTH));
        params.put("offset", Integer.toString(mOffset));
        return FeedApi.getService()
                .getAuthorFeeds(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetFeed>, List<UIBaseFeed>>() {
                    @Override
                    public List<UIBaseFeed> call(NetBaseBean<NetFeed> baseNetFeed) {
                        List<UIBaseFeed> feeds = new ArrayList<UIBaseFeed>();
                        // Any non-zero status or missing data yields an empty list rather than an
                        // error, and mOffset stays unchanged.
                        if (baseNetFeed.status == 0 && baseNetFeed.data != null && baseNetFeed.data.feed != null) {
                            mOffset = baseNetFeed.data.offset;

                            // Builds the list field by field first; it is then replaced by the
                            // result of transferToUIData, which also sets feedType, and that
                            // second list is what gets returned.
                            for (NetFeed.Feed feed : baseNetFeed.data.feed) {
                                UIBaseFeed uiFeed = new UIBaseFeed();
                                copyRespToUIFeed(feed, uiFeed);
                                feeds.add(uiFeed);
                            }

                            feeds = transferToUIData(baseNetFeed.data.feed);
                        }

                        return feeds;
                    }
                });
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        mSubscriptions.unsubscribe();
    }

    /**
     * Builds a fresh UIBaseFeed per server item, choosing its feedType from showStyle and then
     * copying the shared fields.
     */
    protected List<UIBaseFeed> transferToUIData(List<NetFeed.Feed> respFeeds) {
        List<UIBaseFeed> uiFeeds = new ArrayList<>();

        for (NetFeed.Feed respFeed : respFeeds) {
            UIBaseFeed uiFeed = new UIBaseFeed();
            // Map the server's showStyle to the UI feed type
            switch (respFeed.showStyle) {
                case NetConstant.BaseRespFeedType.IMAGE_TEXT_FEED:
                    uiFeed.feedType = FeedType.IMAGE_TEXT_FEED;
                    break;
                case NetConstant.BaseRespFeedType.VIDEO_TEXT_FEED:
                    uiFeed.feedType = FeedType.VIDEO_TEXT_FEED;
                    break;
                case NetConstant.BaseRespFeedType.PLAIN_TEXT_FEED:
                    uiFeed.feedType = FeedType.PLAIN_TEXT_FEED;
                    break;
                case NetConstant.BaseRespFeedType.VIDEO_FEED:
                    uiFeed.feedType = FeedType.VIDEO_FEED;
                    break;
                case NetConstant.BaseRespFeedType.IMAGE_FEED:
                uiFeed.feedType = FeedType.IMAGE_FEED;
                break;
                case NetConstant.BaseRespFeedType.PHOTOS_FEED:
                uiFeed.feedType = FeedType.PHOTOS_FEED;
                break;
                // An unrecognised showStyle aborts the whole page, because the exception
                // propagates out of loadData's map and ends the load with onError.
                default:
                    throw new IllegalStateException("No Support Type");
            }
            copyRespToUIFeed(respFeed, uiFeed);
            uiFeeds.add(uiFeed);
        }
        return uiFeeds;
    }

    protected void copyRespToUIFeed(NetFeed.Feed respFeed, UIBaseFeed uiFeed) {
        uiFeed.articleId = respFeed.articleId;
        // The server's comment value is stored as text, for example 12 becomes "12".
        uiFeed.comment = String.valueOf(respFeed.comment);
        uiFeed.link = respFeed.link;
        uiFeed.name = respFeed.name;
        uiFeed.pic = respFeed.pic;
        uiFeed.title = respFeed.title;
        uiFeed.category = respFeed.category;

        List<String> pictures = new ArrayList<String>();
        // Pictures are copied only when exactly three are present; any other count leaves
        // uiFeed.pics unset.
        if (respFeed.pics != null && respFeed.pics.list != null && respFeed.pics.list.size() == 3) {
            for (NetFeed.Picture picture : respFeed.pics.list) {
                pictures.add(picture.pic);
            }
            uiFeed.pics = pictures;
        }

        // Video fields are filled only when the item carries videoInfo, so other feed types keep
        // their defaults.
        if (respFeed.videoInfo != null) {
            uiFeed.videoPic = respFeed.videoInfo.pic;
            uiFeed.videoUrl = respFeed.videoInfo.url;
            uiFeed.duration = respFeed.videoInfo.duration;
            uiFeed.preBufferId = respFeed.videoInfo.preBufferId;
        }
    }

    @Override
    public void goArticlePage(UIBaseFeed baseFeed) {
        // A null feed or category does nothing, as does any category other than the three handled
        // below.
        if (baseFeed != null && baseFeed.category != null) {
            // "mp" and "video" both open ArticleRNActivity, with page names "MainArticle" and
            // "VideoArticle"; "hdpic" opens PicArticleActivity. Each also sends a click event
            // whose article_type matches the category.
            switch (baseFeed.category) {
                case "mp":
                    ArticleRNActivity.startActivity(mActivity, baseFeed.articleId, "MainArticle");
                    SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article",
                            "CLICK", "authorpage", "",
                            "article_type", "mp");
                    break;
                case "hdpic":
                    PicArticleActivity.startActivity(mActivity, baseFeed.articleId);
                    SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article",
                            "CLICK", "authorpage", "",
                            "article_type", "hdpic");
                    break;
                case "video":
                    ArticleRNActivity.startActivity(mActivity, baseFeed.articleId, "VideoArticle");
                    SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article",
                            "CLICK", "authorpage", "",
                            "article_type", "video");
                    break;
            }
        }
    }

    @Override
    public void bindUpdateSubscribeDetailEvent() {
        // Receives every object posted on the RxBus and reacts only to subscribe-state events for
        // this page's fuid, so a change made elsewhere updates this view too.
        Subscription s = RxBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof SinaUpdateSubscribeDetailEvent) {
                            SinaUpdateSubscribeDetailEvent event = (SinaUpdateSubscribeDetailEvent) o;
                            if (event.getFuid().equals(mFuid)) {
                                mViewContract.subscribeFinish(event.isSubscribe());
                            }
                        }
                    }
                });
        mSubscriptions.add(s);
    }
}

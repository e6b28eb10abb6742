/*
 * Drives the subscription screen: reload chooses between the user's subscribed media and a
 * recommended list, doSubscribe and doUnSubscribe toggle one media item and redraw the recommended
 * page from the manager's cache, and the go methods open other screens. Every Rx chain uses the
 * shared MediaDataManager and SinaWeibo singletons and pushes its results to the view contract on
 * the main thread. Each chain is added to one CompositeSubscription. Calling unSubscribe cancels
 * that whole set, and with RxJava 1 any chain added after that is cancelled as soon as it is
 * added.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;
import android.content.Intent;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.local.MediaDataManager;
import com.sina.sinamedia.presenter.contract.SubscribeContract;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.bean.UISubscribe;
import com.sina.sinamedia.ui.reader.subscribe.SubscribeDetailActivity;
import com.sina.sinamedia.ui.reader.subscribe.SubscribeListActivity;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SubscribePresenter implements SubscribeContract.Presenter {

    private SubscribeContract.View mViewContract;

    private final Activity mActivity;

    /**
     * Holds every chain started by reload, doSubscribe and doUnSubscribe so that unSubscribe can
     * cancel them together.
     */
    private CompositeSubscription mSubscriptions;

    private MediaDataManager mMediaDataManager;
    private SinaWeibo mSinaWeibo;

    public SubscribePresenter(SubscribeContract.View viewContract, Activity activity) {
        mViewContract = viewContract;
        mActivity = activity;
        mMediaDataManager = MediaDataManager.getInstance();
        mSinaWeibo = SinaWeibo.getInstance();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void reload() {
        Observable<ArrayList<UISubscribe.MediaItem>> subscribedItem;
        // Without a valid Weibo account no request is made; an empty list is fed in instead, which
        // sends the flow to the recommended branch below.
        if (mSinaWeibo.isAccountValid()) {
            // The loading state is shown only when the manager reports its subscribed data as not
            // valid, so valid data is drawn without it.
            if (!mMediaDataManager.isSubscribedDataValid()) {
                mViewContract.adjustLoadingShow();
            }
            subscribedItem = mMediaDataManager.getSubscribedItems();
        } else {
            subscribedItem = Observable.just(new ArrayList<UISubscribe.MediaItem>());
        }
        // The first observeOn moves to the main thread because the flatMap function below calls
        // the view directly.
        Subscription s = subscribedItem
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<ArrayList<UISubscribe.MediaItem>, Observable<ArrayList<UISubscribe.MediaItem>>>() {
                    @Override
                    public Observable<ArrayList<UISubscribe.MediaItem>> call(ArrayList<UISubscribe.MediaItem> subscribedItems) {
                        Observable<ArrayList<UISubscribe.MediaItem>> observable = null;
                        // A non-empty list, e.g. three subscribed items, is drawn as the
                        // subscribed page; an empty list, including the logged-out case, leads to
                        // the recommended items being fetched from the manager.
                        if (subscribedItems.size() > 0) {
                            mViewContract.adjustSubscribedPage(subscribedItems);
                        } else {
                            if (!mMediaDataManager.isRecommendDataValid()) {
                                mViewContract.adjustLoadingShow();
                            }
                            observable = mMediaDataManager.getRecommendItems();
                        }
                        return observable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ArrayList<UISubscribe.MediaItem>>() {
                    @Override
                    public void call(ArrayList<UISubscribe.MediaItem> hotMediaItems) {
                        // Recommended items reach the view here, on the main thread set by the
                        // second observeOn.
                        mViewContract.adjustNoSubscribePage(hotMediaItems);
                    }
                })
                .onErrorReturn(new Func1<Throwable, ArrayList<UISubscribe.MediaItem>>() {
                    @Override
                    public ArrayList<UISubscribe.MediaItem> call(Throwable throwable) {
                        // A failure anywhere above this point, from either fetch or from the view
                        // calls, ends in the error view.
                        mViewContract.adjustErrorShow();
                        return null;
                    }
                }).subscribe();
        mSubscriptions.add(s);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void doSubscribe(String fuid) {
        // Subscribing needs a logged-in Weibo account; without one the shared auth flow is started
        // and no request is sent.
        if (!mSinaWeibo.isAccountValid()) {
            CommonUtil.commonWeiboAuthProcess(mActivity);
        } else {
            // The second argument true asks the manager to subscribe; doUnSubscribe passes false
            // to the same call.
            Subscription s = mMediaDataManager.subscribeMediaItem(fuid, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isSuc) {
                            if (isSuc) {
                                ToastHelper.showToast(mActivity.getString(R.string.subscribe_success));
                                // On success the recommended page is redrawn from the manager's
                                // cached list rather than fetched again.
                                mViewContract.adjustNoSubscribePage(mMediaDataManager.getCachedRecommendItems());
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
    public void unSubscribe() {
        // Cancels every pending reload and subscription request together.
        mSubscriptions.unsubscribe();
    }

    @Override
    public void doUnSubscribe(String fuid) {
        // Unlike doSubscribe, no account check is made before the request.
        Subscription s = mMediaDataManager.subscribeMediaItem(fuid, false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuc) {
                        if (isSuc) {
                            ToastHelper.showToast(mActivity.getString(R.string.unsubscribe_success));
                            mViewContract.adjustNoSubscribePage(mMediaDataManager.getCachedRecommendItems());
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
    public void goSubscribePage() {
        mActivity.startActivity(new Intent(mActivity, SubscribeListActivity.class));
    }

    @Override
    public void goSubscribeDetail(UISubscribe.MediaItem item) {
        // Passes the item's name, intro, picture, id and subscribed flag to the detail screen.
        SubscribeDetailActivity.startActivity(mActivity, item.name, item.intro,
                item.pic, item.id, item.isSubscribed);
    }
}

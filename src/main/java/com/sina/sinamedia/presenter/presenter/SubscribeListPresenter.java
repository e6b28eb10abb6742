/*
 * Presents the subscription category list: loadCategoryData reads category items from
 * MediaDataManager and hands non-empty results to the view, while subscribe and unsubscribe
 * refresh the visible media list when they succeed. A Weibo auth listener on RxBus invalidates the
 * cached category data and reloads it after login events. goDetail opens the detail screen for one
 * media item, and every subscription shares one CompositeSubscription that unSubscribe cancels.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.local.MediaDataManager;
import com.sina.sinamedia.presenter.contract.SubscribeListContract;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.bean.UISubscribe;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.ui.reader.subscribe.SubscribeDetailActivity;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SubscribeListPresenter implements SubscribeListContract.Presenter {

    private SubscribeListContract.View mViewContract;
    private MediaDataManager mMediaDataManager;
    private CompositeSubscription mSubscriptions;
    private SinaWeibo mSinaWeibo;
    private Activity mActivity;

    public SubscribeListPresenter(SubscribeListContract.View viewContract, Activity activity) {
        mViewContract = viewContract;
        mMediaDataManager = MediaDataManager.getInstance();
        mActivity = activity;
        mSinaWeibo = SinaWeibo.getInstance();
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void onResume() {
        // Runs on each resume, so subscription changes made on other screens, such as the detail
        // page, show up when the user returns.
        mViewContract.refreshCurrentMediaList();
    }

    @Override
    public void bindWeiboLoginEvent(final Activity activity) {
        // Reloads categories when Weibo login reports user info or author status, since the
        // category data depends on the signed-in account.
        Subscription subscription = RxBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if(object instanceof SinaWeiboAuthEvent){
                            SinaWeiboAuthEvent authEvent = (SinaWeiboAuthEvent)object;
                            switch (authEvent.getEventType()){
                                case SinaWeibo.sAuthGotUserInfo:
                                    // Invalidating before reloading makes getCategoryItems fetch
                                    // fresh data and makes loadCategoryData show the loading
                                    // indicator.
                                    mMediaDataManager.invalidCategoryData();
                                    loadCategoryData();
                                    break;
                                case SinaWeibo.sAuthIsAuthor:
                                    mMediaDataManager.invalidCategoryData();
                                    loadCategoryData();
                                    break;
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void loadCategoryData() {
        // The loading indicator is shown only when the cached category data is not valid.
        if (!mMediaDataManager.isCategoryDataValid()) {
            mViewContract.adjustLoadingShow();
        }

        Subscription s = mMediaDataManager.getCategoryItems()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<ArrayList<UISubscribe.CategoryItem>>() {
                    @Override
                    public void call(ArrayList<UISubscribe.CategoryItem> subscribeMediaItems) {
                        // An empty result leaves the current list on screen, but the finished
                        // state is still shown.
                        if (subscribeMediaItems.size() > 0) {
                            mViewContract.loadMediaListComplete(subscribeMediaItems);
                        }
                        mViewContract.adjustFinishShow();
                    }
                })
                .onErrorReturn(new Func1<Throwable, ArrayList<UISubscribe.CategoryItem>>() {
                    @Override
                    public ArrayList<UISubscribe.CategoryItem> call(Throwable throwable) {
                        ToastHelper.showToast(mActivity.getString(R.string.net_work_error));
                        mViewContract.adjustErrorShow();
                        return null;
                    }
                })
                .subscribe();
        mSubscriptions.add(s);
    }

    @Override
    public void doSubscribe(String fuid) {
        // Without a valid Weibo account the request is skipped and the auth flow starts instead.
        if (!mSinaWeibo.isAccountValid()) {
            CommonUtil.commonWeiboAuthProcess(mActivity);
        } else {
            Subscription s = mMediaDataManager.subscribeMediaItem(fuid, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isSuc) {
                            if (isSuc) {
                                ToastHelper.showToast(mActivity.getString(R.string.subscribe_success));
                                mViewContract.refreshCurrentMediaList();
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
        // This path sends the request without checking the Weibo account, unlike doSubscribe.
        Subscription s = mMediaDataManager.subscribeMediaItem(fuid, false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuc) {
                        if (isSuc) {
                            ToastHelper.showToast(mActivity.getString(R.string.unsubscribe_success));
                            mViewContract.refreshCurrentMediaList();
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
    public void goDetail(UISubscribe.MediaItem item) {
        // Passes the item's name, intro, picture, id and current subscribed flag so the detail
        // screen can show its header without another request.
        SubscribeDetailActivity.startActivity(mActivity, item.name, item.intro, item.pic, item.id, item.isSubscribed);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Cancels the category load, any pending subscribe or unsubscribe requests and the Weibo
        // auth listener together.
        mSubscriptions.unsubscribe();
    }
}

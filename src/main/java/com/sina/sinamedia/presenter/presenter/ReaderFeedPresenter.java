/*
 * Loads a channel's feed for the reader screen in three ways: a first load, a pull-down and a
 * pull-up, each a call to the same getHotFeeds endpoint with different parameters. Each request
 * runs off the main thread, turns a status-0 response into UI feed items through the inherited
 * transferToUIData, and hands the list, or null on failure, to the matching view callback on the
 * main thread. The offset returned by each response is stored and sent by the next paging call, so
 * until one response has arrived paging sends 0.
 */
package com.sina.sinamedia.presenter.presenter;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.FeedApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetFeed;
import com.sina.sinamedia.presenter.contract.FeedContract;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReaderFeedPresenter extends FeedPresenter {
    private static final String TAG = "ReaderFeedPresenter";
    /**
     * Paging cursor taken from the last status-0 response of any of the three calls; written
     * inside the map step on a background thread and read when the next paging request is built.
     */
    private int mOffset; // 下一页的偏移
    /**
     * Set only by refresh, true when the response's action equals "add" as
     * TextUtils.equalsNotBlank judges it, and passed to refreshComplete; a refresh without status
     * 0 leaves the previous value.
     */
    private boolean mIsAdd; // 刷新是否增加新的数据
    private int mChannelId = 1;//频道ID默认值为1

    public ReaderFeedPresenter(FeedContract.View view) {
        super(view);
    }

    /**
     * Selects which channel every request of this presenter asks for.
     */
    public ReaderFeedPresenter(FeedContract.View view, int channelId) {
        super(view);
        mChannelId = channelId;
    }

    /** The first page loads when the view starts the presenter. */
    @Override
    public void subscribe() {
        refresh();
    }

    @Override
    public void loadMoreData() {
        // Pull-up request: sends the stored offset with direction "up", and the offset in the
        // response replaces it for the next call.
        Map<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(mChannelId));
        params.put("pullDirection", "up");
        params.put("offset", String.valueOf(mOffset));
        FeedApi.getService().getHotFeeds(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetFeed>, List<UIBaseFeed>>() {
                    @Override
                    public List<UIBaseFeed> call(NetBaseBean<NetFeed> respBean) {
                        List<UIBaseFeed> baseUIFeeds = null;
                        // A non-zero status or data that is not a NetFeed yields null, which
                        // onNext passes to loadComplete just as the error path does.
                        if (respBean.status == 0 && respBean.data instanceof NetFeed) {
                            NetFeed respFeed = respBean.data;
                            mOffset = respFeed.offset;
                            List<NetFeed.Feed> netFeeds = respFeed.feed;
                            // 转换数据
                            baseUIFeeds = transferToUIData(netFeeds);
                        }
                        return baseUIFeeds;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UIBaseFeed>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "get more feed complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "get more feed" + e.getMessage());
                        // On a network or parse failure a toast is shown using the inherited
                        // context, and loadComplete is still called, with null.
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        mView.loadComplete(null);
                    }

                    @Override
                    public void onNext(List<UIBaseFeed> baseUIFeeds) {
                        SinaLog.d(TAG + "get more feed success");
                        mView.loadComplete(baseUIFeeds);
                    }
                });
    }

    @Override
    public void refresh() {
        // Refresh sends only the channel, with no offset or direction, and it is the only call
        // that updates mIsAdd.
        Map<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(mChannelId));
        FeedApi.getService().getHotFeeds(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetFeed>, List<UIBaseFeed>>() {
                    @Override
                    public List<UIBaseFeed> call(NetBaseBean<NetFeed> respBean) {
                        List<UIBaseFeed> baseUIFeeds = null;
                        if (respBean.status == 0 && respBean.data instanceof NetFeed) {
                            NetFeed respFeed = respBean.data;
                            mOffset = respFeed.offset;
                            // mIsAdd is written here on the background thread and read in onNext
                            // on the main thread, after this map step has run for the same
                            // response.
                            mIsAdd = TextUtils.equalsNotBlank(respFeed.action, "add");
                            List<NetFeed.Feed> netFeeds = respFeed.feed;
                            // 转换数据
                            baseUIFeeds = transferToUIData(netFeeds);
                        }
                        return baseUIFeeds;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UIBaseFeed>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "refresh feed complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "refresh feed" + e.getMessage());
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // On failure the view gets a null list and add set to false, whatever the
                        // stored mIsAdd holds.
                        mView.refreshComplete(null, false);
                    }

                    @Override
                    public void onNext(List<UIBaseFeed> baseUIFeeds) {
                        SinaLog.d(TAG + "refresh feed success");
                        mView.refreshComplete(baseUIFeeds, mIsAdd);
                    }
                });
    }

    @Override
    public void refreshMoreData() {
        // Pull-down request: the same as loadMoreData but with direction "down"; both share
        // mOffset, so a pull-down also moves the cursor that the next pull-up sends.
        Map<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(mChannelId));
        params.put("pullDirection", "down");
        params.put("offset", String.valueOf(mOffset));
        FeedApi.getService().getHotFeeds(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetFeed>, List<UIBaseFeed>>() {
                    @Override
                    public List<UIBaseFeed> call(NetBaseBean<NetFeed> respBean) {
                        List<UIBaseFeed> baseUIFeeds = null;
                        if (respBean.status == 0 && respBean.data instanceof NetFeed) {
                            NetFeed respFeed = respBean.data;
                            mOffset = respFeed.offset;
                            List<NetFeed.Feed> netFeeds = respFeed.feed;
                            // 转换数据
                            baseUIFeeds = transferToUIData(netFeeds);
                        }
                        return baseUIFeeds;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UIBaseFeed>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "refresh more feed complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "refresh more feed" + e.getMessage());
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // A failure reports null to refreshMoreDataComplete.
                        mView.refreshMoreDataComplete(null);
                    }

                    @Override
                    public void onNext(List<UIBaseFeed> baseUIFeeds) {
                        SinaLog.d(TAG + "refresh more feed success");
                        mView.refreshMoreDataComplete(baseUIFeeds);
                    }
                });
    }

}

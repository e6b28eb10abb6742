/*
 * Fetches the gallery list from the server page by page, 56 entries per page, and turns the
 * network entries into UI entries. onRefresh resets to page 1 and delivers the result to
 * onRefreshComplete. onLoadMore increments the page number before its request and delivers the
 * result to onLoadComplete. mView and mContext are inherited from PublishPresenter, and a null
 * list handed to the view means no usable data came back.
 */
package com.sina.sinamedia.presenter.presenter;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.PublishApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetGallery;
import com.sina.sinamedia.presenter.contract.PublishContract;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishUploadCloudPresenter extends PublishPresenter {
    private static final String TAG = "PublishUploadCloudPresenter";

    /**
     * Sent as the pageSize parameter on every request.
     */
    private static final int PAGE_SIZE = 56;

    /**
     * The last page requested. onRefresh sets it to 1, and onLoadMore increments it before
     * building its request.
     */
    private int mPageNum;  // 用于load more

    public PublishUploadCloudPresenter(PublishContract.View view) {
        super(view);
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(mPageNum));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        PublishApi.getService().getGalleryList(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetGallery>, List<UIGallery.Gallery>>() {
                    @Override
                    public List<UIGallery.Gallery> call(NetBaseBean<NetGallery> respBean) {
                        List<UIGallery.Gallery> uiGalleries = null;
                        // A non-zero status or missing data leaves the list null, and onNext
                        // passes that null to the view as the result.
                        if (respBean.status == 0 && respBean.data instanceof NetGallery) {
                            NetGallery gallery = respBean.data;
                            List<NetGallery.Gallery> galleries = gallery.list;
                            uiGalleries = transferToUIData(galleries);
                        }
                        return uiGalleries;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UIGallery.Gallery>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "refresh gallery complete");
                    }
                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "refresh gallery" + e.getMessage());
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        // The view still receives a completion call, with null, after a network
                        // error.
                        mView.onRefreshComplete(null);
                    }
                    @Override
                    public void onNext(List<UIGallery.Gallery> uiGalleries) {
                        SinaLog.d(TAG + "refresh gallery success");
                        mView.onRefreshComplete(uiGalleries);
                    }
                });

    }

    @Override
    public void onLoadMore() {
        Map<String, String> params = new HashMap<>();
        // The requested page is kept in a final local so the callbacks can tell whether mPageNum
        // has moved since this request. Example: with mPageNum at 3, page 4 is requested; on
        // failure mPageNum returns to 3, so the next load asks for page 4 again.
        final int page = ++mPageNum;
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        PublishApi.getService().getGalleryList(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetGallery>, List<UIGallery.Gallery>>() {
                    @Override
                    public List<UIGallery.Gallery> call(NetBaseBean<NetGallery> netRespBean) {
                        List<UIGallery.Gallery> uiGalleries = null;
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetGallery) {
                            NetGallery netGallery = netRespBean.data;
                            List<NetGallery.Gallery> galleries = netGallery.list;
                            uiGalleries = transferToUIData(galleries);
                        }
                        return uiGalleries;
                    }})
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UIGallery.Gallery>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "load gallery complete");
                    }
                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "load gallery" + e.getMessage());
                        // The rollback happens only if no later refresh or load has changed
                        // mPageNum. Example: if onRefresh has reset it to 1 in the meantime, that
                        // value is kept.
                        if (mPageNum == page) {
                            mPageNum = page - 1;
                        }
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        mView.onLoadComplete(null);
                    }
                    @Override
                    public void onNext(List<UIGallery.Gallery> galleries) {
                        // A null list comes from a non-zero status or missing data. It rolls back
                        // the page number like an error does, but no toast is shown.
                        if (galleries == null && mPageNum == page) {
                            mPageNum = page - 1;
                        }
                        mView.onLoadComplete(galleries);
                    }});
    }

    /**
     * transfer network data to UI data
     */
    private List<UIGallery.Gallery> transferToUIData(List<NetGallery.Gallery> netGalleries) {
        List<UIGallery.Gallery> uiGalleries = new ArrayList<>();
        for (NetGallery.Gallery netGallery : netGalleries) {
            UIGallery.Gallery uiGallery = new UIGallery().new Gallery();
            uiGallery.type = netGallery.type;
            uiGallery.url = netGallery.url;
            uiGallery.createAt = netGallery.createAt;
            uiGalleries.add(uiGallery);
        }

        return uiGalleries;
    }
}

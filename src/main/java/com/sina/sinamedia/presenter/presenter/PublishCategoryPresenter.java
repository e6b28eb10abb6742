/*
 * Loads the article category list from the feed service and turns it into a flat list for a
 * category picker. loadCategory sends the request off the main thread and maps a successful
 * response through transferToUIData. It then hands the result to the view's loadComplete on the
 * main thread. On error it shows a network toast and passes null. The Subscription is kept so that
 * unSubscribe can cancel a load that is still in flight.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.FeedApi;
import com.sina.sinamedia.data.remote.api.bean.NetArticleCategory;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.presenter.contract.PublishCategoryContract;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIConstant;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Describe:
 * 加载分类的Presenter
 */

public class PublishCategoryPresenter implements PublishCategoryContract.Presenter {
    private static final String TAG = "PublishCategoryPresenter";
    private PublishCategoryContract.View mView;
    /**
     * Set by loadCategory and cleared by unSubscribe; null means no load is being tracked.
     */
    private Subscription mSubscription = null;

    private Context mContext = null;

    public PublishCategoryPresenter(Context context, PublishCategoryContract.View view) {
        mView = view;
        mContext = context;
    }

    /**
     * Nothing is started here; loading begins only when loadCategory is called.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void loadCategory() {
        // No query parameters are sent; the map stays empty.
        Map<String, String> params = new HashMap<>();
        mSubscription = FeedApi.getService().getArticleCategory(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetArticleCategory>, List<UICategory>>() {
                    @Override
                    public List<UICategory> call(NetBaseBean<NetArticleCategory> netRespBean) {
                        // Only status 0 with a NetArticleCategory payload is converted. Anything
                        // else maps to null, which onNext passes to loadComplete, the same value
                        // onError gives.
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetArticleCategory) {
                            NetArticleCategory netArticleCategory = netRespBean.data;
                            return transferToUIData(netArticleCategory);
                        }

                        return null;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UICategory>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "load category completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "load category error");
                        // mContext supplies the message text, so it must be non-null when a
                        // request fails.
                        ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                        mView.loadComplete(null);
                    }

                    @Override
                    public void onNext(List<UICategory> categories) {
                        SinaLog.d(TAG + "load category success");
                        mView.loadComplete(categories);
                    }
                });
    }

    /**
     * Orders the result as: the placeholder, then every parent without children in server order,
     * then each parent that has children followed directly by those children. For server list
     * [A(a1, a2), B(no sub), C(c1)] the result is [select, B, A, a1, a2, C, c1].
     */
    private List<UICategory> transferToUIData(NetArticleCategory netCategory) {
        List<UICategory> uiCategories = new ArrayList<>();
        List<UICategory> hasSubUICategory = new ArrayList<>();

        // 占位的“选择分类”项
        UICategory noSubParent = new UICategory();
        noSubParent.type = UIConstant.UICategoryType.PARENT_TYPE;
        noSubParent.parent = null;
        noSubParent.name = mContext.getString(R.string.select_category);
        // The placeholder gets value -1 and no parent, so it is always the first top-level entry.
        noSubParent.value = -1;

        uiCategories.add(noSubParent);

        for (NetArticleCategory.ParentCategory netParent : netCategory.list) {
            if (netParent.sub != null && netParent.sub.length > 0) {
                UICategory uiParent = new UICategory();
                uiParent.type = UIConstant.UICategoryType.PARENT_TYPE;
                uiParent.parent = null;
                uiParent.name = netParent.name;
                uiParent.value = netParent.value;

                hasSubUICategory.add(uiParent);

                // Each child keeps a reference to its UICategory parent. PublishGlobalPresenter
                // reads that reference to split a choice into first and second class.
                for (NetArticleCategory.ChildCategory childCategory : netParent.sub) {
                    UICategory uiChild = new UICategory();
                    uiChild.type = UIConstant.UICategoryType.CHILD_TYPE;
                    uiChild.parent = uiParent;
                    uiChild.name = childCategory.name;
                    uiChild.value = childCategory.value;

                    hasSubUICategory.add(uiChild);
                }
            } else {
                UICategory uiParent = new UICategory();
                uiParent.type = UIConstant.UICategoryType.NO_SUB_PARENT_TYPE;
                uiParent.parent = null;
                uiParent.name = netParent.name;
                uiParent.value = netParent.value;

                uiCategories.add(uiParent);
            }
        }

        // Appended last, so every group with children comes after the placeholder and all
        // childless parents.
        uiCategories.addAll(hasSubUICategory);
        return uiCategories;
    }
}

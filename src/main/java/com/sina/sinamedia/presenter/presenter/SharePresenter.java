/*
 * Posts a share of a title, content, link and picture to the share endpoint, and reports a single
 * true or false outcome to the view on the main thread.
 */
package com.sina.sinamedia.presenter.presenter;

import com.sina.sinamedia.data.remote.api.ShareApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.presenter.contract.ShareContract;
import com.sina.sinamedia.ui.bean.UIShare;
import com.sina.sinamedia.utils.debug.SinaLog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SharePresenter implements ShareContract.Presenter {
    private static final String TAG = "SharePresenter";

    private ShareContract.View mView;

    public SharePresenter(ShareContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }


    @Override
    public void doShare(UIShare uiShare) {
        // Each UIShare field becomes one request parameter under a fixed key; a null field goes
        // into the map as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("title", uiShare.title);
        params.put("content", uiShare.content);
        params.put("link", uiShare.link);
        params.put("pic", uiShare.pic);

        ShareApi.getService().doShare(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetBaseBean<NetRespMessage>>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "share complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "share error");
                        // Any request failure ends the share as unsuccessful.
                        mView.shareEnd(false);
                    }

                    @Override
                    public void onNext(NetBaseBean<NetRespMessage> netRespMessage) {
                        // Success needs all three: status 0, a NetRespMessage body, and msg
                        // exactly equal to "success"; for example, status 0 with msg "ok" falls
                        // through to shareEnd(false). The early return keeps shareEnd from being
                        // called twice.
                        if (netRespMessage.status == 0 && netRespMessage.data instanceof NetRespMessage) {
                            NetRespMessage data = netRespMessage.data;
                            if(data.msg.equals("success")){
                                SinaLog.d(TAG + "share success");
                                mView.shareEnd(true);
                                return;
                            }
                        }
                        mView.shareEnd(false);
                    }
                });
    }
}

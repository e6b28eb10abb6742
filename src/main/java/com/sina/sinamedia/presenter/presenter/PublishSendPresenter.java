/*
 * Asks the user-info service whether publishing is allowed and passes a status code, with the
 * caller's isDraft flag unchanged, back to the view on the main thread.
 */
package com.sina.sinamedia.presenter.presenter;

import com.sina.sinamedia.data.remote.api.UserApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.data.remote.api.bean.NetUserInfo;
import com.sina.sinamedia.presenter.contract.PublishContract;
import com.sina.sinamedia.utils.debug.SinaLog;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishSendPresenter extends PublishPresenter {

    public PublishSendPresenter(PublishContract.View view) {
        super(view);
    }

    @Override
    public void checkIsPublishAvailable(final boolean isDraft) {
        UserApi.getService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetUserInfo>, Integer>() {
                    @Override
                    public Integer call(NetBaseBean<NetUserInfo> respBean) {
                        // Maps the response to a code: 0 when sound equals IS_SHUT_UP, 2 for a
                        // user status other than 3 or 0, and 1 otherwise, including a response
                        // without status 0 or user data. Sound is checked first, so a silenced
                        // user gets 0 whatever its status.
                        Integer status = 1;
                        if (respBean.status == 0 && respBean.data instanceof NetUserInfo) {
                            NetUserInfo userInfo = respBean.data;
                            if (userInfo.sound == NetConstant.RespUserInfo.IS_SHUT_UP) {
                                status = 0;
                            } else if (userInfo.status == 3 || userInfo.status == 0) {
                                status = 1;
                            } else {
                                status = 2;
                            }
                        }
                        return status;
                    }
                }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d("get check status complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d("get check status error");
                        mView.isPublishAvailable(1, isDraft);
                    }

                    @Override
                    public void onNext(Integer status) {
                        SinaLog.d("get check status success");
                        mView.isPublishAvailable(status, isDraft);
                    }
                });
    }
}

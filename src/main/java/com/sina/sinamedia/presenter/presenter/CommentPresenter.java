/*
 * Posts a comment through CommentApi for the signed-in Weibo account and reports the result with
 * toasts. sendComment fills a request bean, sends it on the IO scheduler and handles the reply on
 * the main thread; the view hears about it, through sendFinish, only when the status is zero. Each
 * request's Subscription goes into mSubscriptions, which unSubscribe cancels.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.CommentApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetComment;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.presenter.contract.CommentContract;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.utils.other.CommonUtil;
import com.sina.sinamedia.utils.view.ToastHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentPresenter implements CommentContract.Presenter {

    private CommentContract.View mViewContract;
    private CompositeSubscription mSubscriptions;
    private final Context mContext;

    public CommentPresenter(Context context, CommentContract.View view) {
        mContext = context;
        mViewContract = view;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mSubscriptions.unsubscribe();
    }

    @Override
    public void sendComment(String title, String link, String commentId, String mid, boolean isShare, String comment) {
        // Without a valid Weibo account nothing is sent and the auth flow starts instead. Nothing
        // retries afterwards, so the caller has to call sendComment again.
        if (!SinaWeibo.getInstance().isAccountValid()) {
            CommonUtil.commonWeiboAuthProcess(mContext);
        } else {
            CommentApi.SendCommentRequestBean requestBean = new CommentApi.SendCommentRequestBean();
            String nick;
            // Authors comment under the nickname stored in UserInfoSp.
            if (SpManager.getInstance().getSpInstance(UserInfoSp.class).getIsAuthor()) {
                nick = SpManager.getInstance().getSpInstance(UserInfoSp.class).getUserNickName();
            } else {
                // 普通用户则使用微博昵称
                nick = SinaWeibo.getInstance().getNickName();
            }
            requestBean.nick = nick;
            requestBean.title = title;
            requestBean.link = link;
            requestBean.commentId = commentId;
            requestBean.toMid = mid;
            requestBean.content = comment;
            // The share flag is sent as the string "1" or "0".
            requestBean.toShare = isShare ? "1" : "0";
            Subscription s = CommentApi.getService()
                    .sendComment(requestBean.toHashMap())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<NetBaseBean<NetComment.SendResp>>() {
                        @Override
                        public void call(NetBaseBean<NetComment.SendResp> sendRespNetBaseBean) {
                            //如果是评论成功的话
                            if (sendRespNetBaseBean.status == 0) {
                                ToastHelper.showToast(mContext.getString(R.string.comment_success));
                                mViewContract.sendFinish();
                            } else {
                                ToastHelper.showToast(mContext.getString(R.string.comment_fail));
                            }
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, NetBaseBean<NetComment.SendResp>>() {
                        @Override
                        public NetBaseBean<NetComment.SendResp> call(Throwable throwable) {
                            ToastHelper.showToast(mContext.getString(R.string.net_work_error));
                            return null;
                        }
                    })
                    .subscribe();
            mSubscriptions.add(s);
        }
    }
}

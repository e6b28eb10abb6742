/*
 * Message list screen in the MVP style: AuthorMsgPresenter loads UIMessage items and drives this
 * view through MsgContract.View, while MsgAdapter renders them in the base class's RecyclerView.
 * Every adjust* callback consults the cached mMessageItems list. An empty list selects the
 * full-screen loading view, and a non-empty one selects the swipe layout's own refresh and
 * load-more indicators. Pull gestures and the reload button go back to the presenter, and the
 * title bar's right button forwards to the comment center.
 */
package com.sina.sinamedia.ui.author.message;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.MsgContract;
import com.sina.sinamedia.presenter.presenter.AuthorMsgPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.base.fragment.BaseRecyclerFragment;
import com.sina.sinamedia.ui.bean.UIMessage;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表界面
 */

public class AuthorMessageFragment extends BaseRecyclerFragment implements MsgAdapter.OnItemClickListener,
        MsgContract.View,
        SinaCommonTitleBar.OnCommonTitleBarClickListener,
        SinaLoadingView.OnReloadListener {

    @BindView(R.id.msg_title_bar)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.sv_loading_view)
    SinaLoadingView mLoadingView;

    private MsgAdapter mAdapter;
    private List<UIMessage.MessageItem> mMessageItems = new ArrayList<>();
    private MsgContract.Presenter mPresenter;

    public static AuthorMessageFragment newInstance() {
        return new AuthorMessageFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_author_message;
    }

    @Override
    protected void initViewAndPresenter() {
        super.initViewAndPresenter();

        mPresenter = new AuthorMsgPresenter(this, mActivity);
        mPresenter.subscribe();

        mAdapter = new MsgAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // The swipe layout stays hidden until adjustFinishShow sees at least one item, so on an
        // empty first load the loading view alone covers the screen.
        mSwipeToLoadLayout.setVisibility(View.GONE);
        mTitleBar.setListener(this);
        mLoadingView.setOnReloadListener(this);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onItemClick(UIMessage.MessageItem item) {
        mPresenter.performItemClick(item);
    }

    @Override
    public void loadComplete(List<UIMessage.MessageItem> items) {
        // A null result becomes an empty list so the size() checks in the adjust* methods never
        // meet null. Otherwise the presenter's list itself is kept and shared with the adapter.
        mMessageItems = (items == null) ? new ArrayList<UIMessage.MessageItem>() : items;
        mAdapter.setItems(mMessageItems);
    }

    @Override
    public void adjustErrorShow() {
        // An error replaces the screen only when nothing is listed yet. With items already shown,
        // say 5, it falls through to adjustFinishShow, which keeps the list visible and just stops
        // the spinners.
        if (mMessageItems.size() == 0) {
            mLoadingView.showError();
        } else {
            adjustFinishShow();
        }
    }

    @Override
    public void adjustFinishShow() {
        if (mMessageItems.size() > 0) {
            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
            mLoadingView.showFinish();
        } else {
            mLoadingView.showNoData();
        }
        // Both indicators are cleared in every case, so a finished or empty request never leaves a
        // spinner running.
        mSwipeToLoadLayout.setLoadingMore(false);
        mSwipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void adjustRefreshLoadingShow() {
        if (mMessageItems.size() > 0) {
            mSwipeToLoadLayout.setRefreshing(true);
        } else {
            mLoadingView.showLoading();
        }
    }

    @Override
    public void adjustLoadingMoreShow() {
        if (mMessageItems.size() > 0) {
            mSwipeToLoadLayout.setLoadingMore(true);
        }
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // The null check covers a selection that arrives before initViewAndPresenter has created
        // the presenter.
        if (mPresenter != null) mPresenter.onSelected();
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMoreData();
        // Each pull-up also sends a custom event through SimaManager; onRefresh does the same for
        // pull-down.
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up", "pullup", "message", "", "", "");

    }

    @Override
    public void onRefresh() {
        mPresenter.refresh();
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down", "pulldown", "message", "", "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unSubscribe();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onRightClick() {
        mPresenter.forwardToCommentCenter();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onReloadClick(SinaLoadingView v) {
        mPresenter.refresh();
    }

    @Override
    public void onDestroyView() {

        // Unsubscribes before the base class tears down its views, so the presenter is detached
        // first.
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}

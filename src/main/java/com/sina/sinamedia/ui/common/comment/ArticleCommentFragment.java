/*
 * Shows one article's comment list in a swipe-to-load RecyclerView and passes user actions to an
 * ArticleCommentPresenter, which reports back through loadComplete and the adjust… callbacks. The
 * host must call setCommentId and setCommentable before initViewAndPresenter runs, because the
 * presenter is built there with the id and the comment bar text is chosen there from the flag.
 * mComments is the same list the adapter renders, and every show/hide decision is made on its
 * size. Taps on a row arrive through OnCommentClickListener, a tap on the comment bar goes to
 * doComment, and the presenter is unsubscribed when the view is destroyed.
 */
package com.sina.sinamedia.ui.common.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.ArticleCommentContract;
import com.sina.sinamedia.presenter.presenter.ArticleCommentPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.base.fragment.BaseRecyclerFragment;
import com.sina.sinamedia.ui.bean.UIComment;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.List;

public class ArticleCommentFragment extends BaseRecyclerFragment implements ArticleCommentContract.View,
        CommentViewHolder.OnCommentClickListener,
        SinaCommonTitleBar.OnCommonTitleBarClickListener,SinaLoadingView.OnReloadListener,
        View.OnClickListener{

    @BindView(R.id.title_bar)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.sv_loading_view)
    SinaLoadingView mLoadingView;
    @BindView(R.id.etv_comment_bar)
    EditText mCommentBar;//评论开关控制

    private ArticleCommentPresenter mPresenter;
    private ArticleCommentItemAdapter mAdapter;
    /**
     * Starts empty rather than null, so the size checks in the adjust methods work before the
     * first load.
     */
    private List<UIComment.CommentItem> mComments = new ArrayList<UIComment.CommentItem>();

    private boolean mIsCommentable;
    private String mCommentId;


    public static ArticleCommentFragment newInstance() {
        return new ArticleCommentFragment();
    }

    public void setCommentId(String commentId){

        mCommentId = commentId;
    }

    public void setCommentable(boolean isCommentable){

        mIsCommentable = isCommentable;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_article_comment;
    }

    @Override
    protected void initViewAndPresenter() {
        super.initViewAndPresenter();
        mAdapter = new ArticleCommentItemAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mTitleBar.setListener(this);
        mLoadingView.setOnReloadListener(this);

        // The list stays hidden until adjustFinishShow finds at least one comment, and the loading
        // view covers the screen until then.
        mSwipeToLoadLayout.setVisibility(View.GONE);
        // The EditText acts as a button: its clicks reach onClick and then doComment, and it stays
        // disabled until a load finishes.
        mCommentBar.setEnabled(false);
        mCommentBar.setText(mIsCommentable? R.string.comment_bar_hint:R.string.comment_bar_disable_hint);//根据是否支持评论执行不同操作
        mCommentBar.setOnClickListener(this);

        // mCommentId is read only once, here, so setting it later does not reach this presenter.
        mPresenter = new ArticleCommentPresenter(this, mActivity,mCommentId);
        mPresenter.subscribe();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        mPresenter.refresh();
        SimaManager.getInstance().sendSimaCustomEvent(
                "cl_pull_down","pulldown",
                "comment_list","","","");
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        mPresenter.loadMoreData();
        SimaManager.getInstance().sendSimaCustomEvent(
                "cl_pull_up","pullup",
                "comment_list","","","");
    }

    @Override
    public void loadComplete(List<UIComment.CommentItem> cmnComments) {
        // A null result becomes an empty list, so an empty load ends in the no-data view instead
        // of failing on size().
        if (cmnComments == null) {
            cmnComments = new ArrayList<UIComment.CommentItem>();
        }
        mComments = cmnComments;
        // The adapter keeps this same list instance, not a copy.
        mAdapter.setItems(cmnComments);
    }

    @Override
    public void onReplyClick(CommentViewHolder holder, UIComment.CommentItem item) {
        mPresenter.replyComment(item);
    }

    @Override
    public void onAgreeClick(CommentViewHolder holder, UIComment.CommentItem item) {
        mPresenter.agreeComment(item);
    }

    @Override
    public void onOriTitleClick(CommentViewHolder holder, UIComment.CommentItem item) {
    }

    @Override
    public void notifyRefreshListUI() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void adjustErrorShow() {
        // The error page replaces the screen only when nothing has loaded yet. If comments are
        // already shown, a failed refresh or page only stops the spinners.
        if (mComments.size() == 0) {
            mLoadingView.showError();
        } else {
            adjustFinishShow();
        }
    }

    @Override
    public void adjustFinishShow() {
        if (mComments.size() > 0) {
            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
            mLoadingView.showFinish();
        } else {
            mLoadingView.showNoData();
        }
        // Both indicators are cleared whatever the outcome, because this call ends either kind of
        // load.
        mSwipeToLoadLayout.setLoadingMore(false);
        mSwipeToLoadLayout.setRefreshing(false);
        mCommentBar.setEnabled(mIsCommentable);//初始化时设置失效 加载完成重新设置事件有效性
    }

    @Override
    public void adjustRefreshLoadingShow() {
        // If comments are on screen, the pull-down indicator is shown; an empty screen gets the
        // full-page loading view instead.
        if (mComments.size() > 0) {
            mSwipeToLoadLayout.setRefreshing(true);
        } else {
            mLoadingView.showLoading();
        }
    }

    @Override
    public void adjustLoadingMoreShow() {
        // Loading more while the list is empty shows nothing.
        if (mComments.size() > 0) {
            mSwipeToLoadLayout.setLoadingMore(true);
        }
    }

    @Override
    public void onLeftClick() {
        getActivity().finish();
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onReloadClick(SinaLoadingView v) {
        mPresenter.refresh();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.etv_comment_bar) {
            mPresenter.doComment();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is unsubscribed while the views still exist, ahead of super.onDestroyView.
        mPresenter.unSubscribe();
        super.onDestroyView();
    }

    public class ArticleCommentItemAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        private List<UIComment.CommentItem> mCommentItems = new ArrayList<UIComment.CommentItem>();

        public void setItems(List<UIComment.CommentItem> items) {
            mCommentItems = items;
            notifyDataSetChanged();
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return CommentViewHolder.newInstance(mContext);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            holder.setData(mCommentItems.get(position));
            // The listener is set again on every bind, so recycled holders report to this
            // fragment.
            holder.setOnCommentClickListener(ArticleCommentFragment.this);
        }

        @Override
        public int getItemCount() {
            return mCommentItems.size();
        }
    }
}

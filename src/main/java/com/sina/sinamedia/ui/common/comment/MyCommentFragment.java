/*
 * One tab of comments: a list fed by a MyCommentContract presenter, with a separate loading view
 * for the loading, error and empty states. The owner must call setPresenter, and may call
 * setLoadingView and setTitle, before the view is built. The presenter is subscribed when the view
 * is created and unsubscribed when it is destroyed. Its callbacks load items into the inner
 * adapter. Its adjust methods then choose between the full-page loading view and the swipe
 * layout's own indicators, based on whether any comments are shown.
 */
package com.sina.sinamedia.ui.common.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.MyCommentContract;
import com.sina.sinamedia.ui.base.fragment.BaseRecyclerFragment;
import com.sina.sinamedia.ui.bean.UIComment;
import com.sina.sinamedia.utils.view.DensityUtils;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.List;

public class MyCommentFragment extends BaseRecyclerFragment
    implements MyCommentContract.View, CommentViewHolder.OnCommentClickListener,SinaLoadingView.OnReloadListener {
  private MyCommentContract.Presenter mPresenter;
  /**
   * This is the same list object the adapter shows. Its size decides every state choice in the
   * adjust methods.
   */
  private List<UIComment.CommentItem> mComments;
  private CommentItemAdapter mAdapter;
  SinaLoadingView mLoadingView;
  private String mTitle;
  @BindView(R.id.fl_loading_view_container) FrameLayout mLoadingViewContainer;

  public void setTitle(String mTitle) {
    this.mTitle = mTitle;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setLoadingView(SinaLoadingView view) {
    mLoadingView = view;
  }

  public void setPresenter(MyCommentContract.Presenter mPresenter) {
    this.mPresenter = mPresenter;
  }

  @Override protected int getLayout() {
    return R.layout.fragment_my_comment;
  }

  /**
   * Presenter is required; without setPresenter this throws before anything is built.
   */
  @Override protected void initViewAndPresenter() {
    super.initViewAndPresenter();
    if (mPresenter == null) {
      throw new NullPointerException("you must set a presenter to MyCommentFragment");
    }
    // The list exists before subscribe, so the size checks below have a list to read from then on.
    mComments = new ArrayList<>();
    mPresenter.subscribe();

    // The list stays hidden until adjustFinishShow finds at least one comment.
    mSwipeToLoadLayout.setVisibility(View.GONE);

    mAdapter = new CommentItemAdapter();
    mRecyclerView.setAdapter(mAdapter);
    // 15dp of side padding, turned into pixels for the current screen density.
    mRecyclerView.setPadding(DensityUtils.dip2px(15), 0, DensityUtils.dip2px(15), 0);
    if (mLoadingView != null) {
      // Loading view is optional here; if none was supplied, nothing is added to the container.
      mLoadingViewContainer.addView(mLoadingView);
      mLoadingView.setOnReloadListener(this);
    }
  }

  @Override public void onRefresh() {
    super.onRefresh();
    mPresenter.refresh();
  }

  @Override public void onLoadMore() {
    super.onLoadMore();
    mPresenter.loadMoreData();
  }

  @Override public void loadComplete(List<UIComment.CommentItem> commentItems) {
    // A null result becomes an empty list, so the later size checks treat it as no data.
    mComments = commentItems == null ? new ArrayList<UIComment.CommentItem>() : commentItems;
    mAdapter.setItems(mComments);
  }

  @Override public void notifyRefreshListUI() {
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Example: an error with 0 comments shows the error page; with 5 already shown, the list stays
   * and the spinners stop as in a normal finish.
   */
  @Override public void adjustErrorShow() {
    if (mComments.size() == 0) {
      mLoadingView.showError();
    } else {
      adjustFinishShow();
    }
  }

  /**
   * Example: 3 comments shows the list and hides the loading view; 0 comments shows the no-data
   * layout. Either way both swipe indicators are stopped.
   */
  @Override public void adjustFinishShow() {
    if (mComments.size() > 0) {
      mSwipeToLoadLayout.setVisibility(View.VISIBLE);
      mLoadingView.showFinish();
    } else {
      mLoadingView.showNoData();
    }
    mSwipeToLoadLayout.setLoadingMore(false);
    mSwipeToLoadLayout.setRefreshing(false);
  }

  /**
   * With items on screen, a refresh uses the pull-down spinner; an empty list uses the full-page
   * loading view instead.
   */
  @Override public void adjustRefreshLoadingShow() {
    if (mComments.size() > 0) {
      mSwipeToLoadLayout.setRefreshing(true);
    } else {
      mLoadingView.showLoading();
    }
  }

  /**
   * Loading more with an empty list shows no indicator at all.
   */
  @Override public void adjustLoadingMoreShow() {
    if (mComments.size() > 0) {
      mSwipeToLoadLayout.setLoadingMore(true);
    }
  }

  @Override public void onOriTitleClick(CommentViewHolder holder,UIComment.CommentItem item) {

  }

  @Override public void onReplyClick(CommentViewHolder holder,UIComment.CommentItem item) {
    mPresenter.replyComment(item);
  }

  @Override public void onAgreeClick(CommentViewHolder holder,UIComment.CommentItem item) {
    mPresenter.agreeComment(item);
  }

  @Override
  public void onReloadClick(SinaLoadingView v) {
    mPresenter.refresh();
  }

  /**
   * Unsubscribe before the view is torn down, so the presenter stops driving these views.
   */
  @Override public void onDestroyView() {
    mPresenter.unSubscribe();
    super.onDestroyView();
  }

  public class CommentItemAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    private List<UIComment.CommentItem> mCommentItems = new ArrayList<>();

    /**
     * The list is kept by reference, not copied, so the fragment and the adapter share it.
     */
    public void setItems(List<UIComment.CommentItem> commentItems) {
      mCommentItems = commentItems;
      notifyDataSetChanged();
    }

    @Override public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return CommentViewHolder.newInstance(mContext);
    }

    @Override public void onBindViewHolder(CommentViewHolder holder, int position) {
      holder.setData(mCommentItems.get(position));
      // The listener is set again on each bind, because holders are recycled between items.
      holder.setOnCommentClickListener(MyCommentFragment.this);
    }

    @Override public int getItemCount() {
      return mCommentItems.size();
    }
  }
}

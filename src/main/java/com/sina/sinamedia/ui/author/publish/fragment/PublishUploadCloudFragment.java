/*
 * Shows the user's cloud gallery as a four-column grid that refreshes on resume, on the title
 * bar's right button and on reload, and loads more items when scrolled to the bottom. The swipe
 * layout's refresh and load-more callbacks ask the presenter for all file types. The presenter
 * answers through onRefreshComplete, which replaces the shared mGalleries list, and through
 * onLoadComplete, which appends to it. The adapter reads that same list, so it is only changed in
 * place and each change is followed by notifyDataSetChanged. The upload button opens the
 * multi-photo picker when the network is available.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.ui.author.publish.activity.PublishMultiPhotosSelectActivity;
import com.sina.sinamedia.ui.author.publish.adapter.PublishCloudGalleryAdapter;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.utils.view.DensityUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaGridRecyclerViewDecoration;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PublishUploadCloudFragment extends PublishFragment implements View.OnClickListener, SinaCommonTitleBar.OnCommonTitleBarClickListener
    , OnLoadMoreListener, OnRefreshListener, SinaLoadingView.OnReloadListener {

  @BindView(R.id.upload_title)
  SinaCommonTitleBar mTitleBar;
  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout mSwipeToLoadLayout;
  @BindView(R.id.upload_material)
  TextView mUploadMaterial;
  @BindView(R.id.swipe_target)
  RecyclerView mRecyclerView;
  @BindView(R.id.loading_view)
  SinaLoadingView mLoadingView;
  private PublishCloudGalleryAdapter mAdapter;
  /**
   * Created once and handed to the adapter; afterwards it is only cleared and refilled, never
   * replaced, or the adapter would stop seeing updates.
   */
  private List<UIGallery> mGalleries;

  public static PublishUploadCloudFragment newInstance() {
    return new PublishUploadCloudFragment();
  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_publish_upload_cloud;
  }

  @Override
  protected void initViewAndPresenter() {
    mTitleBar.getRightView().setTextAppearance(mActivity, R.style.Font7_FontC);
    mTitleBar.getLeftView().setTextAppearance(mActivity, R.style.Font7_FontC);
    mTitleBar.getTitleView().setTextAppearance(mActivity, R.style.Font7_FontI);
    mTitleBar.setListener(this);
    mUploadMaterial.setOnClickListener(this);
    mSwipeToLoadLayout.setOnRefreshListener(this);
    mSwipeToLoadLayout.setOnLoadMoreListener(this);
    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
    mRecyclerView.addItemDecoration(new SinaGridRecyclerViewDecoration(4, DensityUtils.dip2px(3.0F),false));
    // When scrolling stops and the grid cannot move further down (direction 1), load-more is
    // switched on in the swipe layout, which leads to onLoadMore.
    mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
          mSwipeToLoadLayout.setLoadingMore(true);
        }
      }
    });
    mGalleries = new ArrayList<>();
    mAdapter = new PublishCloudGalleryAdapter(mContext, new HashSet<UIGallery>(), mGalleries, -1, false, true);
    mRecyclerView.setAdapter(mAdapter);
    mLoadingView.setOnReloadListener(this);
    // The loading view stays up until the first refresh answer reaches onRefreshComplete.
    mLoadingView.showLoading();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Posting to the view's queue delays the call until the view has been attached and laid out.
    mSwipeToLoadLayout.post(new Runnable() {
      @Override
      public void run() {
        mSwipeToLoadLayout.setRefreshing(true);
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops any spinner still running when the fragment leaves the screen.
    if (mSwipeToLoadLayout.isRefreshing()) {
      mSwipeToLoadLayout.setRefreshing(false);
    }
    if (mSwipeToLoadLayout.isLoadingMore()) {
      mSwipeToLoadLayout.setLoadingMore(false);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.upload_material:
        // Without a network only an error toast is shown and the picker is not opened.
        if (!Reachability.isNetworkAvailable(mContext)) {
          ToastHelper.showToast(R.string.error_network);
        } else {
          PublishMultiPhotosSelectActivity.startActivity(mActivity, "PublishOfflineUploadActivity", 1, 100);
        }
        break;
    }
  }

  @Override
  public void onLeftClick() {
    mActivity.finish();
  }

  @Override
  public void onRightClick() {
    // A manual refresh that takes the same path as onResume.
    mSwipeToLoadLayout.post(new Runnable() {
      @Override
      public void run() {
        mSwipeToLoadLayout.setRefreshing(true);
      }
    });
  }

  @Override
  public void onCloseClick() {
  }

  @Override
  public void onBackPressed() {
    mActivity.finish();
  }

  @Override
  public void onLoadMore() {
    mPresenter.onLoadMore(NetConstant.GalleryFileType.TYPE_ALL);
  }

  @Override
  public void onRefresh() {
    mPresenter.onRefresh(NetConstant.GalleryFileType.TYPE_ALL, NetConstant.FolderInfo.HAS_FOLDER_INFO);
  }

  @Override
  public void onLoadComplete(List<UIGallery> uiGalleries) {
    // A null page adds nothing, but load-more is still ended so the footer does not stay active.
    if (uiGalleries != null) {
      mGalleries.addAll(uiGalleries);
      mAdapter.notifyDataSetChanged();
    }
    if (mSwipeToLoadLayout != null) {
      mSwipeToLoadLayout.setLoadingMore(false);
    }
  }

  @Override
  public void onRefreshComplete(List<UIGallery> uiGalleries) {
    // There are three cases. New data replaces the list and hides the loading view. A null answer
    // while older items remain (for example, 20 already shown) keeps those items and still hides
    // it. A null answer with an empty list shows the error view, whose reload button leads to
    // onReloadClick.
    if (uiGalleries != null) {
      mGalleries.clear();
      mGalleries.addAll(uiGalleries);
      mAdapter.notifyDataSetChanged();
      if (mLoadingView != null) {
        mLoadingView.showFinish();
      }
    } else if (mGalleries.size() > 0) {
      if (mLoadingView != null) {
        mLoadingView.showFinish();
      }
    } else if (mLoadingView != null) {
      mLoadingView.showError();
    }
    // Refreshing is ended in every case so the swipe gesture can start a new refresh.
    if (mSwipeToLoadLayout != null) {
      mSwipeToLoadLayout.setRefreshing(false);
    }
  }

  @Override
  public void onReloadClick(SinaLoadingView v) {
    // Calls the presenter directly instead of through setRefreshing, so the loading view rather
    // than the swipe spinner covers the wait.
    mLoadingView.showLoading();
    mPresenter.onRefresh(NetConstant.GalleryFileType.TYPE_ALL, NetConstant.FolderInfo.HAS_FOLDER_INFO);
  }
}

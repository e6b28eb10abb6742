/*
 * Shows cloud files in a four-column grid with pull-to-refresh, load-more at the bottom of the
 * scroll, a folder picker popup and an edit mode that deletes several files at once. Swipe
 * gestures call onRefresh and onLoadMore. These record the target list and ask mPresenter for data
 * by file type. The presenter answers through onRefreshComplete, onLoadComplete,
 * onUpdateFolderInfo and onDeleteFilesComplete, which write into the lists and folder entries.
 * Three per-folder flags decide whether a folder switch starts a new refresh or only updates the
 * loading view. mSelectedFiles is shared with the grid adapter. Edit mode fills it, and delete and
 * exit empty it.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.publish.adapter.PublishCloudFolderAdapter;
import com.sina.sinamedia.ui.author.publish.adapter.PublishCloudGalleryAdapter;
import com.sina.sinamedia.ui.bean.UIGalleries;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.bean.UIGalleryFolder;
import com.sina.sinamedia.utils.view.DensityUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaBaseDialog;
import com.sina.sinamedia.widget.SinaGridRecyclerViewDecoration;
import com.sina.sinamedia.widget.SinaLoadingView;
import com.sina.sinamedia.widget.SinaMultiSelectPopView;
import com.sina.sinamedia.widget.SinaPopTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cloud gallery grid with three fixed folders (all, images, videos), each backed by its own list.
 * mCurrentGalleries points at the list of the shown folder. Load and refresh results go to the
 * folder that was current when they were requested; delete results go to the current folder.
 */
public class PublishCloudGalleryFragment extends PublishFragment implements
        OnLoadMoreListener, OnRefreshListener, SinaLoadingView.OnReloadListener, SinaPopTitleBar.onTitleItemClickedListener,
        SinaMultiSelectPopView.onDismissListener, PublishCloudFolderAdapter.OnFolderSwitchListener, View.OnClickListener {

    @BindView(R.id.cloud_gallery_title)
    SinaPopTitleBar mGalleryTitle;
    @BindView(R.id.cloud_gallery_footer)
    RelativeLayout mGalleryFooter;
    @BindView(R.id.select_all_photos)
    TextView mSelectAllPhotos;
    @BindView(R.id.delete_photos)
    TextView mDeletePhotos;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    SinaLoadingView mLoadingView;
    /**
     * Holds the popup's folder entries in the order all, images, videos. generateDefaultFolders
     * fills it once.
     */
    private List<UIGalleryFolder> mAllFolders = new ArrayList<>();
    /**
     * Each list is also the files field of its folder entry. The code clears and refills lists in
     * place and never replaces them, so the references held by the folders, mCurrentGalleries and
     * the pending-request fields stay valid.
     */
    private List<UIGallery> mAllGalleries = new ArrayList<>();
    private List<UIGallery> mImageGalleries = new ArrayList<>();
    private List<UIGallery> mVideoGalleries = new ArrayList<>();

    /**
     * Whether each folder has already been loaded once; the "all" folder loads on start.
     */
    private boolean mIsAllRefreshed = true;
    /**
     * onDeleteFilesComplete rewrites all three flags, so after a delete any folder other than the
     * current one reloads when it is next shown.
     */
    private boolean mIsImageRefreshed = false;
    private boolean mIsVideoRefreshed = false;


    private SinaMultiSelectPopView mCloudPopView;
    private PublishCloudFolderAdapter mFolderAdapter;
    private PublishCloudGalleryAdapter mAdapter;
    private UIGalleryFolder mAllFolder;
    private UIGalleryFolder mImageFolder;
    private UIGalleryFolder mVideoFolder;
    private UIGalleryFolder mCurrentFolder;
    /**
     * A hash set, so an item is held at most once. A successful delete and exitEditMode empty it.
     */
    private Set<UIGallery> mSelectedFiles = new HashSet<>();
    private boolean mIsSelectMode = false;
    /**
     * Mirrors the selected state of the select-all button. exitEditMode and a successful delete
     * reset it.
     */
    private boolean mIsSelectAll = false;

    /**
     * Sent with each refresh and load-more request. Only setCurrentFolderInfo changes it, always
     * together with mCurrentGalleries.
     */
    private int mCurrentFileType = NetConstant.GalleryFileType.TYPE_ALL;
    private List<UIGallery> mCurrentGalleries = mAllGalleries;
    /**
     * The lists that the pending load more and refresh were requested for.
     */
    private List<UIGallery> mLoadMoreGalleries = mAllGalleries;
    private List<UIGallery> mRefreshGalleries = mAllGalleries;

    public static PublishCloudGalleryFragment newInstance() {
        return new PublishCloudGalleryFragment();
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_cloud_gallery;
    }

    @Override
    protected void initViewAndPresenter() {
        mGalleryTitle.setOnTitleItemClickedListener(this);
        initPopupView();
        initRecyclerView();
        mSelectAllPhotos.setOnClickListener(this);
        mDeletePhotos.setOnClickListener(this);
        mLoadingView.setOnReloadListener(this);
        // Shows the loading view, then posts setRefreshing so that it runs after the view is laid
        // out. This is the initial load of the all folder, which is why mIsAllRefreshed starts as
        // true.
        mLoadingView.showLoading();
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void initPopupView() {
        mCloudPopView = new SinaMultiSelectPopView(mActivity);
        mCloudPopView.setDismissListener(this);
        generateDefaultFolders();
        // The adapter gets the same mAllFolders list. onUpdateFolderInfo edits these entries in
        // place and then only notifies the adapter.
        mFolderAdapter = new PublishCloudFolderAdapter(mContext, mAllFolders);
        mCloudPopView.setAdapter(mFolderAdapter);
        mFolderAdapter.setOnFolderSwitchListener(this);
    }

    /**
     * The path strings are the keys that setCurrentFolderInfo switches on, so they must match
     * exactly. Counts stay 0 until onUpdateFolderInfo runs, and only the all folder starts
     * selected.
     */
    private void generateDefaultFolders() {
        mAllFolder = new UIGalleryFolder();
        mAllFolder.isCloud = true;
        mAllFolder.isSelected = true;
        mAllFolder.path = "/cloud/allFile";
        mAllFolder.files = mAllGalleries;
        mAllFolder.name = getString(R.string.my_cloud_gallery);
        mAllFolder.count = 0;
        mAllFolders.add(mAllFolder);
        mImageFolder = new UIGalleryFolder();
        mImageFolder.isCloud = true;
        mImageFolder.path = "/cloud/imageFile";
        mImageFolder.files = mImageGalleries;
        mImageFolder.name = getString(R.string.my_cloud_gallery_pic);
        mImageFolder.count = 0;
        mAllFolders.add(mImageFolder);
        mVideoFolder = new UIGalleryFolder();
        mVideoFolder.isCloud = true;
        mVideoFolder.path = "/cloud/videoFile";
        mVideoFolder.files = mVideoGalleries;
        mVideoFolder.name = getString(R.string.my_cloud_gallery_video);
        mVideoFolder.count = 0;
        mAllFolders.add(mVideoFolder);
        mCurrentFolder = mAllFolder;
    }

    private void initRecyclerView() {
        this.mSwipeToLoadLayout.setOnRefreshListener(this);
        this.mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // The column count here and in the decoration must match, with 3 dp spacing between cells.
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        this.mRecyclerView.addItemDecoration(new SinaGridRecyclerViewDecoration(4, DensityUtils.dip2px(3), false));
        this.mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Direction 1 means downward. When scrolling stops and the grid cannot scroll
                    // further down, the load-more indicator starts.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        // The grid first shows mAllGalleries. onFolderSwitch later swaps in another folder's list
        // through setData.
        this.mAdapter = new PublishCloudGalleryAdapter(mContext, mSelectedFiles, mAllGalleries, -1, false, true);
        this.mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the indicators stop here. A response that arrives later still updates the lists.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onBackPressed() {
        // If files are selected, the user must confirm leaving edit mode. With none selected, edit
        // mode ends at once. Outside edit mode the activity closes.
        if (mIsSelectMode) {
            if (mSelectedFiles.size() > 0) {
                showExitDialog();
            } else {
                exitEditMode();
            }
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onLoadMore() {
        // The target list is recorded before the request, so a page that arrives after a folder
        // switch still goes to the folder it was fetched for.
        mLoadMoreGalleries = mCurrentGalleries;
        mPresenter.onLoadMore(mCurrentFileType);
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up", "pullup", "my_cloud", "", "", "");
    }

    @Override
    public void onRefresh() {
        // Same capture as onLoadMore. onRefreshComplete compares this value with mCurrentGalleries
        // to detect a folder switch made during the request.
        mRefreshGalleries = mCurrentGalleries;
        mPresenter.onRefresh(mCurrentFileType, NetConstant.FolderInfo.HAS_FOLDER_INFO);
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down", "pulldown", "my_cloud", "", "", "");
    }

    @Override
    public void onLoadComplete(List<UIGallery> uiGalleries) {
        if (uiGalleries != null) {
            // Appends to the folder it was requested for. A null result only stops the indicator.
            mLoadMoreGalleries.addAll(uiGalleries);
            mAdapter.notifyDataSetChanged();
        }
        // After unbind the bound views are null, so a late callback skips the indicator.
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefreshComplete(List<UIGallery> uiGalleries) {
        // A null loading view means the views were unbound, so the whole result is dropped.
        if (mLoadingView == null) {
            return;
        }
        // Example: a refresh starts in the all folder and the user switches to images before it
        // returns. A non-empty result replaces mAllGalleries, and a new refresh is sent for
        // images. The indicator keeps running until that second response. An empty or null result
        // leaves the old list unchanged.
        if (mRefreshGalleries != mCurrentGalleries) {
            if (uiGalleries != null && uiGalleries.size() > 0) {
                mRefreshGalleries.clear();
                mRefreshGalleries.addAll(uiGalleries);
            }
            mRefreshGalleries = mCurrentGalleries;
            mPresenter.onRefresh(mCurrentFileType, NetConstant.FolderInfo.HAS_FOLDER_INFO);
            return;
        }
        // A non-empty result replaces the list. An empty one shows the no-data state but keeps the
        // list's old items. A null result keeps the old items and shows them if there are any, or
        // shows the error state if there are none.
        if (uiGalleries != null) {
            if (uiGalleries.size() > 0) {
                mCurrentGalleries.clear();
                mCurrentGalleries.addAll(uiGalleries);
                mAdapter.notifyDataSetChanged();
                mLoadingView.showFinish();
            } else {
                mLoadingView.showNoData();
            }
        } else {
            if (mCurrentGalleries.size() > 0) {
                mLoadingView.showFinish();
            } else {
                mLoadingView.showError();
            }
        }
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onUpdateFolderInfo(UIGalleries.FolderInfo folderInfo) {
        // Only counts and thumbnails change. The popup redraws from the same entries.
        mAllFolder.thumb = folderInfo.totalThumb;
        mAllFolder.count = folderInfo.totalCount;
        mImageFolder.thumb = folderInfo.picThumb;
        mImageFolder.count = folderInfo.picCount;
        mVideoFolder.thumb = folderInfo.videoThumb;
        mVideoFolder.count = folderInfo.videoCount;
        mFolderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteFilesComplete(boolean isSuccess) {
        if (isSuccess) {
            // Removes the deleted items from the current list only. Other lists may still hold
            // them, so every flag except the current folder's becomes false. Example: deleting
            // while in images leaves mIsImageRefreshed true and sets the all and video flags to
            // false.
            mCurrentGalleries.removeAll(mSelectedFiles);
            mIsAllRefreshed = mCurrentGalleries == mAllGalleries;
            mIsImageRefreshed = mCurrentGalleries == mImageGalleries;
            mIsVideoRefreshed = mCurrentGalleries == mVideoGalleries;
            mSelectedFiles.clear();
            mIsSelectAll = false;
            mSelectAllPhotos.setSelected(false);
            mAdapter.notifyDataSetChanged();
            ToastHelper.showToast(getString(R.string.delete_files_success));
        } else {
            ToastHelper.showToast(getString(R.string.delete_files_error));
        }
        // Ends the loading state that the delete dialog's confirm button started, on success and
        // on failure alike.
        mLoadingView.showFinish();
    }

    @Override
    public void onReloadClick(SinaLoadingView v) {
        mLoadingView.showLoading();
        // Retargets the refresh at the shown folder so onRefreshComplete takes its normal path.
        mRefreshGalleries = mCurrentGalleries;
        mPresenter.onRefresh(mCurrentFileType, NetConstant.FolderInfo.HAS_FOLDER_INFO);
    }

    @Override
    public void onLeftItemClicked() {
        mActivity.finish();
    }

    @Override
    public void onCenterItemClicked() {
        mCloudPopView.show(mGalleryTitle);
    }

    @Override
    public void onRightItemClicked() {
        // The right title item toggles edit mode. Leaving this way skips the confirm dialog that
        // the back button shows.
        if (!mIsSelectMode) {
            goEditMode();
        } else {
            exitEditMode();
        }
    }

    /**
     * The dialog cannot be cancelled, so only a button closes it. The left button leaves edit mode
     * and drops the selection; the right one only closes the dialog.
     */
    private void showExitDialog() {
        String dialogMessage = mContext.getString(R.string.exit_edit_mode_message);
        final SinaBaseDialog dialog = new SinaBaseDialog(mContext, R.style.MyDialog, dialogMessage,
                mContext.getString(R.string.ok), mContext.getString(R.string.cancel));
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
                dialog.dismiss();
                exitEditMode();
            }

            @Override
            public void doRightBtnClick() {
                dialog.dismiss();
            }

            @Override
            public void doMiddleBtnClick() {

            }
        });
    }

    private void goEditMode() {
        // Pull-to-refresh and the folder title click are turned off, so neither a refresh nor a
        // folder switch can change the list while files are selected.
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mGalleryTitle.setCenterTextClicked(false);
        mGalleryFooter.setVisibility(View.VISIBLE);
        mGalleryTitle.updateRightText(getString(R.string.cancel_select));
        mGalleryTitle.setLeftVisible(false);
        mAdapter.setIsShowSelect(true);
        mIsSelectMode = true;
    }

    /**
     * Undoes goEditMode. Each selected item's own isSelected flag is cleared before the set is
     * emptied, because the items keep that flag outside the set.
     */
    private void exitEditMode() {
        mSelectAllPhotos.setSelected(false);
        mIsSelectAll = false;
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mGalleryTitle.setCenterTextClicked(true);
        mGalleryFooter.setVisibility(View.GONE);
        mGalleryTitle.updateRightText(getString(R.string.edit_cloud));
        mGalleryTitle.setLeftVisible(true);
        mAdapter.setIsShowSelect(false);
        mIsSelectMode = false;
        if (mSelectedFiles.size() > 0) {
            for (UIGallery uiGallery : mSelectedFiles) {
                uiGallery.isSelected = false;
            }
            mSelectedFiles.clear();
        }
    }

    @Override
    public void onDismiss() {
        mGalleryTitle.setCenterTextSelected(false);
    }

    @Override
    public void onFolderSwitch(UIGalleryFolder folder) {
        mCloudPopView.dismiss();
        // Picking the folder already shown only closes the popup.
        if (folder.equals(mCurrentFolder)) {
            return;
        } else {
            if (folder.files != null) {
                // The adapter now reads the folder's live list, so later in-place changes to that
                // list show up after a notify.
                mAdapter.setData(folder.files);
            }
            setCurrentFolderInfo(folder);
        }
    }

    private void setCurrentFolderInfo(UIGalleryFolder folder) {
        mGalleryTitle.updateCenterText(folder.name);
        mCurrentFolder = folder;
        // Switches on the paths set by generateDefaultFolders. For any other path, only the title
        // and mCurrentFolder change, and the file type and list stay as they were.
        switch (mCurrentFolder.path) {
            case "/cloud/allFile":
                mCurrentFileType = NetConstant.GalleryFileType.TYPE_ALL;
                mCurrentGalleries = mAllGalleries;
                // The first visit starts a refresh and sets the flag before the response arrives.
                // Later visits show the cached list.
                if (!mIsAllRefreshed) {
                    refreshGrid();
                    mIsAllRefreshed = true;
                } else {
                    resetLoadingView();
                }
                break;
            case "/cloud/imageFile":
                mCurrentFileType = NetConstant.GalleryFileType.TYPE_IMAGE;
                mCurrentGalleries = mImageGalleries;
                if (!mIsImageRefreshed) {
                    refreshGrid();
                    mIsImageRefreshed = true;
                } else {
                    resetLoadingView();
                }
                break;
            case "/cloud/videoFile":
                mCurrentFileType = NetConstant.GalleryFileType.TYPE_VIDEO;
                mCurrentGalleries = mVideoGalleries;
                if (!mIsVideoRefreshed) {
                    refreshGrid();
                    mIsVideoRefreshed = true;
                } else {
                    resetLoadingView();
                }
                break;
        }
    }

    /**
     * Shows cached items, or the no-data state for an empty list, without a request.
     */
    private void resetLoadingView() {
        if (mCurrentGalleries.size() > 0) {
            mLoadingView.showFinish();
        } else {
            mLoadingView.showNoData();
        }
    }

    /**
     * Starts a refresh the same way initViewAndPresenter does, with the setRefreshing call
     * deferred by post.
     */
    private void refreshGrid() {
        mLoadingView.showLoading();
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_photos:
                doSelectAllPhotos();
                break;
            case R.id.delete_photos:
                // Delete needs at least one selected file. Otherwise a toast explains why nothing
                // happens.
                if (mSelectedFiles.size() > 0) {
                    showDeleteDialog();
                } else {
                    ToastHelper.showToast(getString(R.string.no_selected_files));
                }
                break;
        }
    }

    /**
     * Works only in edit mode and toggles. Selecting adds every item of the shown list.
     * Unselecting clears those items' flags and empties the whole set.
     */
    private void doSelectAllPhotos() {
        if (mIsSelectMode) {
            if (mIsSelectAll) {
                for (UIGallery uiGallery : mCurrentGalleries) {
                    uiGallery.isSelected = false;
                    mSelectedFiles.clear();
                }
                mSelectAllPhotos.setSelected(false);
                mIsSelectAll = false;
            } else {
                for (UIGallery uiGallery : mCurrentGalleries) {
                    uiGallery.isSelected = true;
                    mSelectedFiles.add(uiGallery);
                }
                mSelectAllPhotos.setSelected(true);
                mIsSelectAll = true;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showDeleteDialog() {
        String dialogMessage = mContext.getString(R.string.delete_selected_files);
        final SinaBaseDialog dialog = new SinaBaseDialog(mContext, R.style.MyDialog, dialogMessage,
                mContext.getString(R.string.ok), mContext.getString(R.string.cancel));
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
                dialog.dismiss();
                mLoadingView.showLoading();
                // Passes the live selection set. Only a successful delete clears it, so after a
                // failure the selection stays for another try.
                mPresenter.deletePhotos(mSelectedFiles);
            }

            @Override
            public void doRightBtnClick() {
                dialog.dismiss();
            }

            @Override
            public void doMiddleBtnClick() {

            }
        });
    }
}

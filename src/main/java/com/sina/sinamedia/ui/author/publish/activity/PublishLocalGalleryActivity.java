/*
 * Media picker that lists local files from cursor loaders, grouped into folders, and can add a
 * cloud folder fed by PublishCloudGalleryPresenter, then hands the selection on. Three loader
 * kinds are used: all files, the folder list, and one folder's files. The folder list is built on
 * a computation thread and bound on the main thread. Cloud pages arrive through the refresh and
 * load-more callbacks. The selection sets are passed to the adapters. The title bar's right button
 * checks the minimum count and routes the chosen files by the target name taken from the intent.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.MultiPhotosSelectContract;
import com.sina.sinamedia.presenter.contract.PublishContract;
import com.sina.sinamedia.presenter.presenter.PublishCloudGalleryPresenter;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.PublishCursorHelper;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishOfflineUploadActivity;
import com.sina.sinamedia.ui.author.publish.adapter.PublishCloudGalleryAdapter;
import com.sina.sinamedia.ui.author.publish.adapter.PublishLocalFolderAdapter;
import com.sina.sinamedia.ui.author.publish.adapter.PublishLocalGalleryAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UICursorFolder;
import com.sina.sinamedia.ui.bean.UIGalleries;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.view.DensityUtils;
import com.sina.sinamedia.widget.SinaGridRecyclerViewDecoration;
import com.sina.sinamedia.widget.SinaLoadingView;
import com.sina.sinamedia.widget.SinaMultiSelectPopView;
import com.sina.sinamedia.widget.SinaPopTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishLocalGalleryActivity extends BaseActivity implements MultiPhotosSelectContract.View,
        SinaPopTitleBar.onTitleItemClickedListener, SinaMultiSelectPopView.onDismissListener,
        OnLoadMoreListener, OnRefreshListener, PublishContract.View, SinaLoadingView.OnReloadListener,
        LoaderManager.LoaderCallbacks<Cursor>, PublishLocalFolderAdapter.OnFolderSwitchListener {

    /**
     * Bundle keys that carry a folder's id and name from onFolderSwitch to the default branch of
     * onCreateLoader.
     */
    private static final String FOLDER_BUCKET_ID = "folder_bucket_id";
    private static final String FOLDER_BUCKET_NAME = "folder_bucket_name";
    /**
     * Passed to both the local and the cloud adapter. Its size is compared with mMinSelectFiles,
     * and its contents become the result.
     */
    private Set<UIGallery> mSelectedFiles = new HashSet<>();
    /**
     * Passed only to the local adapter.
     */
    private Set<String> mSelectedLocalPaths = new HashSet<>();
    /**
     * Backs the cloud adapter: a successful refresh replaces its contents, and a load or load-more
     * appends to them.
     */
    private List<UIGallery> mCloudFiles = new ArrayList<>();
    private String mTargetActivity;
    /**
     * Read from the intent, with defaults of 1 for the minimum and -1 for the maximum; the maximum
     * is only passed on to the adapters.
     */
    private int mMinSelectFiles;
    private int mMaxSelectFiles;

    private PublishCloudGalleryAdapter mCloudAdapter;
    private PublishCloudGalleryPresenter mPresenter;

    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target) RecyclerView mRecyclerView;
    @BindView(R.id.publish_grid_view) GridView mGridView;
    @BindView(R.id.loading_view) SinaLoadingView mLoadingView;
    @BindView(R.id.multi_photos_title) SinaPopTitleBar mTitleBar;

    /**
     * These flags keep the outcome of the last cloud refresh, so switching to the cloud folder can
     * show error, no-data or the list without fetching again.
     */
    private boolean mIsLoadError = false;
    private boolean mIsLoadNoData = false;

    /**
     * Stays null until bindFolderAdapter picks the default folder. Callbacks check isCloud on it
     * before changing the loading view.
     */
    private UICursorFolder mCurrentFolder;
    private PublishLocalGalleryAdapter mLocalAdapter;
    private PublishLocalFolderAdapter mFolderAdapter;
    private SinaMultiSelectPopView mMultiSelectPopView;
    /**
     * Written on the computation thread in generateFolder and copied on the main thread; both
     * sides lock on the list itself.
     */
    private List<UICursorFolder> mFolders = new ArrayList<>();
    /**
     * A single instance that is reused each time the folder list is rebuilt, so counts set by
     * onUpdateFolderInfo survive a rebuild.
     */
    private UICursorFolder mCloudFolder = new UICursorFolder();
    /**
     * Selects the strings and queries used: 0 uses the gallery and mixed-file strings, 1 the
     * picture ones, and 2 the video ones. Cloud requests are only made for 1 and 2.
     */
    private int mLoaderType;
    private boolean mIsAddCloud;

    /**
     * All three launchers put the same five extras. This one starts the screen from a fragment, so
     * the result goes back to that fragment.
     */
    public static void startActivityForResult(Fragment fragment, Context context, String targetActivity,
                                              int requestCode, int minSelectFiles, int maxSelectFiles,
                                              int loaderType, boolean isAddCloud) {
        Intent intent = new Intent(context, PublishLocalGalleryActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        intent.putExtra("minSelectFiles", minSelectFiles);
        intent.putExtra("maxSelectFiles", maxSelectFiles);
        intent.putExtra("loaderType", loaderType);
        intent.putExtra("isAddCloud", isAddCloud);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The same extras, but the result goes back to the given activity.
     */
    public static void startActivityForResult(Activity activity, Context context, String targetActivity,
                                              int requestCode, int minSelectFiles, int maxSelectFiles,
                                              int loaderType, boolean isAddCloud) {
        Intent intent = new Intent(context, PublishLocalGalleryActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        intent.putExtra("minSelectFiles", minSelectFiles);
        intent.putExtra("maxSelectFiles", maxSelectFiles);
        intent.putExtra("loaderType", loaderType);
        intent.putExtra("isAddCloud", isAddCloud);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen without asking for a result, which suits targets that open the next screen
     * themselves.
     */
    public static void startActivity(Context context, String targetActivity, int minSelectFiles, int maxSelectFiles, int loaderType, boolean isAddCloud) {
        Intent intent = new Intent(context, PublishLocalGalleryActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        intent.putExtra("minSelectFiles", minSelectFiles);
        intent.putExtra("maxSelectFiles", maxSelectFiles);
        intent.putExtra("loaderType", loaderType);
        intent.putExtra("isAddCloud", isAddCloud);

        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initViewAndPresenter() {
        // This activity is the presenter's view, so cloud results come back through the callbacks
        // below.
        mPresenter = new PublishCloudGalleryPresenter(this);
        mPresenter.setContext(this);

        // Must come first, because the init steps that follow read mLoaderType, mIsAddCloud and
        // mMaxSelectFiles.
        parseIntent();
        initTitleBarAndLoadingView();
        // initPopView starts the folder loader and initGridView starts the all-files loader. Their
        // results can arrive in either order.
        initPopView();
        initGridView();
        initRecyclerView();
    }

    @Override
    public void onLeftItemClicked() {
        finish();
    }

    @Override
    public void onCenterItemClicked() {
        mMultiSelectPopView.show(mTitleBar);
    }

    @Override
    public void onRightItemClicked() {
        // Below the minimum, a toast for the loader type is shown and the screen stays open. For
        // example, a minimum of 2 with one file chosen gives a toast and no finish.
        if (mSelectedFiles.size() < mMinSelectFiles) {
            switch (mLoaderType) {
                case 0:
                    showToast(String.format(getString(R.string.at_least_mix_files), String.valueOf(mMinSelectFiles)));
                    break;
                case 1:
                    showToast(String.format(getString(R.string.at_least_mix_pics), String.valueOf(mMinSelectFiles)));
                    break;
                case 2:
                    showToast(String.format(getString(R.string.at_least_mix_videos), String.valueOf(mMinSelectFiles)));
                    break;
                default:
                    break;
            }
        } else {
            // A HashSet has no fixed order, so the array does not follow the order in which files
            // were picked.
            UIGallery[] files = mSelectedFiles.toArray(new UIGallery[mSelectedFiles.size()]);
            // Routes by the exact target name from the intent. Names that match no case only
            // finish the screen.
            switch (mTargetActivity) {
                case "PublishSendPhotosActivity":
                    PublishSendPhotosActivity.startActivity(this, files);
                    break;
                case "PublishSendPhotosFragment":
                case "PublishEditPhotoActivity":
                case "HybridWebViewFragment":
                    // This is reachable empty only when the minimum is 0. In that case no result
                    // is set before the screen finishes.
                    if (mSelectedFiles.size() != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("select_pics", files);
                        setResult(PublishConstant.MultiPhotosParameters.response, intent);
                    }
                    break;
                case "PublishSendVideoActivity":
                    // The video screen is only started when exactly one file is chosen; otherwise
                    // the screen simply finishes.
                    if (files.length == 1) {
                        PublishSendVideoActivity.startActivity(this, files[0]);
                    }
                    break;
                case "PublishOfflineUploadActivity":
                    PublishOfflineUploadActivity.startActivity(this, files);
                    break;
                default:
                    break;

            }
            finish();
        }
    }

    @Override
    public void onDismiss() {
        mTitleBar.setCenterTextSelected(false);
    }

    private void initRecyclerView() {
        // The cloud list is only wired when the intent asks for it; otherwise mCloudAdapter stays
        // null.
        if (mIsAddCloud) {
            mSwipeToLoadLayout.setOnRefreshListener(this);
            mSwipeToLoadLayout.setOnLoadMoreListener(this);
            // Pull-to-refresh is off. The first page comes from the onRefresh call below, and
            // later pages come from load-more.
            mSwipeToLoadLayout.setRefreshEnabled(false);
            mSwipeToLoadLayout.setLoadMoreEnabled(true);

            mCloudAdapter = new PublishCloudGalleryAdapter(this,
                    mSelectedFiles, mCloudFiles,
                    mMaxSelectFiles, true, false);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            // Four columns with 3 dp spacing. The adapter gets the shared selection set and the
            // maximum.
            mRecyclerView.addItemDecoration(new SinaGridRecyclerViewDecoration(4, DensityUtils.dip2px(3.0F), false));
            mRecyclerView.setAdapter(mCloudAdapter);
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When scrolling stops and the list cannot move further down, the layout is
                    // put into its load-more state. That state is cleared in onLoadComplete and
                    // onLoadMoreComplete.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            });

            // Requests the first cloud page at startup. With loader type 0 nothing is requested.
            onRefresh();
        }
    }

    private void initGridView() {
        // The adapter starts without a cursor; onLoadFinished swaps one in.
        mLocalAdapter = new PublishLocalGalleryAdapter(this, null, true, mLoaderType,
                mSelectedFiles, mSelectedLocalPaths, mMaxSelectFiles);
        mGridView.setAdapter(mLocalAdapter);

        // initLoader reuses an existing loader with this id after recreation instead of querying
        // again.
        getSupportLoaderManager().initLoader(PublishConstant.ALL_LOADER_ID, null, this);
    }

    private void initPopView() {
        mMultiSelectPopView = new SinaMultiSelectPopView(this);
        mMultiSelectPopView.setDismissListener(this);

        getSupportLoaderManager().initLoader(PublishConstant.FOLDER_LOADER_ID, null, this);
    }

    private void initTitleBarAndLoadingView() {
        mTitleBar.setOnTitleItemClickedListener(this);

        switch (mLoaderType) {
            case 0:
                mTitleBar.updateCenterText(getString(R.string.title_my_gallery));
                break;
            case 1:
                mTitleBar.updateCenterText(getString(R.string.title_my_picture));
                break;
            case 2:
                mTitleBar.updateCenterText(getString(R.string.title_my_video));
                break;
            default:
                break;
        }

        mLoadingView.setOnReloadListener(this);
        // Stays on loading until a loader or a cloud callback replaces the state.
        mLoadingView.showLoading();
    }

    private void parseIntent() {
        mTargetActivity = getIntent().getStringExtra("targetActivity");
        mMinSelectFiles = getIntent().getIntExtra("minSelectFiles", 1);
        mMaxSelectFiles = getIntent().getIntExtra("maxSelectFiles", -1);
        mLoaderType = getIntent().getIntExtra("loaderType", 1);
        mIsAddCloud = getIntent().getBooleanExtra("isAddCloud", false);
    }

    @Override
    public void onFolderSwitch(final UICursorFolder folder) {
        // The popup closes whichever folder is tapped.
        mMultiSelectPopView.dismiss();

        // When equals reports the current folder again, nothing is reloaded.
        if (!folder.equals(mCurrentFolder)) {
            mCurrentFolder = folder;
            mLocalAdapter.setCurrentFolder(mCurrentFolder);
            mTitleBar.updateCenterText(folder.bucketName);

            switch (folder.bucketId) {
                // The default folder reruns the all-files query with restartLoader. The selection
                // reset is posted so that it runs after the grid becomes visible again.
                case PublishConstant.DEFAULT_BUCKET_ID:
                    mSwipeToLoadLayout.setVisibility(View.INVISIBLE);
                    mGridView.setVisibility(View.VISIBLE);
                    mGridView.post(new Runnable() {
                        @Override
                        public void run() {
                            mGridView.setSelection(0);
                        }
                    });
                    getSupportLoaderManager().restartLoader(PublishConstant.ALL_LOADER_ID, null, this);
                    break;
                // 256 is the cloud folder. Nothing is refetched; the state remembered from the
                // last refresh is shown. If neither flag is set, the loaded list is shown.
                case PublishConstant.CLOUD_BUCKET_ID:
                    mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.INVISIBLE);

                    if (mIsLoadNoData) {
                        mLoadingView.setNoDataLayout(R.layout.vw_cloud_gallery_no_data);
                        mLoadingView.showNoData();
                    } else {
                        if (mIsLoadError) mLoadingView.showError();
                        else mLoadingView.showFinish();
                    }

                    break;
                // Other folders use their bucket id as the loader id, with the id and name in the
                // bundle. A bucket id equal to ALL_LOADER_ID or FOLDER_LOADER_ID would be routed
                // to those branches instead.
                default:
                    mSwipeToLoadLayout.setVisibility(View.INVISIBLE);
                    mGridView.setVisibility(View.VISIBLE);
                    mGridView.post(new Runnable() {
                        @Override
                        public void run() {
                            mGridView.setSelection(0);
                        }
                    });

                    Bundle bundle = new Bundle();
                    bundle.putInt(FOLDER_BUCKET_ID, folder.bucketId);
                    bundle.putString(FOLDER_BUCKET_NAME, folder.bucketName);
                    getSupportLoaderManager().restartLoader(folder.bucketId, bundle, this);
                    break;
            }
        }
    }

    @Override
    public void setPresenter(PublishContract.Presenter presenter) {

    }

    @Override
    public void onDeleteFilesComplete(boolean isSuccess) {

    }

    @Override
    public void isPublishAvailable(int statusCode, boolean isDraft) {

    }

    @Override
    public void onLoadMoreComplete(List<UIGallery> cloudFiles) {
        // A null or empty page appends nothing, but the load-more indicator is still cleared.
        if (cloudFiles != null && cloudFiles.size() > 0) {
            mCloudFiles.addAll(cloudFiles);
            mCloudAdapter.notifyDataSetChanged();
        }
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadComplete(List<UIGallery> uiGalleries) {
        // A null result shows the error only while the cloud folder is current; otherwise the
        // loading view is left as it is.
        if (uiGalleries != null) {
            mCloudFiles.addAll(uiGalleries);
            mCloudAdapter.notifyDataSetChanged();
        } else {
            if (mCurrentFolder != null && mCurrentFolder.isCloud) {
                mLoadingView.showError();
            }
        }
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onUpdateFolderInfo(UIGalleries.FolderInfo folderInfo) {
        // Only picture and video types fill the cloud folder; type 0 leaves its count and thumb
        // unchanged.
        switch (mLoaderType) {
            case 1:
                if (mCloudFolder != null) {
                    mCloudFolder.count = folderInfo.picCount;
                    mCloudFolder.thumb = folderInfo.picThumb;
                }
                break;
            case 2:
                if (mCloudFolder != null) {
                    mCloudFolder.count = folderInfo.videoCount;
                    mCloudFolder.thumb = folderInfo.videoThumb;
                }
                break;
            default:
                break;
        }

        // Cloud info can arrive before the folder list is first bound, when there is no folder
        // adapter yet.
        if (mFolderAdapter != null) {
            mFolderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore() {
        // Passes the loader type through; type 0 requests nothing.
        switch (mLoaderType) {
            case 1:
                mPresenter.onLoadMore(1);
                break;
            case 2:
                mPresenter.onLoadMore(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        switch (mLoaderType) {
            case 1:
                // The loader type is the first argument, and every refresh sends the same second
                // argument.
                mPresenter.onRefresh(1, 1);
                break;
            case 2:
                mPresenter.onRefresh(2, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshComplete(List<UIGallery> cloudFiles) {
        // There are three outcomes. A non-empty list replaces mCloudFiles and clears both flags.
        // An empty list sets only mIsLoadNoData. A null result sets only mIsLoadError. The loading
        // view changes only while the cloud folder is current; otherwise onFolderSwitch replays
        // the flags later.
        if (cloudFiles != null) {
            if (cloudFiles.size() > 0) {
                mCloudFiles.clear();
                mCloudFiles.addAll(cloudFiles);
                mCloudAdapter.notifyDataSetChanged();
                if (mCurrentFolder != null && mCurrentFolder.isCloud) {
                    mLoadingView.showFinish();
                }

                mIsLoadNoData = false;
            } else {
                mIsLoadNoData = true;
                if (mCurrentFolder != null && mCurrentFolder.isCloud) {
                    mLoadingView.setNoDataLayout(R.layout.vw_cloud_gallery_no_data);
                    mLoadingView.showNoData();
                }
            }
            mIsLoadError = false;
        } else {
            mIsLoadError = true;
            mIsLoadNoData = false;
            if (mCurrentFolder != null && mCurrentFolder.isCloud) {
                mLoadingView.showError();
            }
        }
    }

    @Override
    public void onReloadClick(SinaLoadingView v) {
        // Only the cloud folder reloads from here; local folders depend on their loaders.
        if (mCurrentFolder.isCloud) {
            mLoadingView.showLoading();
            onRefresh();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every loader creation, including each restart on a folder switch, puts the view back
        // into loading.
        mLoadingView.showLoading();
        CursorLoader cursorLoader;
        switch (id) {
            case PublishConstant.ALL_LOADER_ID:
                cursorLoader = PublishCursorHelper.getCursorLoader(this, mLoaderType);
                break;
            case PublishConstant.FOLDER_LOADER_ID:
                cursorLoader = PublishCursorHelper.getFolderLoader(this, mLoaderType);
                break;
            default:
                // The per-folder branch relies on the bundle that onFolderSwitch passes to
                // restartLoader.
                cursorLoader = PublishCursorHelper.getSubFolderLoader(this, mLoaderType,
                        args.getInt(FOLDER_BUCKET_ID), args.getString(FOLDER_BUCKET_NAME));
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case PublishConstant.ALL_LOADER_ID:
                // A null cursor leaves the loading view as it is.
                if (data == null) {
                    return;
                }
                mLocalAdapter.swapCursor(data);
                if (data.getCount() <= 0) {
                    mLoadingView.setNoDataLayout(R.layout.vw_local_gallery_no_data);
                    mLoadingView.showNoData();
                } else {
                    mLoadingView.showFinish();
                }
                break;
            case PublishConstant.FOLDER_LOADER_ID:
                // The folder cursor is not shown directly; generateFolder turns it into the
                // popup's folder list.
                generateFolder(data);
                break;
            default:
                if (data == null) {
                    return;
                }
                mLocalAdapter.swapCursor(data);
                if (data.getCount() <= 0) {
                    mLoadingView.setNoDataLayout(R.layout.vw_local_gallery_no_data);
                    mLoadingView.showNoData();
                } else {
                    mLoadingView.showFinish();
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * The cursor is read and folder counts are queried off the main thread. The rebuilt list is
     * then bound on the main thread. Errors are only logged, so the popup keeps its old adapter or
     * has none.
     */
    private void generateFolder(Cursor cursor) {
        Observable.just(cursor)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<Cursor, Boolean>() {
                    @Override
                    public Boolean call(Cursor cursor) {
                        synchronized (mFolders) {
                            mFolders.clear();
                            // A null or empty cursor adds no sub-folders, but the default folder
                            // is still added, so the list is never empty when bindFolderAdapter
                            // reads it.
                            if (cursor != null && cursor.moveToFirst()) {
                                if (cursor.getCount() <= 0) {
                                } else {
                                    do {
                                        addSubFolder(cursor);
                                    } while (cursor.moveToNext());
                                }
                            }
                            addDefaultFolder();
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {
                        SinaLog.d("scanning file complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d("scanning file error");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        SinaLog.d("scanning file success");
                        bindFolderAdapter();
                    }
                });
    }

    /**
     * The folder's id, name and thumb come from the current cursor row. Its count comes from a
     * separate helper call made with that id and name.
     */
    private void addSubFolder(Cursor cursor) {
        UICursorFolder subFolder = new UICursorFolder();
        subFolder.isCloud = false;
        subFolder.bucketId = PublishCursorHelper.getFolderId(mLoaderType, cursor);
        subFolder.bucketName = PublishCursorHelper.getFolderName(mLoaderType, cursor);
        subFolder.thumb = PublishCursorHelper.getFoldersThumb(mLoaderType, cursor);
        subFolder.count = PublishCursorHelper.getFolderCount(this, mLoaderType,
                subFolder.bucketId, subFolder.bucketName);

        mFolders.add(subFolder);
    }

    /**
     * The default "all files" folder is marked selected. It borrows the first sub-folder's thumb,
     * or an empty string when there are no sub-folders.
     */
    private void addDefaultFolder() {
        UICursorFolder defaultFolder = new UICursorFolder();
        defaultFolder.isCloud = false;
        defaultFolder.isSelected = true;       // 默认文件夹选中
        defaultFolder.bucketId = PublishConstant.DEFAULT_BUCKET_ID;

        // Unknown loader types keep the picture title.
        String title = getString(R.string.title_my_picture);
        switch (mLoaderType) {
            case 0:
                title = getString(R.string.title_my_gallery);
                break;
            case 1:
                title = getString(R.string.title_my_picture);
                break;
            case 2:
                title = getString(R.string.title_my_video);
                break;
            default:
                break;
        }
        defaultFolder.bucketName = title;
        defaultFolder.count = PublishCursorHelper.getDefaultFolderCount(this, mLoaderType);

        String defaultThumb = "";
        if (mFolders.size() > 0)
            defaultThumb = mFolders.get(0).thumb;
        defaultFolder.thumb = defaultThumb;
        // Inserting at 0 twice gives the order cloud, default, sub-folders when cloud is enabled.
        // For example, two local folders give four entries with the default at index 1.
        mFolders.add(0, defaultFolder);

        if (mIsAddCloud) {
            mCloudFolder.isCloud = true;
            mCloudFolder.bucketId = PublishConstant.CLOUD_BUCKET_ID;
            String name = getString(R.string.title_my_cloud_picture);
            switch (mLoaderType) {
                case 1:
                    name = getString(R.string.title_my_cloud_picture);
                    break;
                case 2:
                    name = getString(R.string.title_my_cloud_video);
                    break;
                default:
                    break;
            }
            mCloudFolder.bucketName = name;
            // The same mCloudFolder object goes back in on each rebuild, so counts already set
            // stay in place.
            mFolders.add(0, mCloudFolder);
        }
    }

    /**
     * Binds a copy made under the lock, so a later rebuild on the computation thread cannot change
     * the list the adapter holds.
     */
    private void bindFolderAdapter() {
        List<UICursorFolder> folders;
        synchronized (mFolders) {
            folders = new ArrayList<>(mFolders);
        }
        // Index 1 skips the cloud entry and index 0 is the default folder when there is no cloud
        // entry, so every rebuild makes the default folder current again.
        mCurrentFolder = folders.get(mIsAddCloud ? 1 : 0);
        mLocalAdapter.setCurrentFolder(mCurrentFolder);
        mFolderAdapter = new PublishLocalFolderAdapter(this, folders);
        mMultiSelectPopView.setAdapter(mFolderAdapter);
        mFolderAdapter.setOnFolderSwitchListener(this);
    }
}

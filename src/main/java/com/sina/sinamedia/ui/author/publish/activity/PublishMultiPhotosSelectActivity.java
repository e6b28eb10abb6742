/*
 * Lets the user pick JPEG or PNG images from the device media store and hands the chosen set to a
 * caller or to the next screen. A CursorLoader queries the images newest first, and onLoadFinished
 * refills mAllPics, the same list the grid adapter shows. On the first load it also groups
 * pictures into folders by parent directory, puts an all-pictures folder first and attaches the
 * folder list to the title popup. Choosing a folder in the popup swaps the grid's data. The title
 * bar's right item checks the selection count against the min and max from the intent, then
 * returns or forwards the pictures and finishes.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.MultiPhotosSelectContract;
import com.sina.sinamedia.presenter.presenter.MultiPhotosSelectPresenter;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.adapter.PublishFolderAdapter;
import com.sina.sinamedia.ui.author.publish.adapter.PublishGalleryAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UIGalleryFolder;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishOfflineUploadActivity;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.view.DensityUtils;
import com.sina.sinamedia.widget.SinaGridRecyclerViewDecoration;
import com.sina.sinamedia.widget.SinaMultiSelectPopView;
import com.sina.sinamedia.widget.SinaPopTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PublishMultiPhotosSelectActivity extends BaseActivity implements MultiPhotosSelectContract.View, SinaPopTitleBar.onTitleItemClickedListener, SinaMultiSelectPopView.onDismissListener, PublishFolderAdapter.OnFolderSwitchListener {

    /**
     * Loader ids that onCreateLoader branches on; LOADER_CATEGORY needs a Bundle holding a "path"
     * string.
     */
    private static final int LOADER_ALL = 0;
    private static final int LOADER_CATEGORY = 1;

    @BindView(R.id.multi_photos_title)
    SinaPopTitleBar mTitleBar;
    @BindView(R.id.multi_photos_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Read from the intent with defaults of 1 and 100; the maximum is also handed to the gallery
     * adapter.
     */
    private int mMinSelectPics;
    private int mMaxSelectPics;
    /**
     * Chooses what onRightItemClicked does with the selection; it is matched against four literal
     * screen names.
     */
    private String mTargetActivity;
    private MultiPhotosSelectPresenter mPresenter;

    private GalleryLoaderCallbacks mCallbacks;
    private PublishGalleryAdapter mAdapter;
    private SinaMultiSelectPopView mMultiSelectPopView;
    private PublishFolderAdapter mFolderAdapter;

    /**
     * Folder whose files the grid currently shows; onFolderSwitch compares against it to skip a
     * reload, and addDefaultItem sets it first.
     */
    private UIGalleryFolder mCurrentFolder;
    /**
     * Handed to the gallery adapter by reference; onRightItemClicked reads its size and contents.
     * Being a HashSet, it holds each equal picture once and iterates in no particular order.
     */
    private Set<UIGallery> mSelectedPics = new HashSet<>();
    /**
     * Shared by reference with the gallery adapter and reused as the default folder's list. The
     * loader refills it.
     */
    private List<UIGallery> mAllPics = new ArrayList<>();
    /**
     * Filled only once, on the first load; after that load, index 0 is the all-pictures folder.
     */
    private List<UIGalleryFolder> mAllFolders = new ArrayList<>();

    /**
     * Keeps folder grouping to the first onLoadFinished; later loads only refill mAllPics.
     */
    private boolean mHasFolderGened = false;

    /**
     * All three launchers put the same three extras; this one delivers the result to the fragment
     * instead of to an activity.
     */
    public static void startActivityForResult(Fragment fragment, Context context, String targetActivity, int requestCode, int minSelectPics, int maxSelectPics) {
        Intent intent = new Intent(context, PublishMultiPhotosSelectActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        intent.putExtra("minSelectPics", minSelectPics);
        intent.putExtra("maxSelectPics", maxSelectPics);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Context context, String targetActivity, int requestCode, int minSelectPics, int maxSelectPics) {
        Intent intent = new Intent(context, PublishMultiPhotosSelectActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        intent.putExtra("minSelectPics", minSelectPics);
        intent.putExtra("maxSelectPics", maxSelectPics);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain launch with no result expected, suited to targets that open a following screen.
     */
    public static void startActivity(Context context, String targetActivity, int minSelectPics, int maxSelectPics) {
        Intent intent = new Intent(context, PublishMultiPhotosSelectActivity.class);
        intent.putExtra("targetActivity", targetActivity);
        intent.putExtra("minSelectPics", minSelectPics);
        intent.putExtra("maxSelectPics", maxSelectPics);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select_multi_photos;
    }

    @Override
    protected void initViewAndPresenter() {
        mTargetActivity = getIntent().getStringExtra("targetActivity");
        mMinSelectPics = getIntent().getIntExtra("minSelectPics",1);
        mMaxSelectPics = getIntent().getIntExtra("maxSelectPics",100);
        mTitleBar.setBottomLineVisible(false);
        mTitleBar.setOnTitleItemClickedListener(this);
        initPopView();
        initRecyclerView();
        // The presenter is created after the views; its refresh and load-more callbacks do nothing
        // in this screen.
        mPresenter = new MultiPhotosSelectPresenter(this);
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
        // Example with min 1 and max 9: zero picks shows the minimum toast, ten picks shows the
        // maximum toast, and three picks go on to the switch.
        if(mSelectedPics.size() < mMinSelectPics){
            showToast(String.format(getString(R.string.at_least_mix_pics), String.valueOf(mMinSelectPics)));
        } else if(mSelectedPics.size() > mMaxSelectPics) {
            showToast(String.format(getString(R.string.at_most_max_pics), String.valueOf(mMaxSelectPics)));
        } else {
            // The array follows the HashSet's iteration order, not the order in which pictures
            // were tapped.
            UIGallery[] pictures = mSelectedPics.toArray(new UIGallery[mSelectedPics.size()]);
            switch (mTargetActivity) {
                case "PublishPhotosFragment":
                case "PublishEditPhotoActivity":
                    // Only matters when the minimum is 0; with nothing picked no result is set, so
                    // the caller sees the default canceled result.
                    if (mSelectedPics.size() != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("select_pics", pictures);
                        setResult(PublishConstant.MultiPhotosParameters.response, intent);
                    }
                    break;
                case "PublishPhotosActivity":
                    // Opens the next screen, and this one still finishes below; a target that
                    // matches no case just finishes.
                    PublishPhotosActivity.startActivity(this, pictures);
                    break;
                case "PublishOfflineUploadActivity":
                    PublishOfflineUploadActivity.startActivity(this, pictures);
                    break;
            }
            finish();
        }

    }

    @Override
    public void onRefreshComplete(List<UIGallery> list) {
    }

    @Override
    public void onLoadMoreComplete(List<UIGallery> list) {
    }

    @Override
    public void onDismiss() {
        // Resets the title's center highlight whenever the folder popup closes.
        mTitleBar.setCenterTextSelected(false);
    }

    private void initRecyclerView() {
        // The adapter holds the same set and list objects, so refilling mAllPics in place plus
        // notifyDataSetChanged is enough to refresh the grid.
        mAdapter = new PublishGalleryAdapter(this, mSelectedPics, mAllPics, mMaxSelectPics);
        // Four columns, with 3dp spacing converted to pixels for the decoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new SinaGridRecyclerViewDecoration(4, DensityUtils.dip2px(3), false));
        mRecyclerView.setAdapter(mAdapter);

        mCallbacks = new GalleryLoaderCallbacks();
        // Starts the all-images query with no args; LoaderManager reuses an existing loader with
        // this id.
        getSupportLoaderManager().initLoader(LOADER_ALL, null, mCallbacks);
    }

    private void initPopView() {
        mMultiSelectPopView = new SinaMultiSelectPopView(this);
        mMultiSelectPopView.setDismissListener(this);
    }

    @Override
    public void onFolderSwitch(UIGalleryFolder folder) {
        // The popup closes even when the chosen folder is already shown.
        mMultiSelectPopView.dismiss();
        // Same folder, no reload. For the default folder, files is mAllPics itself.
        if (!folder.equals(mCurrentFolder)) {
            mAdapter.setData(folder.files);
            mTitleBar.updateCenterText(folder.name);
            mCurrentFolder = folder;
        }
    }

    private class GalleryLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * Column order matters: index 0 is the file path, 1 the name, 2 the date added, 3 the MIME
         * type and 4 the size.
         */
        private final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            // Builds "_size>0 AND (mime_type=? OR mime_type=?)" bound to image/jpeg and image/png,
            // sorted by date_added descending, so the newest image comes first.
            if (id == LOADER_ALL) {
                cursorLoader = new CursorLoader(PublishMultiPhotosSelectActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4]+">0 AND ("+ IMAGE_PROJECTION[3] +"=? OR " + IMAGE_PROJECTION[3] +"=?) ",
                        new String[]{"image/jpeg", "image/png",},
                        IMAGE_PROJECTION[2] + " DESC");
            } else if (id == LOADER_CATEGORY) {
                // Matches any MIME type whose _data contains the given path; args must be non-null
                // here.
                cursorLoader = new CursorLoader(PublishMultiPhotosSelectActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4]+">0 AND "+ IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[2] + " DESC");
            }
            // An unknown id gives back null.
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor leaves the current lists and grid untouched.
            if (data != null && data.getCount() > 0) {
                data.moveToFirst();
                // The list is cleared only when rows exist, then rebuilt from every row.
                mAllPics.clear();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    String type = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                    long size = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[4]));

                    // Rows whose file is missing on disk are dropped. A row with an empty display
                    // name is also dropped and never placed in a folder, since picture stays null.
                    if(fileExist(path)){
                        UIGallery picture = null;
                        if (!TextUtils.isEmpty(name)) {
                            picture = new UIGallery(path, name, type, dateTime, size, PublishConstant.FileType.FILE_IMAGE, 0, 0);
                            mAllPics.add(picture);
                        }
                        if (!mHasFolderGened && picture != null) {
                            // Folders are keyed by the parent directory's absolute path, found
                            // with a linear search through mAllFolders.
                            File folderFile = new File(path).getParentFile();
                            if (folderFile != null && folderFile.exists()) {
                                String fp = folderFile.getAbsolutePath();
                                UIGalleryFolder f = getFolderByPath(fp);
                                if (f == null) {
                                    // The new folder receives the first picture seen for its
                                    // directory, which is its newest given the descending date
                                    // order.
                                    UIGalleryFolder folder = new UIGalleryFolder(fp, folderFile.getName(), picture);
                                    List<UIGallery> pictures = new ArrayList<>();
                                    pictures.add(picture);
                                    folder.files = pictures;
                                    mAllFolders.add(folder);
                                } else {
                                    f.files.add(picture);
                                }
                            }
                        }
                    }

                } while (data.moveToNext());
                // Runs once, after every row is grouped: prepend the default folder, build the
                // folder adapter, attach it to the popup and mark grouping done.
                if (!mHasFolderGened) {
                    addDefaultItem();
                    mFolderAdapter = new PublishFolderAdapter(PublishMultiPhotosSelectActivity.this, mAllFolders);
                    mMultiSelectPopView.setAdapter(mFolderAdapter);
                    mFolderAdapter.setOnFolderSwitchListener(PublishMultiPhotosSelectActivity.this);
                    mHasFolderGened = true;
                }
                // Needed because mAllPics changed in place under the adapter.
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        /**
         * A null or empty path counts as not existing.
         */
        private boolean fileExist(String path){
            if(!TextUtils.isEmpty(path)){
                File file = new File(path);
                return file.exists();
            }else {
                return false;
            }
        }

        // Adds the "all pictures" folder at the top and selects it
        private void addDefaultItem() {
            // With no usable pictures, no default folder is added and mCurrentFolder stays null,
            // so the first folder switch always reloads.
            if (mAllPics != null && mAllPics.size() > 0) {
                UIGalleryFolder defaultFolder = new UIGalleryFolder("/sdcard", getString(R.string.title_my_gallery), mAllPics.get(0));
                // The default folder shares mAllPics, so later reloads change its contents as
                // well.
                defaultFolder.files = mAllPics;
                defaultFolder.isSelected = true;
                mAllFolders.add(0, defaultFolder);
                mCurrentFolder = defaultFolder;
            }
        }

        /**
         * Returns the first folder whose path equals the argument, or null.
         */
        private UIGalleryFolder getFolderByPath(String path) {
            if (mAllFolders != null) {
                for (UIGalleryFolder folder : mAllFolders) {
                    if (TextUtils.equals(folder.path, path)) {
                        return folder;
                    }
                }
            }
            return null;
        }
    }

}

/*
 * Shows the pictures passed in and drives their upload through a presenter, redrawing single rows
 * as the presenter reports progress. The intent's Parcelable array becomes a list of upload rows
 * that the adapter and presenter share. Uploading starts in onResume, and uploadComplete enables
 * the title's right button. Back and the left title button finish at once when the upload is
 * complete or the list is empty; otherwise a confirm dialog can stop the upload.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.OfflineUploadContract;
import com.sina.sinamedia.presenter.presenter.OfflineUploadPresenter;
import com.sina.sinamedia.ui.author.publish.adapter.PublishUploadAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UIGalleryPicture;
import com.sina.sinamedia.ui.bean.UIUploadPic;
import com.sina.sinamedia.widget.SinaBaseDialog;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PublishOfflineUploadActivity extends BaseActivity implements OfflineUploadContract.View,
        SinaCommonTitleBar.OnCommonTitleBarClickListener, PublishUploadAdapter.OnSwipeDeleteItemListener {

    private static final String SELECT_PICS = "select_pics";

    @BindView(R.id.uploading_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.offline_upload_title)
    SinaCommonTitleBar mTitleBar;

    private OfflineUploadPresenter mPresenter;
    /**
     * Built in getUploadViewAndData, shown by the adapter and passed to the presenter on each
     * resume.
     */
    private List<UIUploadPic> mAllUploadPics;
    /**
     * Set true only by uploadComplete; it gates both exit paths and the right button.
     */
    private boolean mIsUploadComplete = false;
    private PublishUploadAdapter mAdapter;

    /**
     * Stored as a Parcelable array and read back with getParcelableArrayExtra under the same key.
     */
    public static void startActivity(Context context, UIGalleryPicture[] selectPics) {
        Intent intent = new Intent(context, PublishOfflineUploadActivity.class);
        intent.putExtra(SELECT_PICS, selectPics);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_offline_upload;
    }

    @Override
    protected void initViewAndPresenter() {
        // Builds the list and the adapter before onResume hands the list to the presenter.
        getUploadViewAndData();
        mPresenter = new OfflineUploadPresenter(this, this);
        // The right button starts unclickable in a dimmer style; uploadComplete restores both.
        mTitleBar.getRightView().setClickable(false);
        mTitleBar.getRightView().setTextAppearance(this, R.style.Font2C);
        mTitleBar.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so each return to the foreground passes the same list to
        // startUploading again.
        mPresenter.startUploading(mAllUploadPics);
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's work before the activity tears down.
        mPresenter.unSubscribe();
        super.onDestroy();
    }

    @Override
    public void uploadComplete() {
        mIsUploadComplete = true;
        mTitleBar.getRightView().setClickable(true);
        mTitleBar.getRightView().setTextAppearance(this, R.style.Font1C);
    }

    @Override
    public void uploadProgress(int position) {
        // findViewHolderForAdapterPosition returns null for a row not currently laid out; the
        // adapter gets that holder along with the position.
        mAdapter.bindProgressViewHold(mRecyclerView.findViewHolderForAdapterPosition(position), position);
    }

    @Override
    public void uploadSuccess(int position) {
        mAdapter.bindSuccessViewHold(mRecyclerView.findViewHolderForAdapterPosition(position), position);
    }

    @Override
    public void uploadFailed(int position) {
        mAdapter.bindFailedViewHold(mRecyclerView.findViewHolderForAdapterPosition(position), position);
    }

    @Override
    public void refreshRecyclerView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        exitCurrentActivity();
    }

    @Override
    public void onLeftClick() {
        exitCurrentActivity();
    }

    private void exitCurrentActivity() {
        // Finish straight away when the upload is complete or there is nothing to upload;
        // otherwise ask first.
        if (mIsUploadComplete) {
            finish();
        } else {
            if (mAllUploadPics.isEmpty()) {
                finish();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    public void onRightClick() {
        // Until uploadComplete this does nothing unless the list is empty.
        if (mIsUploadComplete || mAllUploadPics.isEmpty()) {
            finish();
        }
    }

    private void showExitDialog() {
        String dialogMessage = getString(R.string.ensure_end_upload_task);
        final SinaBaseDialog dialog = new SinaBaseDialog(PublishOfflineUploadActivity.this, R.style.MyDialog,
                dialogMessage, getString(R.string.ok), getString(R.string.cancel));
        // Not cancelable, so only its buttons close it.
        dialog.setCancelable(false);
        dialog.show();

        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
                // Stops the upload: the presenter is unsubscribed before finishing, and onDestroy
                // unsubscribes again.
                dialog.dismiss();
                mPresenter.unSubscribe();
                finish();
            }

            @Override
            public void doRightBtnClick() {
                // Only closes the dialog; uploading carries on.
                dialog.dismiss();
            }

            @Override
            public void doMiddleBtnClick() {

            }
        });
    }

    private void getUploadViewAndData() {
        mAllUploadPics = new ArrayList<>();
        Parcelable[] parcelables = getIntent().getParcelableArrayExtra(SELECT_PICS);
        // Entries that are not UIGalleryPicture are skipped.
        for (Parcelable parcelable : parcelables) {
            if (parcelable instanceof UIGalleryPicture) {
                UIGalleryPicture picture = (UIGalleryPicture) parcelable;
                UIUploadPic uploadPic = new UIUploadPic();
                // Each row starts idle with progress 0 and the prepare-to-upload tip.
                uploadPic.isUploadSuccess = false;
                uploadPic.isUploadFailed = false;
                uploadPic.isUploading = false;
                uploadPic.name = picture.name;
                uploadPic.path = picture.path;
                uploadPic.type = picture.type;
                uploadPic.size = picture.size;
                uploadPic.progress = 0;
                uploadPic.uploadTip = getString(R.string.prepare_to_upload);
                mAllUploadPics.add(uploadPic);
            }
        }
        mAdapter = new PublishUploadAdapter(this, mAllUploadPics);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // The swipe callback is an inner class bound to this adapter instance and reports swipes
        // back through onSwipeDeleteItem.
        ItemTouchHelper touchHelper = new ItemTouchHelper(mAdapter.new UploadItemSwipCallback(this));
        touchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onSwipeDeleteItem(int position) {
        // Removal by adapter position is handed to the presenter.
        mPresenter.removeItem(position);
    }
}

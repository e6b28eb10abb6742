/*
 * Shows a list of chosen pictures and videos while a presenter uploads them, and controls when the
 * user may leave. startActivity passes the chosen UIGallery items in the intent.
 * getUploadViewAndData turns them into UIUploadFile rows, sends one analytics event and wires up
 * the swipe-to-remove list. onResume asks the presenter to start uploading once, and the presenter
 * then calls back per row with progress, success or failure, and finally calls uploadComplete.
 * Until then, leaving a non-empty list needs confirmation in a dialog, and the title bar's right
 * button does nothing.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.OfflineUploadContract;
import com.sina.sinamedia.presenter.presenter.PublishOfflineUploadPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.adapter.sub.PublishOfflineUploadAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.bean.UIUploadFile;
import com.sina.sinamedia.widget.SinaBaseDialog;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishOfflineUploadActivity extends BaseActivity implements OfflineUploadContract.View, SinaCommonTitleBar.OnCommonTitleBarClickListener {

    private static final String SELECT_FILES = "select_files";
    @BindView(R.id.offline_upload_title)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.uploading_list)
    SwipeMenuRecyclerView mRecyclerView;

    private PublishOfflineUploadAdapter mAdapter;
    private PublishOfflineUploadPresenter mPresenter;
    /**
     * The same list is given to the adapter and to the presenter's startUploading, so position i
     * here is adapter position i.
     */
    private List<UIUploadFile> mAllUploadFiles;
    /**
     * mIsUploadComplete is set only by uploadComplete and decides whether leaving needs a dialog.
     * mIsUploadStarted keeps onResume from starting a second upload when the screen comes back
     * from the background.
     */
    private boolean mIsUploadComplete = false;
    private boolean mIsUploadStarted = false;

    /**
     * The array comes back out of the intent as Parcelable[], which is why getUploadViewAndData
     * checks the type of each element.
     */
    public static void startActivity(Context context, UIGallery[] files) {
        Intent intent = new Intent(context, PublishOfflineUploadActivity.class);
        intent.putExtra(SELECT_FILES, files);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_offline_upload;
    }

    @Override
    protected void initViewAndPresenter() {
        // Builds mAllUploadFiles, which onResume later hands to the presenter. The right title
        // view starts unclickable with one text style until uploadComplete enables it and swaps in
        // another.
        getUploadViewAndData();
        mPresenter = new PublishOfflineUploadPresenter(this, this);
        mPresenter.subscribe();
        mTitleBar.getRightView().setClickable(false);
        mTitleBar.getRightView().setTextAppearance(this, R.style.Font2C);
        mTitleBar.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsUploadComplete && !mIsUploadStarted) {
            // The flag is set before the call, so a later onResume never restarts an upload that
            // is slow or still running.
            mIsUploadStarted = true;
            mPresenter.startUploading(mAllUploadFiles);
        }
    }

    @Override
    protected void onDestroy() {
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
    public void uploadProgress(final int position) {
        // findViewHolderForAdapterPosition returns null when the row is not laid out, for example
        // when it is scrolled off screen. The holder is passed to the adapter as is, together with
        // the position.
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
        // Example: with two files still uploading the confirm dialog appears. With an empty list,
        // or once the upload has completed, the screen finishes at once.
        if (!mIsUploadComplete && !mAllUploadFiles.isEmpty()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onRightClick() {
        // While uploading is unfinished and files remain, the click is ignored, which matches the
        // unclickable right view set up in initViewAndPresenter.
        if (mIsUploadComplete || mAllUploadFiles.isEmpty()) {
            finish();
        }
    }

    @Override
    public void onCloseClick() {

    }

    private void showExitDialog() {
        String dialogMessage = getString(R.string.ensure_end_upload_task);
        final SinaBaseDialog dialog = new SinaBaseDialog(PublishOfflineUploadActivity.this,
                R.style.MyDialog,
                dialogMessage,
                getString(R.string.ok),
                getString(R.string.cancel));
        // Not cancelable, so only the buttons close the dialog. The left button finishes, and
        // onDestroy stops the presenter. The right button only dismisses, and uploading carries on.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
                dialog.dismiss();
                finish();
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

    /**
     * Gives every row exactly one right-side item, so in the click listener menuPosition 0 with
     * RIGHT_DIRECTION always means remove.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(PublishOfflineUploadActivity.this)
                    .setBackgroundDrawable(R.drawable.bg_3_selector)
                    .setText(R.string.remove_upload_task)
                    .setTextColor(Color.WHITE)
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_menu_width))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private OnSwipeMenuItemClickListener mMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // 删除
                if (menuPosition == 0) {
                    // The presenter decides whether the item can be removed. The adapter is told
                    // only when it returns true, so the list and the adapter stay in step.
                    if (mPresenter.removeItem(adapterPosition)) {
                        mAdapter.notifyItemRemoved(adapterPosition);
                    }
                }
            }
        }
    };

    private void getUploadViewAndData() {
        mAllUploadFiles = new ArrayList<>();
        //获取选择的图片和视频列表
        Parcelable[] selectFiles = getIntent().getParcelableArrayExtra(SELECT_FILES);
        int picsSize = 0;
        int videoSize = 0;
        // Elements that are not UIGallery are skipped. A UIGallery whose type is neither video nor
        // image is still added as a row but is counted in neither total.
        for (Parcelable parcelable : selectFiles) {
            if (parcelable instanceof UIGallery) {
                UIGallery file = (UIGallery) parcelable;
                // fileType: 1 is video, 0 is picture
                if (file.fileType == PublishConstant.FileType.FILE_VIDEO) {
                    videoSize++;
                } else if (file.fileType == PublishConstant.FileType.FILE_IMAGE) {
                    picsSize++;
                }
                // Each row starts with all three status flags false, zero progress and the
                // prepare-to-upload tip.
                UIUploadFile uploadPic = new UIUploadFile();
                uploadPic.isUploadSuccess = false;
                uploadPic.isUploadFailed = false;
                uploadPic.isUploading = false;
                uploadPic.fileType = file.fileType;
                uploadPic.name = file.name;
                uploadPic.path = file.path;
                uploadPic.type = file.type;
                uploadPic.size = file.size;
                uploadPic.duration = file.duration;
                uploadPic.width = file.width;
                uploadPic.height = file.height;
                uploadPic.progress = 0;
                uploadPic.uploadTip = getString(R.string.prepare_to_upload);
                mAllUploadFiles.add(uploadPic);
            }
        }
        // One analytics event is sent with the final totals of all selected files.
        if (!mAllUploadFiles.isEmpty()) {
            // Example: three pictures and one video give upload_pics_size 3 and upload_video_size
            // 1.
            Map<String, Object> uploadParams = new HashMap<>();
            uploadParams.put("upload_pics_size", picsSize);
            uploadParams.put("upload_video_size", videoSize);
            SimaManager.getInstance().sendSimaCustomEvent("cl_upload_cloud", "CLICK", "upload_cloud", "", uploadParams);
        }
        // Rows keep the order of the selected array.
        mAdapter = new PublishOfflineUploadAdapter(this, mAllUploadFiles);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }
}

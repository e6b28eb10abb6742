/*
 * Shows a grid of image and video files, inflating a layout per file type and loading thumbnails
 * with Glide. Binding stores the position, the item view and the select icon as tags on the
 * clickable views, and the click handler reads them back. Selecting toggles each file's isSelected
 * flag and updates the caller's selected set. The count and per-image size limits apply only
 * outside cloud-gallery mode. Tapping an image writes every image entry as JSON to a preference on
 * a background thread, then opens the preview at the tapped image's 1-based index. Tapping a video
 * opens a preview screen with its path and a thumbnail.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.PreviewPicsSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserConfigSp;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishPreviewCloudPicActivity;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.bean.UIPreviewPic;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.ThumbUtils;
import com.sina.sinamedia.utils.other.DateUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 默认展示发布云盘
 * 可以切换展示用户云盘，具有不同的参数--判断点击条目操作
 */

public class PublishCloudGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private static final String TAG = "PublishCloudGalleryAdapter";

    private LayoutInflater mInflater;
    private Context mContext;
    private List<UIGallery> mAllFiles;
    /**
     * Shared with the caller and changed in place on every select or deselect. The UI flags and
     * this set are updated together.
     */
    private Set<UIGallery> mSelectedFiles;
    /**
     * Limit in megabytes, read once at construction. It is compared against file sizes in bytes,
     * so 5 allows images up to 5,242,880 bytes.
     */
    private int mPerMaxSize;
    /**
     * When false, the select icon is hidden and the select area ignores taps, so only previews can
     * be opened.
     */
    private boolean mIsShowSelect = false;
    /**
     * -1 means no limit on how many files can be selected.
     */
    private int mMaxNum;
    // 是否为云盘选择界面
    private boolean mIsCloudGallery = false;

    public PublishCloudGalleryAdapter(Context context, Set<UIGallery> selectedFiles, List<UIGallery> allFiles,
                                      int maxNum, boolean isShowSelect, boolean isCloudGallery) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSelectedFiles = selectedFiles;
        mAllFiles = allFiles;
        mMaxNum = maxNum;
        mIsShowSelect = isShowSelect;
        mIsCloudGallery = isCloudGallery;
        mPerMaxSize = SpManager.getInstance().getSpInstance(UserConfigSp.class).getPerPicMaxSize();
    }

    /**
     * Only the file list is replaced. The selected set and the flags in the new entries are used
     * as they are.
     */
    public void setData(List<UIGallery> pictures) {
        mAllFiles = pictures;
        notifyDataSetChanged();
    }

    public void setIsShowSelect(boolean isShow) {
        mIsShowSelect = isShow;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The view type is the file's fileType, so only image and video entries can be shown; any
        // other type throws here.
        switch (viewType) {
            case PublishConstant.FileType.FILE_IMAGE:
                viewHolder = new GalleryPictureViewHold(
                        mInflater.inflate(R.layout.vw_gallery_picture_item, parent, false));
                break;
            case PublishConstant.FileType.FILE_VIDEO:
                viewHolder = new GalleryVideoViewHold(
                        mInflater.inflate(R.layout.vw_gallery_video_item, parent, false));
                break;
            default:
                throw new IllegalStateException("No Match File Type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case PublishConstant.FileType.FILE_IMAGE:
                onBindImageViewHold(holder, position);
                break;
            case PublishConstant.FileType.FILE_VIDEO:
                onBindVideoViewHold(holder, position);
                break;
            default:
                throw new IllegalStateException("No Match File Type");
        }
    }


    @Override
    public int getItemCount() {
        return mAllFiles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning fileType keeps each position paired with the holder class created for that
        // type in onCreateViewHolder.
        return mAllFiles.get(position).fileType;
    }


    @Override
    public void onClick(View v) {
        // Item groups and select areas share this one listener, so the clicked view's id decides
        // between preview and selection.
        switch (v.getId()) {
            case R.id.item_group:
                onItemGroupClicked(v);
                break;
            case R.id.select_area:
                onSelectIconClicked(v);
                break;
            default:
                break;
        }
    }

    private void onSelectIconClicked(View v) {
        // The position and item view tags are checked. The icon tag is cast without a check, so
        // binding must always set all three together.
        if (!(v.getTag(R.id.first_tag) instanceof Integer) ||
                !(v.getTag(R.id.second_tag) instanceof View)) {
            throw new IllegalStateException("PublishCloudGalleryAdapter Tag Error");
        }

        View item = (View) v.getTag(R.id.second_tag);
        int position = (Integer) v.getTag(R.id.first_tag);
        ImageView selectState = (ImageView) v.getTag(R.id.third_tag);

        UIGallery file = mAllFiles.get(position);
        // Deselecting comes first, so a selected file can always be removed, even when the count
        // limit is reached.
        if (file.isSelected) {
            file.isSelected = false;
            selectState.setSelected(false);
            item.setSelected(false);
            mSelectedFiles.remove(mAllFiles.get(position));
        } else if(mIsCloudGallery){
            file.isSelected = true;
            selectState.setSelected(true);
            item.setSelected(true);
            mSelectedFiles.add(mAllFiles.get(position));
        } else if (mMaxNum != -1 && mSelectedFiles.size() >= mMaxNum) {
            String toast = "";
            if (file.fileType == PublishConstant.FileType.FILE_IMAGE) {
                toast = String.format(mContext.getString(R.string.at_most_max_pics), String.valueOf(mMaxNum));
            } else if (file.fileType == PublishConstant.FileType.FILE_VIDEO) {
                toast = String.format(mContext.getString(R.string.at_most_max_video), String.valueOf(mMaxNum));
            }
            ToastHelper.showToast(toast);
        } else {
            if (file.fileType == PublishConstant.FileType.FILE_IMAGE) {
                // For images only: with a limit of 5, a 6,000,000-byte image is rejected with a
                // toast and stays unselected. Videos pass without a size check.
                if (file.size > mPerMaxSize * 1024 * 1024) {
                    ToastHelper.showToast(String.format(mContext.getString(R.string.pic_more_than),
                            String.valueOf(mPerMaxSize)));
                    return;
                }
            } else if (file.fileType == PublishConstant.FileType.FILE_VIDEO) {
                //VIDEO CAN NOT BE FILTERED!
            }
            file.isSelected = true;
            selectState.setSelected(true);
            item.setSelected(true);
            mSelectedFiles.add(mAllFiles.get(position));
        }
    }

    private void onItemGroupClicked(View v) {
        if (!(v.getTag(R.id.first_tag) instanceof Integer)) {
            throw new IllegalStateException("PublishCloudGalleryAdapter Tag Error");
        }
        // This is the position stored at bind time. It is rewritten on every bind, so it follows
        // the row's current entry.
        int position = (Integer) v.getTag(R.id.first_tag);

        UIGallery currentFile = mAllFiles.get(position);

        if (currentFile.fileType == PublishConstant.FileType.FILE_IMAGE) {
            doViewPics(currentFile);
        } else if(currentFile.fileType == PublishConstant.FileType.FILE_VIDEO){
            // Cloud videos already carry a thumbnail. For local videos the thumbnail path is
            // derived from the file path.
            if(currentFile.isCloud){
                ArticleRNActivity.startActivity(mContext, "VideoPreview", currentFile.path, currentFile.thumb);
            }else{
                ArticleRNActivity.startActivity(mContext, "VideoPreview", currentFile.path, ThumbUtils.getThumbPath(currentFile.path));
            }
        }
    }

    /**
     * For entries [image A, video V, image B], tapping B stores [A, B] and yields 2. Videos are
     * left out of both the list and the index. If the tapped file is not matched with equals, the
     * index stays 1.
     */
    private void doViewPics(final UIGallery currentFile) {
        // The list is built and stored on a computation thread. observeOn moves the result to the
        // main thread, where the activity is started.
        Observable.just(currentFile).subscribeOn(Schedulers.computation()).map(new Func1<UIGallery, Integer>() {
            @Override
            public Integer call(UIGallery currentFile) {
                List<UIPreviewPic> previewPics = new ArrayList<>();
                int newPos = 1;

                for (UIGallery file : mAllFiles) {
                    if (file.fileType == PublishConstant.FileType.FILE_IMAGE) {
                        UIPreviewPic previewPic = new UIPreviewPic();
                        if (file.isCloud) {
                            previewPic.isNetPic = true;
                        } else {
                            previewPic.isNetPic = false;
                        }
                        previewPic.path = file.path;
                        previewPics.add(previewPic);

                        if (file.equals(currentFile)) {
                            newPos = previewPics.size();
                        }
                    }
                }

                Gson gson = new Gson();
                // The preview screen gets only the index. The list itself is passed through this
                // stored JSON, so it must be written before the activity starts.
                SpManager.getInstance().getSpInstance(PreviewPicsSp.class).setPics(gson.toJson(previewPics));
                return newPos;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d("PublishCloudGalleryAdapterload preview pics complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d("PublishCloudGalleryAdapterload preview pics error");
                    }

                    @Override
                    public void onNext(Integer position) {
                        SinaLog.d("PublishCloudGalleryAdapterload preview pics success");
                        PublishPreviewCloudPicActivity.startActivity(mContext, position, false);
                    }
                });
    }

    /**
     * Tags, listeners and selection state are set first. Then the image is loaded straight from
     * the file's path.
     */
    private void onBindImageViewHold(final RecyclerView.ViewHolder viewHolder, final int position) {
        onBindSameViewHold(viewHolder, position);

        if (viewHolder instanceof GalleryPictureViewHold) {
            GalleryPictureViewHold viewHold = (GalleryPictureViewHold) viewHolder;
            Glide.with(mContext).load(mAllFiles.get(position).path).asBitmap()
                    .centerCrop().into(viewHold.mItemImage);
        }
    }

    private void onBindVideoViewHold(final RecyclerView.ViewHolder viewHolder, final int position) {
        onBindSameViewHold(viewHolder, position);

        if (viewHolder instanceof GalleryVideoViewHold) {
            GalleryVideoViewHold viewHold = (GalleryVideoViewHold) viewHolder;

            UIGallery uiGallery = mAllFiles.get(position);
            String path;
            long duration;
            // Cloud items show their thumbnail URL, and their duration is multiplied by 1000
            // before formatting: 75 becomes 75000. Local items load from the file path and use the
            // duration as is.
            if(mAllFiles.get(position).isCloud){
                path = uiGallery.thumb;
                duration = uiGallery.duration * 1000L;
            } else {
                path = uiGallery.path;
                duration = uiGallery.duration;
            }

            Glide.with(mContext).load(path).asBitmap().centerCrop().into(viewHold.mItemImage);

            DecimalFormat format = new DecimalFormat("0.00");
            // Bytes are converted to megabytes with two decimals: 3,145,728 bytes shows as 3.00.
            double totalMByte = uiGallery.size / 1048576f;
            viewHold.mVideoSize.setText(String.format(mContext.getString(R.string.file_size), format.format(totalMByte)));

            viewHold.mVideoDuration.setText(DateUtils.generatePlayTime(duration));
        }
    }

    private void onBindSameViewHold(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Video holders extend the picture holder, so this shared binding runs for both types.
        if (viewHolder instanceof GalleryPictureViewHold) {
            GalleryPictureViewHold viewHold = (GalleryPictureViewHold) viewHolder;
            viewHold.mItemGroup.setTag(R.id.first_tag, position);
            viewHold.mItemGroup.setOnClickListener(this);

            if (mIsShowSelect) {
                viewHold.mSelectState.setVisibility(View.VISIBLE);

                // These three tags are exactly what onSelectIconClicked reads back, and they must
                // be set on every bind because holders are reused.
                viewHold.mSelectArea.setTag(R.id.first_tag, position);
                viewHold.mSelectArea.setTag(R.id.second_tag, viewHold.mItemGroup);
                viewHold.mSelectArea.setTag(R.id.third_tag, viewHold.mSelectState);
                viewHold.mSelectArea.setOnClickListener(this);

                // The icon and the item view both mirror the file's flag. A reused holder is reset
                // from the data, not left as it was.
                if (mAllFiles.get(position).isSelected) {
                    viewHold.mSelectState.setSelected(true);
                    viewHold.mItemGroup.setSelected(true);
                } else {
                    viewHold.mSelectState.setSelected(false);
                    viewHold.mItemGroup.setSelected(false);
                }
            } else {
                // The listener is removed and the area made unclickable, so taps on a hidden icon
                // cannot change the selection.
                viewHold.mSelectState.setVisibility(View.GONE);
                viewHold.mSelectArea.setOnClickListener(null);
                viewHold.mSelectArea.setClickable(false);
            }
        }
    }

    /**
     * Item holder for images and the base for video holders. Its public fields are filled by
     * ButterKnife.bind from ids in the inflated layout.
     */
    public class GalleryPictureViewHold extends RecyclerView.ViewHolder {
        @BindView(R.id.item_group)
        public View mItemGroup;

        @BindView(R.id.item_image)
        public SinaAspectRatioImageView mItemImage;

        @BindView(R.id.select_state_icon)
        public ImageView mSelectState;

        //扩大点击区域
        @BindView(R.id.select_area)
        public ViewGroup mSelectArea;

        public GalleryPictureViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds the size and duration text views from vw_gallery_video_item to the inherited picture
     * fields.
     */
    public class GalleryVideoViewHold extends GalleryPictureViewHold {
        @BindView(R.id.video_size)
        public TextView mVideoSize;

        @BindView(R.id.video_duration)
        public TextView mVideoDuration;

        public GalleryVideoViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

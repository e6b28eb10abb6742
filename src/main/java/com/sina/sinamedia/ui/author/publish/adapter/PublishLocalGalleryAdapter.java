/*
 * Fills a grid of local images or videos from a media cursor and manages a multi-selection shared
 * with the caller. Each row is built as an image or a video view, depending on what
 * PublishCursorHelper reports for the cursor's current row. Clicking a row opens a preview, and
 * clicking its select area toggles selection. Selection lives in two caller-owned sets, file paths
 * for quick lookup while binding and UIGallery objects built from cursor columns, and the two must
 * stay in step. Several methods read columns through getCursor() and depend on an earlier
 * getItemViewType(position) or moveToPosition call having placed the cursor on the right row.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserConfigSp;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.author.publish.PublishCursorHelper;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishPreviewLocalPicActvity;
import com.sina.sinamedia.ui.bean.UICursorFolder;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.file.ThumbUtils;
import com.sina.sinamedia.utils.other.DateUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Set;

public class PublishLocalGalleryAdapter extends CursorAdapter implements View.OnClickListener {

    /**
     * These values are compared directly with what PublishCursorHelper.getItemViewType returns,
     * and they also serve as the list's view type ids, so they must match the helper.
     */
    public static final int IMAGE_ITEM = 0;
    public static final int VIDEO_ITEM = 1;

    /**
     * This must equal the number of distinct types getItemViewType can return, because list
     * recycling keeps one view pool per type.
     */
    private static final int ITEM_TYPE_COUNT = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Passed to every PublishCursorHelper call so that it reads the columns of the matching
     * cursor.
     */
    private int mLoaderType;

    private Set<UIGallery> mSelectedFiles;
    private Set<String> mSelectedPaths;
    /**
     * Selection cap, where -1 means no limit.
     */
    private int mMaxNum;

    /**
     * Used only to pass a bucket id and name to the image preview; while it is null, clicking an
     * image does nothing.
     */
    private UICursorFolder mCurrentFolder;
    /**
     * Per-image size limit in megabytes, read once from user config at construction. For example,
     * a value of 5 allows images up to 5,242,880 bytes.
     */
    private int mPerMaxSize;

    private class ImageViewHolder {
        public SinaAspectRatioImageView mImageView;
        public View mItemGroup;
        public ViewGroup mSelectArea;
        public ImageView mSelectState;
    }

    /**
     * Extends the image holder so that onBindSameViewHolder can bind the fields both row kinds
     * share.
     */
    private class VideoViewHolder extends ImageViewHolder  {
        public TextView mVideoSize;
        public TextView mVideoDuration;
    }

    public PublishLocalGalleryAdapter(Context context,
                                      Cursor c,
                                      boolean autoRequery,
                                      int loaderType,
                                      Set<UIGallery> selectFiles,
                                      Set<String> selectPaths,
                                      int maxNum) {
        super(context, c, autoRequery);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLoaderType = loaderType;
        mSelectedFiles = selectFiles;
        mSelectedPaths = selectPaths;
        mMaxNum = maxNum;
        mPerMaxSize = SpManager.getInstance().getSpInstance(UserConfigSp.class).getPerPicMaxSize();
    }

    public void setCurrentFolder(UICursorFolder folder) {
        mCurrentFolder = folder;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View view;
        // CursorAdapter has already moved the cursor to this row before calling newView, so the
        // type is read from the current row.
        switch (getItemViewType(cursor)) {
            case IMAGE_ITEM:
                ImageViewHolder imageViewHolder = new ImageViewHolder();
                view = mInflater.inflate(R.layout.vw_gallery_picture_item, parent, false);
                imageViewHolder.mImageView
                        = (SinaAspectRatioImageView) view.findViewById(R.id.item_image);
                imageViewHolder.mItemGroup = view.findViewById(R.id.item_group);
                imageViewHolder.mSelectArea = (ViewGroup) view.findViewById(R.id.select_area);
                imageViewHolder.mSelectState = (ImageView) view.findViewById(R.id.select_state_icon);

                // The holder is stored on the view so that bindView can reuse the found children
                // when the view is recycled.
                view.setTag(imageViewHolder);
                break;
            case VIDEO_ITEM:
                VideoViewHolder videoViewHolder = new VideoViewHolder();
                view = mInflater.inflate(R.layout.vw_gallery_video_item, parent, false);
                videoViewHolder.mImageView
                        = (SinaAspectRatioImageView) view.findViewById(R.id.item_image);
                videoViewHolder.mItemGroup = view.findViewById(R.id.item_group);
                videoViewHolder.mSelectArea = (ViewGroup) view.findViewById(R.id.select_area);
                videoViewHolder.mSelectState = (ImageView) view.findViewById(R.id.select_state_icon);
                videoViewHolder.mVideoSize = (TextView) view.findViewById(R.id.video_size);
                videoViewHolder.mVideoDuration = (TextView) view.findViewById(R.id.video_duration);

                view.setTag(videoViewHolder);
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        switch (getItemViewType(cursor)) {
            case IMAGE_ITEM:
                // The tag check confirms that the recycled view was built for this type before
                // casting its holder.
                if (view.getTag() instanceof ImageViewHolder) {
                    ImageViewHolder imageViewHolder = (ImageViewHolder)view.getTag();
                    onBindSameViewHolder(imageViewHolder, cursor.getPosition());
                }
                break;
            case VIDEO_ITEM:
                if (view.getTag() instanceof VideoViewHolder) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder)view.getTag();
                    onBindSameViewHolder(videoViewHolder, cursor.getPosition());
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    // The size in bytes divided by 1048576 gives megabytes. For example, 5,767,168
                    // bytes becomes 5.5 and is shown as "5.50" in the file_size string.
                    float fileSize = PublishCursorHelper.getSize(mLoaderType, cursor)
                            / 1048576f;
                    videoViewHolder.mVideoSize
                            .setText(String.format(mContext.getString(R.string.file_size),
                            decimalFormat.format(fileSize)));
                    videoViewHolder.mVideoDuration.setText(DateUtils.generatePlayTime(
                            PublishCursorHelper.getVideoDuration(mLoaderType, cursor)));
                }
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 该函数在父类中被调用getItemViewType的时候，并未定位到指定的cursor
        moveToPosition(position);
        // After the move, mCursor stays at this position, and the click handlers' later column
        // reads rely on that.
        return getItemViewType(mCursor);
    }

    /**
     * 将游标移动到指定位置，父类CursorAdapter未提供该方法
     */
    private void moveToPosition(int position) {
        // mDataValid is false while no cursor is set, so the move is refused here instead of
        // touching a missing cursor.
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        // moveToPosition returns false for an out-of-range position, for example when the cursor
        // has shrunk between bind and click.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    private int getItemViewType(Cursor cursor) {
        // Any other value from the helper counts as unsupported and throws.
        switch (PublishCursorHelper.getItemViewType(mLoaderType, cursor)) {
            case IMAGE_ITEM:
                return IMAGE_ITEM;
            case VIDEO_ITEM:
                return VIDEO_ITEM;
            default:
                throw new IllegalStateException("No Support Type");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_group:
                onItemGroupClicked(v);
                break;
            case R.id.select_area:
                onSelectIconClicked(v);
                break;
        }
    }

    private void onBindSameViewHolder(ImageViewHolder holder, int position) {
        // 设置item group
        holder.mItemGroup.setTag(R.id.first_tag, position);
        holder.mItemGroup.setOnClickListener(this);

        // 设置select icon
        holder.mSelectArea.setTag(R.id.first_tag, position);
        // The select area also carries the row's group view and select icon, so a click can update
        // both states without a view lookup.
        holder.mSelectArea.setTag(R.id.second_tag, holder.mItemGroup);
        holder.mSelectArea.setTag(R.id.third_tag, holder.mSelectState);
        holder.mSelectArea.setOnClickListener(this);
        // 为了提升速度，极不建议在bindView里调用moveToPosition
        String filePath = PublishCursorHelper.getData(mLoaderType, mCursor);
        // Selection is checked by path, so a chosen file shows as selected wherever it appears and
        // after the view is recycled.
        if (mSelectedPaths.contains(filePath)) {
            holder.mSelectState.setSelected(true);
            holder.mItemGroup.setSelected(true);
        } else {
            holder.mSelectState.setSelected(false);
            holder.mItemGroup.setSelected(false);
        }

        // 使用glide来加载图片
        Glide.with(mContext)
                .load(filePath)
                .asBitmap()
                .centerCrop()
                .into(holder.mImageView);
    }

    private void onSelectIconClicked(View v) {
        // 封装后需要的必要信息
        // 1、view节点
        // 2、position信息
        // 3、item group
        // 4、select icon
        if (!(v.getTag(R.id.first_tag) instanceof Integer)
                || !(v.getTag(R.id.second_tag) instanceof View)) {
            // 此处一般发生类型转换异常
            throw new IllegalStateException("PublishCloudGalleryAdapter Tag Error");
        }
        View itemGroup = (View) v.getTag(R.id.second_tag);
        int position = (int) v.getTag(R.id.first_tag);
        ImageView selectIcon = (ImageView)v.getTag(R.id.third_tag);

        // The cursor has to be repositioned because other rows may have been bound since this one
        // was.
        moveToPosition(position);
        // 通过moveToPosition移动后，生成该gallery
        String filePath = PublishCursorHelper.getData(mLoaderType, getCursor());
        // 当前选择列表里存在
        if (mSelectedPaths.contains(filePath)) {
            // 从集合中删除对应的项
            selectIcon.setSelected(false);
            itemGroup.setSelected(false);
            // clear item
            mSelectedPaths.remove(filePath);

            // Every UIGallery with a matching path is removed so that the object set stays in step
            // with the path set. Removal goes through the iterator to avoid a
            // concurrent-modification error.
            Iterator it = mSelectedFiles.iterator();
            UIGallery gallery;
            while (it.hasNext()) {
                gallery = (UIGallery) it.next();
                if (TextUtils.equals(filePath, gallery.path)) {
                    it.remove();
                }
            }
        } else if (mMaxNum != -1 && mSelectedFiles.size() >= mMaxNum) {
            // Reached only when the file is not yet selected and the cap is hit, which the count
            // of UIGallery objects decides. For example, with mMaxNum 9 and nine files chosen, a
            // tenth is refused with a toast worded for pictures or videos.
            String tips = "";
            switch (getItemViewType(position)) {
                case IMAGE_ITEM:
                    tips = String.format(mContext.getString(R.string.at_most_max_pics),
                            String.valueOf(mMaxNum));
                    break;
                case VIDEO_ITEM:
                    tips = String.format(mContext.getString(R.string.at_most_max_video),
                            String.valueOf(mMaxNum));
                    break;
                default:
                    throw new IllegalStateException("No Support Type");
            }
            ToastHelper.showToast(tips);
        } else {
            // 过滤单张图片是否大于限制
            switch (getItemViewType(position)) {
                case IMAGE_ITEM:
                    // An image over the configured limit is refused before any selection state
                    // changes, while videos have no size check here. For example, with a limit of
                    // 5, a 6,000,000-byte image is rejected.
                    if (PublishCursorHelper.getSize(mLoaderType, getCursor())
                            > mPerMaxSize * 1024 * 1024) {
                        String tips = String.format(mContext.getString(R.string.pic_more_than),
                                String.valueOf(mPerMaxSize));
                        ToastHelper.showToast(tips);
                        return;
                    }
                    break;
                case VIDEO_ITEM:
                    break;
                default:
                    throw new IllegalStateException("No Support Type");
            }

            // 选中效果展示
            selectIcon.setSelected(true);
            itemGroup.setSelected(true);
            // The path and its UIGallery are added together, so a later removal by path also finds
            // the object.
            mSelectedPaths.add(filePath);
            // getItemViewType(position) was called just above, so the cursor still sits on this
            // row for the column reads inside.
            generateUIGallery(position, filePath);
        }
    }

    private void onItemGroupClicked(View v) {
        if (!(v.getTag(R.id.first_tag) instanceof Integer)) {
            // 此处一般发生类型转换异常
            throw new IllegalStateException("PublishCloudGalleryAdapter Tag Error");
        }
        int position = (int)v.getTag(R.id.first_tag);
        // This call also moves the cursor to the clicked row, and the video branch relies on that
        // when it reads the file path.
        switch (getItemViewType(position)) {
            case IMAGE_ITEM:
                // The image preview receives the position, the loader type and the current
                // folder's bucket id and name, not a file path.
                if (null != mCurrentFolder) {
                    PublishPreviewLocalPicActvity.startActivity(
                            mContext, position, mLoaderType,
                            mCurrentFolder.bucketId, mCurrentFolder.bucketName);
                }
                break;
            case VIDEO_ITEM:
                // preview video
                String originPath = PublishCursorHelper.getData(mLoaderType, getCursor());
                // A video is previewed by its file path, together with a thumbnail path that
                // ThumbUtils derives from it.
                ArticleRNActivity.startActivity(mContext, "VideoPreview",
                        originPath, ThumbUtils.getThumbPath(originPath));
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
    }

    private void generateUIGallery(int position, String filePath) {
        UIGallery file;
        // This call moves the cursor to the position again before the column reads, so the values
        // all come from the clicked row.
        switch (getItemViewType(position)) {
            case IMAGE_ITEM:
                file = new UIGallery(filePath,
                        PublishCursorHelper.getDisplayName(mLoaderType, getCursor()),
                        PublishCursorHelper.getMimeType(mLoaderType, getCursor()),
                        PublishCursorHelper.getDateAdded(mLoaderType, getCursor()),
                        PublishCursorHelper.getSize(mLoaderType, getCursor()),
                        IMAGE_ITEM,
                        PublishCursorHelper.getWidth(mLoaderType, getCursor()),
                        PublishCursorHelper.getHeight(mLoaderType, getCursor()));
                break;
            case VIDEO_ITEM:
                file = new UIGallery(filePath,
                        PublishCursorHelper.getDisplayName(mLoaderType, getCursor()),
                        PublishCursorHelper.getMimeType(mLoaderType, getCursor()),
                        PublishCursorHelper.getDateAdded(mLoaderType, getCursor()),
                        PublishCursorHelper.getSize(mLoaderType, getCursor()),
                        VIDEO_ITEM,
                        PublishCursorHelper.getWidth(mLoaderType, getCursor()),
                        PublishCursorHelper.getHeight(mLoaderType, getCursor()));
                // Only videos carry a duration; image entries leave it unset.
                file.duration = PublishCursorHelper.getVideoDuration(mLoaderType, getCursor());
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }
        // 统一标记为本地文件
        file.isCloud = false;
        // 将当前的model添加进去
        mSelectedFiles.add(file);
    }
}

/*
 * Shows the gallery's folders as a list of rows and lets the user pick one. Each row displays the
 * folder's cover, name and file count. The row view carries its folder as a tag, so a click finds
 * the folder without a position lookup. A click clears isSelected on every folder, marks the
 * clicked one, tells the optional listener and rebinds all rows, so at most one row shows as
 * selected afterwards. The adapter works on the caller's list and folder objects directly.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIGalleryFolder;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

import java.util.List;

public class PublishFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared with the caller: selection flags are written into these same objects, and
     * getItemCount reads the list's current size.
     */
    private List<UIGalleryFolder> mFolders;
    /**
     * May stay null; clicks then still update the selection.
     */
    private OnFolderSwitchListener mListener;

    public interface OnFolderSwitchListener {
        void onFolderSwitch(UIGalleryFolder galleryFolder);
    }

    public PublishFolderAdapter(Context context, List<UIGalleryFolder> folders) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFolders = folders;
    }

    public void setOnFolderSwitchListener(OnFolderSwitchListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(mInflater.inflate(R.layout.vw_gallery_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            UIGalleryFolder folder = mFolders.get(position);
            // The adapter itself listens to every row. The folder tag that onClick reads back is
            // reset on each bind, because recycled rows are reused for other positions.
            viewHolder.mItem.setOnClickListener(this);
            viewHolder.mItem.setTag(folder);

            if (folder.isSelected) {
                viewHolder.mItem.setSelected(true);
            } else {
                viewHolder.mItem.setSelected(false);
            }

            // folder.cover.path is dereferenced, so every folder needs a cover. The image is
            // decoded as a bitmap and center-cropped to fill the aspect-ratio view.
            Glide.with(mContext)
                    .load(folder.cover.path)
                    .asBitmap()
                    .centerCrop()
                    .into(viewHolder.mFolderCover);

            if (!TextUtils.isEmpty(folder.name)) {
                viewHolder.mFolderName.setText(folder.name);
            } else {
                // Cleared explicitly so a recycled row does not keep the previous folder's name.
                viewHolder.mFolderName.setText("");
            }
            // Shows the number of files, e.g. a folder holding 12 files reads "12".
            viewHolder.mFolderNumber.setText(String.valueOf(folder.files.size()));
        }
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_content:
                // Clearing every flag first keeps at most one folder selected, even when the
                // already selected folder is clicked again.
                resetSelectedState();
                UIGalleryFolder folder = (UIGalleryFolder) v.getTag();
                folder.isSelected = true;
                if (mListener != null) {
                    mListener.onFolderSwitch(folder);
                }
                // A full rebind is needed because the previously highlighted row may be at any
                // position and must lose its selected state.
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void resetSelectedState() {
        for (UIGalleryFolder folder : mFolders) {
            folder.isSelected = false;
        }
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.folder_cover)
        public SinaAspectRatioImageView mFolderCover;
        @BindView(R.id.folder_name)
        public TextView mFolderName;
        @BindView(R.id.folder_number)
        public TextView mFolderNumber;
        @BindView(R.id.item_content)
        public RelativeLayout mItem;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

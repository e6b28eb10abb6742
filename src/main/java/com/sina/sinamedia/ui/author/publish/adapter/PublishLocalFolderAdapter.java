/*
 * Shows local media folders in a RecyclerView, one row per UICursorFolder with a cover thumbnail,
 * an item count and a name, and keeps a single folder marked as selected. A row click clears every
 * folder's isSelected flag, sets the flag on the tapped folder (carried in the row's tag),
 * notifies the optional OnFolderSwitchListener and redraws the whole list. The list is kept by
 * reference, so its owner and this adapter share the same folder objects and their flags.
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
import com.sina.sinamedia.ui.bean.UICursorFolder;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

import java.util.List;

public class PublishLocalFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UICursorFolder> mFolders;
    private OnFolderSwitchListener mListener;

    public PublishLocalFolderAdapter(Context context, List<UICursorFolder> folders) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFolders = folders;
    }

    public void setOnFolderSwitchListener(OnFolderSwitchListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FolderViewHolder folderViewHolder = new FolderViewHolder(
                mInflater.inflate(R.layout.vw_gallery_folder_item, parent, false));
        return folderViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only builds FolderViewHolder, so this check guards the cast rather
        // than choosing between several row kinds.
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder viewHolder = (FolderViewHolder)holder;
            UICursorFolder folder = mFolders.get(position);
            // 绑定监听
            viewHolder.mItem.setOnClickListener(this);
            // The folder object itself is stored in the tag, so onClick can find it without
            // knowing the adapter position.
            viewHolder.mItem.setTag(folder);
            // 设置选中状态
            if (folder.isSelected) {
                viewHolder.mItem.setSelected(true);
            } else {
                viewHolder.mItem.setSelected(false);
            }

            // 图片封面展示
            Glide.with(mContext)
                    .load(folder.thumb)
                    .asBitmap()
                    .centerCrop()
                    .into(viewHolder.mFolderCover);

            // 文件数目展示
            viewHolder.mFolderNumber.setText(String.valueOf(folder.count));
            // 文件夹名称展示
            if (!TextUtils.isEmpty(folder.bucketName)) {
                // An empty or null name is written as an empty string in the other branch, so a
                // recycled row never keeps a previous folder's name.
                viewHolder.mFolderName.setText(folder.bucketName);
            } else {
                viewHolder.mFolderName.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return mFolders.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the row container registers this listener, so this is the only case handled.
            case R.id.item_content:
                // reset to default selected
                resetSelectedState();
                // new
                UICursorFolder folder = (UICursorFolder)v.getTag();
                // Because every flag is reset first, at most one folder stays selected. For
                // example, tapping the third of three rows leaves only that folder flagged.
                folder.isSelected = true;
                if (null != mListener) {
                    mListener.onFolderSwitch(folder);
                }
                // A full refresh is used because the previously selected row's position is not
                // tracked, so every row rebinds to its new state.
                notifyDataSetChanged();
                break;
        }
    }

    private void resetSelectedState() {
        for (UICursorFolder folder : mFolders) {
            folder.isSelected = false;
        }
    }

    public interface OnFolderSwitchListener {
        void onFolderSwitch(UICursorFolder folder);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_content)
        public RelativeLayout mItem;
        @BindView(R.id.folder_cover)
        public SinaAspectRatioImageView mFolderCover;
        @BindView(R.id.folder_name)
        public TextView mFolderName;
        @BindView(R.id.folder_number)
        public TextView mFolderNumber;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

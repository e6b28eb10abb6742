/*
 * Shows a list of gallery folders, each with a cover image, a name and an item count, and keeps
 * one folder marked as selected. Rows read their folder from the list passed in, which is kept
 * without copying, so selection flags are written into the caller's folder objects. A row click
 * clears every folder's isSelected flag and sets it on the clicked folder, which is read back from
 * the row's tag. It then tells the listener and redraws every row.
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

/**
 * 云盘文件夹
 */
public class PublishCloudFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener{

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Optional. onClick checks for null, so clicks still change the selection when no listener is
     * set.
     */
    private OnFolderSwitchListener mListener;
    private List<UIGalleryFolder> mFolders;

    public PublishCloudFolderAdapter(Context context, List<UIGalleryFolder> folders) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mFolders = folders;
    }

    public void setOnFolderSwitchListener(OnFolderSwitchListener listener){
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new FolderViewHolder(mInflater.inflate(R.layout.vw_gallery_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;

            UIGalleryFolder folder = mFolders.get(position);
            // The folder object is stored on the row so onClick can get it back without a position
            // lookup.
            viewHolder.mItem.setOnClickListener(this);
            viewHolder.mItem.setTag(folder);

            // Both branches are needed because holders are reused, and a reused row would
            // otherwise keep the previous folder's highlight.
            if(folder.isSelected){
                viewHolder.mItem.setSelected(true);
            }else{
                viewHolder.mItem.setSelected(false);
            }

            // Cloud folders carry their own thumbnail URL and count. Local folders use their cover
            // file's path and the size of their file list instead.
            if(folder.isCloud){
                Glide.with(mContext).load(folder.thumb).asBitmap().centerCrop().into(viewHolder.mFolderCover);
                viewHolder.mFolderNumber.setText(String.valueOf(folder.count));
            }else{
                if(folder.cover != null){
                    Glide.with(mContext).load(folder.cover.path).asBitmap().centerCrop().into(viewHolder.mFolderCover);
                }
                if(folder.files != null){
                    viewHolder.mFolderNumber.setText(String.valueOf(folder.files.size()));
                }
            }
            if(!TextUtils.isEmpty(folder.name)){
                viewHolder.mFolderName.setText(folder.name);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_content: {
                // Clearing every flag first keeps at most one folder selected after the click.
                resetSelectedState();

                UIGalleryFolder folder = (UIGalleryFolder) v.getTag();
                folder.isSelected = true;
                if(mListener != null){
                    mListener.onFolderSwitch(folder);
                }
                // A full refresh is needed because the row that was selected before can be
                // anywhere in the list.
                notifyDataSetChanged();

                break;
            }
        }
    }

    private void resetSelectedState() {
        for(UIGalleryFolder folder : mFolders){
            folder.isSelected = false;
        }
    }

    /**
     * Called with the clicked folder after its isSelected flag is already set to true.
     */
    public interface OnFolderSwitchListener{
        void onFolderSwitch(UIGalleryFolder folder);
    }

    /**
     * Its public fields are filled by ButterKnife.bind in the constructor from ids in
     * vw_gallery_folder_item.
     */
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

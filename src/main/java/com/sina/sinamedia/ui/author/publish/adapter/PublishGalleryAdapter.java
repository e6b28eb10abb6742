/*
 * Shows a grid of pictures and lets the user toggle them in and out of a selection under two
 * limits. One limit is a maximum count; the other is a per-picture size cap in megabytes, read
 * from user config when the adapter is built. Each cell's background view carries its position and
 * its state icon as tags. onClick uses these tags to flip the picture's isSelected flag, the
 * selected state of both views, and the picture's membership in the selected set, all together.
 * The set belongs to the caller, so the caller sees the selection without any callback.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserConfigSp;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

import java.util.List;
import java.util.Set;

public class PublishGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<UIGallery> mAllPics;
    /**
     * Shared with the caller; onClick keeps it in step with the isSelected flags of the pictures
     * in mAllPics.
     */
    private Set<UIGallery> mSelectedPics;

    /**
     * Upper bound on mSelectedPics.size(): a new pick is refused once the set already holds this
     * many.
     */
    private int mMaxNum;
    /**
     * Per-picture limit in megabytes, compared against picture.size in bytes after multiplying by
     * 1024*1024.
     */
    private int mPerMaxSize;

    public PublishGalleryAdapter(Context context, Set<UIGallery> selectedPics, List<UIGallery> allPics, int maxNum) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mSelectedPics = selectedPics;
        this.mAllPics = allPics;
        this.mMaxNum = maxNum;
        mPerMaxSize = SpManager.getInstance().getSpInstance(UserConfigSp.class).getPerPicMaxSize();
    }

    /**
     * Replaces only the list reference and rebinds all cells. Pictures already in mSelectedPics
     * stay there even if the new list does not contain them.
     */
    public void setData(List<UIGallery> listData) {
        this.mAllPics = listData;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryPictureViewHold(mInflater.inflate(R.layout.vw_gallery_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GalleryPictureViewHold) {
            GalleryPictureViewHold viewHold = (GalleryPictureViewHold) holder;
            // Tags are rewritten on every bind because recycled cells move to new positions:
            // first_tag holds the position and second_tag holds the icon whose state onClick
            // toggles.
            viewHold.mBackground.setTag(R.id.first_tag, position);
            viewHold.mBackground.setTag(R.id.second_tag, viewHold.mSelectState);
            viewHold.mBackground.setOnClickListener(this);

            if (mAllPics.get(position).isSelected) {
                viewHold.mSelectState.setSelected(true);
                viewHold.mBackground.setSelected(true);
            } else {
                viewHold.mSelectState.setSelected(false);
                viewHold.mBackground.setSelected(false);

            }
            Glide.with(mContext)
                    .load(mAllPics.get(position).path)
                    .asBitmap()
                    .centerCrop()
                    .into(viewHold.mPicture);
        }
    }

    @Override
    public int getItemCount() {
        return mAllPics.size();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag(R.id.first_tag) instanceof Integer && v.getTag(R.id.second_tag) instanceof ImageView
                || v instanceof View) {
            ImageView stateView = (ImageView) v.getTag(R.id.second_tag);
            int position = (int) v.getTag(R.id.first_tag);
            UIGallery picture = mAllPics.get(position);
            if (picture.isSelected) {
                picture.isSelected = false;
                v.setSelected(false);
                stateView.setSelected(false);
                mSelectedPics.remove(mAllPics.get(position));
            } else {
                // The count check runs first, so a full selection reports the count limit even for
                // an oversize picture.
                if (mSelectedPics.size() >= mMaxNum) {
                    ToastHelper.showToast(String.format(mContext.getString(R.string.at_most_max_pics), String.valueOf(mMaxNum)));
                } else if (picture.size > mPerMaxSize * 1024 * 1024) {
                    ToastHelper.showToast(String.format(mContext.getString(R.string.pic_more_than), String.valueOf(mPerMaxSize)));
                } else {
                    // The flag, both views and the set are updated together, so the cell looks
                    // right without a rebind.
                    picture.isSelected = true;
                    v.setSelected(true);
                    stateView.setSelected(true);
                    mSelectedPics.add(mAllPics.get(position));
                }
            }
        } else {
            throw new IllegalStateException("PublishGalleryAdapter Tag Error");
        }
    }

    public class GalleryPictureViewHold extends RecyclerView.ViewHolder {
        @BindView(R.id.picture_item)
        public SinaAspectRatioImageView mPicture;
        @BindView(R.id.select_state_icon)
        public ImageView mSelectState;
        @BindView(R.id.picture_item_back)
        public View mBackground;

        public GalleryPictureViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

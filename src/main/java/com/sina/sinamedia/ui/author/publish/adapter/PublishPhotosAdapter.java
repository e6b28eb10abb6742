/*
 * Shows the pictures chosen for a post in a grid that can include a special add-picture entry, and
 * turns taps into listener callbacks by position. Each tappable view carries its adapter position
 * as a tag. Tapping a cell calls onAddImageClicked for the special entry and onImageViewClicked
 * otherwise. The remove icon, shown only on normal entries, calls onCloseViewClicked.
 * GridItemDraggedCallback, used with an ItemTouchHelper on the same RecyclerView, reorders entries
 * by swapping elements of the shared list, highlights the dragged cell, and rebinds everything on
 * drop so the tags match the new order.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIPublishPic;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

import java.util.Collections;
import java.util.List;

public class PublishPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * The caller's list: drag reordering writes into it directly, so the caller sees the new
     * order.
     */
    private List<UIPublishPic> mPublishPics;
    private LayoutInflater mInflater;
    @NonNull
    private OnPublishPhotosClickedListener mListener;

    public PublishPhotosAdapter(Context context, List<UIPublishPic> publishPics, OnPublishPhotosClickedListener listener) {
        this.mContext = context;
        this.mPublishPics = publishPics;
        mInflater = LayoutInflater.from(context);
        this.mListener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PublishPhotosViewHold(mInflater.inflate(R.layout.vw_publish_photos_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishPhotosViewHold) {
            PublishPhotosViewHold viewHold = (PublishPhotosViewHold) holder;
            UIPublishPic publishPic = mPublishPics.get(position);
            // The special entry loads a bundled drawable instead of a path. It hides the remove
            // icon so the icon cannot be tapped, which is why the icon's tag and listener are set
            // only in the other branch.
            if (publishPic.isSpecial) {
                Glide.with(mContext)
                        .load(R.drawable.fabu_tianjiatupian_ico)
                        .asBitmap()
                        .centerCrop()
                        .into(viewHold.mImageView);
                viewHold.mRemovePic.setVisibility(View.GONE);
            } else {
                Glide.with(mContext)
                        .load(publishPic.showPath)
                        .asBitmap()
                        .centerCrop()
                        .into(viewHold.mImageView);
                viewHold.mRemovePic.setVisibility(View.VISIBLE);
                viewHold.mRemovePic.setOnClickListener(this);
                // The position is captured at bind time. After a drag these tags are stale until
                // clearView's full rebind refreshes them.
                viewHold.mRemovePic.setTag(position);

            }
            viewHold.mItemGroup.setOnClickListener(this);
            // Set for both kinds of entry, so onClick can always read an Integer tag from the
            // group view.
            viewHold.mItemGroup.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mPublishPics.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {

            // Both click targets this adapter registers carry an Integer tag, so this unboxing
            // cast holds for them.
            int position = (int) v.getTag();

            switch (v.getId()) {
                case R.id.picture_item_group:

                    if (mPublishPics.get(position).isSpecial) {
                        mListener.onAddImageClicked();
                    } else {
                        mListener.onImageViewClicked(position);
                    }
                    break;
                case R.id.remove_current_pic:
                    // The adapter does not change its list here; any removal is up to the
                    // listener.
                    mListener.onCloseViewClicked((int) v.getTag());
                    break;
                default:
                    break;
            }
        }
    }

    public class PublishPhotosViewHold extends RecyclerView.ViewHolder {

        @BindView(R.id.picture_item)
        SinaAspectRatioImageView mImageView;
        @BindView(R.id.remove_current_pic)
        ImageView mRemovePic;
        @BindView(R.id.picture_item_group)
        RelativeLayout mItemGroup;
        @BindView(R.id.picture_item_back)
        View mBackground;


        public PublishPhotosViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class GridItemDraggedCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Items can be dragged in all four directions because they sit in a grid. Swiping is
            // off, so onSwiped never fires.
            final int dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            boolean result = false;
            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();

            // the last item is the "add picture" entry and must stay in place
            int lastPos = mPublishPics.size() - 1;
            if ((fromPos == lastPos) || (toPos == lastPos)) {
                result = false;
            } else {
                result = true;
                // Moving one step at a time shifts the items in between rather than exchanging
                // just two. E.g. moving from 0 to 2 on [A,B,C,D] swaps 0↔1 and then 1↔2, giving
                // [B,C,A,D].
                if (fromPos < toPos) {
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(mPublishPics, i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(mPublishPics, i, i - 1);
                    }
                }
                // Only a move animation is requested here; holders keep their old position tags
                // until clearView.
                notifyItemMoved(fromPos, toPos);
            }

            return result;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // ItemTouchHelper passes a null holder when returning to idle, which this instanceof
            // check skips.
            if (viewHolder instanceof PublishPhotosViewHold) {
                PublishPhotosViewHold viewHold = (PublishPhotosViewHold) viewHolder;
                viewHold.mBackground.setSelected(true);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof PublishPhotosViewHold) {
                PublishPhotosViewHold viewHold = (PublishPhotosViewHold) viewHolder;
                viewHold.mBackground.setSelected(false);
            }
            super.clearView(recyclerView, viewHolder);
            // A full rebind after the drop rewrites every cell's position tag, so later taps
            // report positions in the new order.
            notifyDataSetChanged();
        }
    }

    public interface OnPublishPhotosClickedListener {
        void onCloseViewClicked(int position);

        void onAddImageClicked();

        void onImageViewClicked(int position);
    }

}

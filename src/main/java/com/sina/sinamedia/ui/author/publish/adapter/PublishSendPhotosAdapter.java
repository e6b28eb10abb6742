/*
 * Shows the pictures chosen for a post in a RecyclerView grid, where an item flagged isSpecial is
 * drawn as the add-picture tile with no remove button. Each bind stores the item's position in the
 * tags of the tile and its remove view, and the single onClick reads that tag back to tell the
 * listener to add a picture, open one or close one. The inner GridItemDraggedCallback lets the
 * user drag tiles in any direction to reorder the shared list in place, but it never moves the
 * last slot. When a drag ends, it clears the highlight and rebinds every row so that the stored
 * tags match the new order.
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

/**
 * @basetype RecyclerView.Adapter
 * 图片发布适配器
 */
public class PublishSendPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference rather than copied: clicks index into the caller's list, and the drag
     * callback reorders it, so any outside change needs a notify call.
     */
    private List<UIPublishPic> mPublishPics;
    private LayoutInflater mInflater;
    /**
     * onClick ignores every tap while this is null.
     */
    @NonNull private OnPublishPhotosClickedListener mListener;

    public PublishSendPhotosAdapter(Context context, List<UIPublishPic> picPaths,
                                    OnPublishPhotosClickedListener listener) {
        mContext = context;
        mPublishPics = picPaths;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout and viewType is ignored; the add tile is told apart only
        // at bind time.
        return new PublishPhotosViewHold(mInflater
                .inflate(R.layout.vw_publish_photos_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishPhotosViewHold) {
            PublishPhotosViewHold viewHold = (PublishPhotosViewHold) holder;
            UIPublishPic publishPic = mPublishPics.get(position);
            // The special item shows the fixed add icon and hides the remove button, so the only
            // thing a user can do with it is tap to add.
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
                // The tag holds the position at bind time; after a drag it stays stale until the
                // row is rebound, which clearView forces.
                viewHold.mRemovePic.setTag(position);
            }
            // Both kinds of tile get the group click, and onClick chooses the callback by
            // isSpecial.
            viewHold.mItemGroup.setOnClickListener(this);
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
            // The tag is cast without a check, so every view wired to this listener needs an
            // Integer tag; both setters in onBindViewHolder provide one.
            int position = (int) v.getTag();
            switch (v.getId()) {
                // 点击最后一个加号响应添加图片逻辑
                case R.id.picture_item_group:
                    // With three real pictures and the add tile at index 3, tapping index 3 calls
                    // onAddImageClicked and tapping index 1 calls onImageViewClicked(1).
                    if (mPublishPics.get(position).isSpecial) {
                        mListener.onAddImageClicked();
                    } else {
                        mListener.onImageViewClicked(position);
                    }
                    break;
                // 关闭当前图片
                case R.id.remove_current_pic:
                    // Only the position is passed on; removing the picture and notifying the
                    // adapter is left to the listener.
                    mListener.onCloseViewClicked((int) v.getTag());
                    break;
                default: break;
            }
        }
    }

    /**
     * ButterKnife.bind fills these fields from the row view; the drag callback uses mBackground to
     * show which tile is being dragged.
     */
    public class PublishPhotosViewHold extends RecyclerView.ViewHolder {

        @BindView(R.id.picture_item_group) RelativeLayout mItemGroup;
        @BindView(R.id.picture_item) SinaAspectRatioImageView mImageView;
        @BindView(R.id.remove_current_pic) ImageView mRemovePic;
        @BindView(R.id.picture_item_back) View mBackground;

        public PublishPhotosViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the three tap outcomes; every position is an adapter index into the picture list.
     */
    public interface OnPublishPhotosClickedListener {
        void onAddImageClicked();
        void onImageViewClicked(int position);
        void onCloseViewClicked(int position);
    }

    /**
     * Attach it through an ItemTouchHelper to the RecyclerView that shows this adapter; it works
     * on the outer list and the outer notify methods, so it must be created from an adapter
     * instance.
     */
    public class GridItemDraggedCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
            // 设置拖拽方向为上下左右
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // 设置侧滑方向为默认：无法侧滑删除
            int swipeFlags = 0;
            // A swipe flag of zero turns off swipe-to-dismiss, so only drags are reported.
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            boolean change = false;
            // A move is refused when either end is the last index: with five items, any drag from
            // or onto index 4 returns false.
            if (fromPos == mPublishPics.size() - 1 || toPos == mPublishPics.size() - 1) return false;
            // Swapping one neighbour at a time shifts every item in between by one place, which
            // matches notifyItemMoved; moving index 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
            if (fromPos < toPos) {
                // 分别把中间所有的item的位置重新交换
                for (int i = fromPos; i < toPos; i++) {
                    Collections.swap(mPublishPics, i, i + 1);
                }
            } else {
                for (int i = fromPos; i > toPos; i--) {
                    Collections.swap(mPublishPics, i, i - 1);
                }
            }
            notifyItemMoved(fromPos, toPos);
            change = true;
            return change;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A drag start marks the tile's background as selected; when the drag ends this is
            // called with a null holder, which the instanceof test skips, and clearView does the
            // reset.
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
            // Rebinding all rows refreshes the position tags that the drag shifted; without it, a
            // tap could report the old index.
            notifyDataSetChanged();
        }
    }
}

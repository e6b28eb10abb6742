/*
 * Shows pictures being uploaded, one row per UIUploadPic, with a thumbnail, a name, a status text,
 * a result icon and a donut progress ring. onBindViewHolder draws the whole row from the picture's
 * flags, while the three bind*ViewHold methods redraw only the parts for one state, so a visible
 * holder can be refreshed without a full rebind. The adapter keeps the list it was given rather
 * than a copy, so changes made to that list show up on the next bind. UploadItemSwipCallback lets
 * rows be swiped left and passes the swiped position to a listener.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIUploadPic;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;
import com.sina.sinamedia.widget.SinaDonutProgress;

import java.util.List;

public class PublishUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<UIUploadPic> mPictures;

    public PublishUploadAdapter(Context context, List<UIUploadPic> pictures) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPictures = pictures;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is ignored because there is one row type; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return new PublishUploadViewHold(mInflater.inflate(R.layout.vw_offline_upload_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishUploadViewHold) {
            PublishUploadViewHold viewHold = (PublishUploadViewHold) holder;

            UIUploadPic uploadPic = mPictures.get(position);

            // A value outside 0..100 leaves the ring as it was; for example, -1 keeps whatever a
            // recycled holder last showed.
            if (uploadPic.progress >= 0 && uploadPic.progress <= 100)
                viewHold.mProgress.setProgress(uploadPic.progress);
            Glide.with(mContext).load(uploadPic.path).asBitmap().centerCrop().into(viewHold.mUploadPicIcon);
            // A null or empty name clears whatever text a recycled row already had.
            if (!TextUtils.isEmpty(uploadPic.name))
                viewHold.mUploadPicName.setText(uploadPic.name);
            else
                viewHold.mUploadPicName.setText("");

            // The flags are tested in order success, failed, uploading. If success and failed are
            // both set, success wins. With no flag set, the row shows the waiting state with the
            // prepare_to_upload text.
            if (uploadPic.isUploadSuccess) {
                viewHold.mUploadPicIndicator.setVisibility(View.VISIBLE);
                viewHold.mUploadPicIndicator.setImageResource(R.drawable.fabu_liebiao);
                // Each branch sets the tip style again because a recycled row may still carry the
                // Font3E style from a failed item.
                viewHold.mUploadPicTip.setTextAppearance(mContext, R.style.Font6E);
                viewHold.mUploadPicTip.setText(uploadPic.uploadTip);
                viewHold.mProgress.setVisibility(View.GONE);
            } else if (uploadPic.isUploadFailed) {
                viewHold.mUploadPicIndicator.setVisibility(View.VISIBLE);
                viewHold.mUploadPicIndicator.setImageResource(R.drawable.fabu_liebiao_ico);
                viewHold.mUploadPicTip.setTextAppearance(mContext, R.style.Font3E);
                viewHold.mUploadPicTip.setText(uploadPic.uploadTip);
                viewHold.mProgress.setVisibility(View.GONE);
            } else if (uploadPic.isUploading) {
                // The indicator image is not changed here because the indicator is hidden in this
                // state.
                viewHold.mUploadPicIndicator.setVisibility(View.GONE);
                viewHold.mProgress.setVisibility(View.VISIBLE);
                viewHold.mUploadPicTip.setTextAppearance(mContext, R.style.Font6E);
                viewHold.mUploadPicTip.setText(uploadPic.uploadTip);
            } else {
                viewHold.mUploadPicIndicator.setVisibility(View.GONE);
                viewHold.mProgress.setVisibility(View.VISIBLE);
                viewHold.mUploadPicTip.setTextAppearance(mContext, R.style.Font6E);
                viewHold.mUploadPicTip.setText(R.string.prepare_to_upload);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mPictures.size();
    }

    /**
     * Refreshes progress on a holder that is already bound. The ring value is updated in any
     * state, but the tip and visibility change only while isUploading is set.
     */
    public void bindProgressViewHold(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishUploadViewHold) {
            PublishUploadViewHold viewHold = (PublishUploadViewHold) holder;
            UIUploadPic uploadPic = mPictures.get(position);

            if (uploadPic.progress >= 0 && uploadPic.progress <= 100)
                viewHold.mProgress.setProgress(uploadPic.progress);

            if (uploadPic.isUploading) {
                viewHold.mUploadPicIndicator.setVisibility(View.GONE);
                viewHold.mProgress.setVisibility(View.VISIBLE);
                viewHold.mUploadPicTip.setTextAppearance(mContext, R.style.Font6E);
                viewHold.mUploadPicTip.setText(uploadPic.uploadTip);
            }
        }
    }

    /**
     * Switches a bound row to the success look, and only if the picture's isUploadSuccess flag is
     * set; otherwise the row is left as it is.
     */
    public void bindSuccessViewHold(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishUploadViewHold) {
            PublishUploadViewHold viewHold = (PublishUploadViewHold) holder;
            UIUploadPic uploadPic = mPictures.get(position);
            if (uploadPic.isUploadSuccess) {
                viewHold.mUploadPicIndicator.setVisibility(View.VISIBLE);
                viewHold.mUploadPicIndicator.setImageResource(R.drawable.fabu_liebiao);
                viewHold.mUploadPicTip.setTextAppearance(mContext, R.style.Font6E);
                viewHold.mUploadPicTip.setText(uploadPic.uploadTip);
                viewHold.mProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as bindSuccessViewHold, but for isUploadFailed, using the failure icon and the Font3E
     * tip style.
     */
    public void bindFailedViewHold(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishUploadViewHold) {
            PublishUploadViewHold viewHold = (PublishUploadViewHold) holder;
            UIUploadPic uploadPic = mPictures.get(position);
            if (uploadPic.isUploadFailed) {
                viewHold.mUploadPicIndicator.setVisibility(View.VISIBLE);
                viewHold.mUploadPicIndicator.setImageResource(R.drawable.fabu_liebiao_ico);
                viewHold.mUploadPicTip.setTextAppearance(mContext, R.style.Font3E);
                viewHold.mUploadPicTip.setText(uploadPic.uploadTip);
                viewHold.mProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The fields are package-private so the view binding class can assign them; ButterKnife.bind
     * fills them when the holder is built.
     */
    public class PublishUploadViewHold extends RecyclerView.ViewHolder {
        @BindView(R.id.upload_pic_icon)
        SinaAspectRatioImageView mUploadPicIcon;
        @BindView(R.id.upload_pic_name)
        TextView mUploadPicName;
        @BindView(R.id.upload_pic_tip)
        TextView mUploadPicTip;
        @BindView(R.id.upload_pic_indicator)
        ImageView mUploadPicIndicator;
        @BindView(R.id.donut_progress)
        SinaDonutProgress mProgress;

        public PublishUploadViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSwipeDeleteItemListener {
        void onSwipeDeleteItem(int position);
    }

    /**
     * An inner class, so it is created through an adapter instance; it only reports swipes and
     * changes no data itself.
     */
    public class UploadItemSwipCallback extends ItemTouchHelper.Callback {
        private OnSwipeDeleteItemListener mListener;

        public UploadItemSwipCallback(OnSwipeDeleteItemListener listener) {
            mListener = listener;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            // Rows can only be swiped to the left; a drag flag of 0 turns dragging off.
            int swipeFlags = ItemTouchHelper.LEFT;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returns false because dragging is disabled, so no move is ever accepted.
            return false;
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
            // The position comes from getAdapterPosition, which can be RecyclerView.NO_POSITION
            // while adapter changes are pending. Removing the item and notifying the adapter is
            // left to the listener.
            mListener.onSwipeDeleteItem(viewHolder.getAdapterPosition());
        }
    }
}

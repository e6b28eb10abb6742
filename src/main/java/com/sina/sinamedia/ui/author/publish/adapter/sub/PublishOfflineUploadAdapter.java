/*
 * Lists the pictures waiting for offline upload in a swipe-menu RecyclerView; each row shows a
 * thumbnail, a name, a tip text and either a progress ring or a result icon. onBindViewHolder
 * draws the whole row from the UIUploadFile flags, tested in the order success, failed, uploading,
 * then waiting. The three bind...ViewHold methods redraw only part of one holder that is already
 * bound, so a caller can push progress or a result without a full rebind. Each of them changes the
 * state views only when its own flag is set.
 */
package com.sina.sinamedia.ui.author.publish.adapter.sub;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.sina.sinamedia.ui.bean.UIUploadFile;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;
import com.sina.sinamedia.widget.SinaDonutProgress;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 * @basetype SwipeMenuAdapter (extend RecyclerView.Adapter)
 * 离线上传图片适配器
 */
public class PublishOfflineUploadAdapter extends SwipeMenuAdapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Shared with the caller by reference, not copied; every bind method reads the item at call
     * time, so the caller must update the item before calling one.
     */
    private List<UIUploadFile> mPictures;
    private LayoutInflater mInflater;

    public PublishOfflineUploadAdapter(Context context, List<UIUploadFile> pictures) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPictures = pictures;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.vw_offline_upload_item, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // The holder looks up its views inside realContentView, so their ids must exist in
        // vw_offline_upload_item.
        return new PublishUploadViewHold(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishUploadViewHold) {
            PublishUploadViewHold viewHold = (PublishUploadViewHold) holder;
            UIUploadFile uploadPic = mPictures.get(position);

            // A progress outside 0..100 is not passed on, and the ring keeps the value it last
            // had; on a recycled row, a progress of -1 leaves the previous item's value showing.
            if (uploadPic.progress >= 0 && uploadPic.progress <= 100)
                viewHold.mProgress.setProgress(uploadPic.progress);
            Glide.with(mContext)
                    .load(uploadPic.path)
                    .asBitmap()
                    .centerCrop()
                    .into(viewHold.mUploadPicIcon);
            // An empty name clears the text on a recycled row.
            if (!TextUtils.isEmpty(uploadPic.name))
                viewHold.mUploadPicName.setText(uploadPic.name);
            else
                viewHold.mUploadPicName.setText("");
            // Every branch sets the indicator visibility, the ring visibility and the tip style,
            // so a recycled row keeps nothing from its earlier item; an item with both success and
            // failure flags set shows as succeeded.
            if (uploadPic.isUploadSuccess) {
                viewHold.mUploadPicIndicator.setVisibility(View.VISIBLE);
                viewHold.mUploadPicIndicator.setImageResource(R.drawable.fabu_liebiao);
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
     * The ring value is updated for any progress in range, even when isUploading is false; the
     * indicator and the tip change only while uploading. The caller passes the holder currently
     * shown for this position.
     */
    public void bindProgressViewHold(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishUploadViewHold) {
            PublishUploadViewHold viewHold = (PublishUploadViewHold) holder;
            UIUploadFile uploadPic = mPictures.get(position);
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
     * Switches the row to the success look only when isUploadSuccess is set and otherwise leaves
     * it untouched; it repeats the success branch of onBindViewHolder, so the two must be changed
     * together.
     */
    public void bindSuccessViewHold(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishUploadViewHold) {
            PublishUploadViewHold viewHold = (PublishUploadViewHold) holder;
            UIUploadFile uploadPic = mPictures.get(position);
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
     * Same shape as the success case, but it uses the failure icon and the Font3E tip style; when
     * isUploadFailed is not set, the holder is left as it was.
     */
    public void bindFailedViewHold(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PublishUploadViewHold) {
            PublishUploadViewHold viewHold = (PublishUploadViewHold) holder;
            UIUploadFile uploadPic = mPictures.get(position);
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
     * ButterKnife.bind fills these fields from the row content view; the bind methods only touch
     * them after the instanceof check.
     */
    public class PublishUploadViewHold extends RecyclerView.ViewHolder {

        @BindView(R.id.upload_pic_icon) SinaAspectRatioImageView mUploadPicIcon;
        @BindView(R.id.upload_pic_name) TextView mUploadPicName;
        @BindView(R.id.upload_pic_tip) TextView mUploadPicTip;
        @BindView(R.id.upload_pic_indicator) ImageView mUploadPicIndicator;
        @BindView(R.id.donut_progress) SinaDonutProgress mProgress;

        public PublishUploadViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

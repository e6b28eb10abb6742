/*
 * Binds author feed rows of several layouts (plain text, image text, image, three-photo, video,
 * video text, refresh) to the UIBaseFeed list inherited from BaseFeedAdapter. Each onBind method
 * casts the holder to its layout type, calls setFeedItemTitle for tags, time and click wiring,
 * calls resetFeedByType for title, source and status-specific fields, then loads pictures through
 * Glide. Row clicks go to the inherited item listener and rebind the row; the more icon goes to
 * OnFeedItemTitleClickedListener; the refresh row goes to the inherited refresh listener.
 */
package com.sina.sinamedia.ui.author.article.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.adapter.BaseFeedAdapter;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.bean.UIConstant;
import com.sina.sinamedia.ui.feed.ImageTextViewHold;
import com.sina.sinamedia.ui.feed.ImageViewHold;
import com.sina.sinamedia.ui.feed.PhotosViewHold;
import com.sina.sinamedia.ui.feed.PlainTextViewHold;
import com.sina.sinamedia.ui.feed.RefreshViewHold;
import com.sina.sinamedia.ui.feed.VideoTextViewHold;
import com.sina.sinamedia.ui.feed.VideoViewHold;
import com.sina.sinamedia.utils.other.DateUtils;

import java.util.List;

public class AuthorFeedAdapter extends BaseFeedAdapter implements View.OnClickListener {

    /**
     * Receives the feed behind a row's more icon; it is set through
     * setOnFeedItemTitleClickedListener and checked for null before each call.
     */
    @NonNull
    private OnFeedItemTitleClickedListener mTitleClickedListener;

    public AuthorFeedAdapter(Context context, List<UIBaseFeed> feeds) {
        super(context, feeds);
    }

    public void setOnFeedItemTitleClickedListener(OnFeedItemTitleClickedListener listener) {
        this.mTitleClickedListener = listener;
    }

    @Override
    protected void onBindPlainText(RecyclerView.ViewHolder holder, int position) {
        PlainTextViewHold viewHold = (PlainTextViewHold)holder;
        UIBaseFeed feed = mFeeds.get(position);

        setFeedItemTitle(viewHold,feed,position);
        resetFeedByType(viewHold,feed);

    }

    @Override
    protected void onBindImageText(RecyclerView.ViewHolder holder, int position) {
        ImageTextViewHold viewHold = (ImageTextViewHold)holder;
        UIBaseFeed feed = mFeeds.get(position);

        viewHold.mLL_bottom_container_1.setVisibility(View.VISIBLE);
        setFeedItemTitle(viewHold,feed,position);
        resetFeedByType(viewHold,feed);

        // false selects the smaller b1 placeholder, shown while loading and on error.
        loadImageView(viewHold,feed,false);
    }

    @Override
    protected void onBindImage(RecyclerView.ViewHolder holder, int position) {
        ImageViewHold viewHold = (ImageViewHold)holder;
        UIBaseFeed feed = mFeeds.get(position);

        setFeedItemTitle(viewHold,feed,position);
        resetFeedByType(viewHold,feed);

        loadImageView(viewHold,feed,true);
    }

    @Override
    protected void onBindPhotos(RecyclerView.ViewHolder holder, int position) {
        PhotosViewHold viewHold = (PhotosViewHold)holder;
        UIBaseFeed feed = mFeeds.get(position);

        setFeedItemTitle(viewHold,feed,position);
        resetFeedByType(viewHold,feed);

        // With a null pics list no image request is made; a list shorter than three loads an empty
        // address into the missing slots, so two pics fill mIvPic1 and mIvPic2 while mIvPic3 is
        // given "".
        if(feed.pics != null){
            String pic1 = "";
            if(feed.pics.size()>0){
                pic1 = feed.pics.get(0);
            }
            Glide.with(mContext).load(pic1).asBitmap().centerCrop().placeholder(R.drawable.common_picturedefault_b1logo_normal)
                    .error(R.drawable.common_picturedefault_b1logo_normal).into(viewHold.mIvPic1);

            String pic2 = "";
            if(feed.pics.size()>1){
                pic2 = feed.pics.get(1);
            }
            Glide.with(mContext).load(pic2).asBitmap().centerCrop().placeholder(R.drawable.common_picturedefault_b1logo_normal)
                    .error(R.drawable.common_picturedefault_b1logo_normal).into(viewHold.mIvPic2);

            String pic3 = "";
            if(feed.pics.size()>2){
                pic3 = feed.pics.get(2);
            }
            Glide.with(mContext).load(pic3).asBitmap().centerCrop().placeholder(R.drawable.common_picturedefault_b1logo_normal)
                    .error(R.drawable.common_picturedefault_b1logo_normal).into(viewHold.mIvPic3);
        }
    }

    @Override
    protected void onBindVideo(RecyclerView.ViewHolder holder, int position) {
        VideoViewHold viewHold = (VideoViewHold)holder;
        UIBaseFeed feed = mFeeds.get(position);

        setVideoDuration(viewHold.mTvVideoDur,feed);
        setFeedItemTitle(viewHold,feed,position);
        resetFeedByType(viewHold,feed);

        loadImageView(viewHold,feed,true);
    }

    @Override
    protected void onBindVideoText(RecyclerView.ViewHolder holder, int position) {
        VideoTextViewHold viewHold = (VideoTextViewHold)holder;
        UIBaseFeed feed = mFeeds.get(position);

        viewHold.mLL_bottom_container_2.setVisibility(View.VISIBLE);
        viewHold.mIvVideoCategory.setVisibility(View.VISIBLE);
        setFeedItemTitle(viewHold,feed,position);
        resetFeedByType(viewHold,feed);

        loadImageView(viewHold,feed,false);
    }

    @Override
    protected void onBindRefresh(RecyclerView.ViewHolder holder, int position) {
        RefreshViewHold viewHold = (RefreshViewHold)holder;
        // A new listener is attached on every bind; it reads mRefreshClickedListener at click
        // time, so a listener set later still receives the click.
        viewHold.mFeedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRefreshClickedListener != null) {
                    mRefreshClickedListener.onFeedItemRefreshClicked();
                }
            }
        });
    }

    /**
     * Handles clicks on whole rows, using the feed and position stored as tags by
     * setFeedItemTitle.
     */
    @Override
    public void onClick(View v) {
        if(mListener != null){
            mListener.onFeedItemClicked((UIBaseFeed) v.getTag(R.id.first_tag));
            // Rebinding the clicked row lets resetFeedByType re-read feed.isRead and recolour the
            // title; this happens only when mListener is set.
            notifyItemChanged((int)v.getTag(R.id.second_tag));
        }
    }

    /**
     * Every layout goes through here, since each holder type is a PlainTextViewHold; the row
     * stores its feed under first_tag and its position under second_tag for onClick.
     */
    private void setFeedItemTitle(PlainTextViewHold viewHold, UIBaseFeed feed, int position) {
        viewHold.mFeedItem.setTag(R.id.first_tag,feed);
        viewHold.mFeedItem.setTag(R.id.second_tag,position);
        viewHold.mFeedItem.setOnClickListener(this);

        viewHold.mFeedItemTitle.setVisibility(View.VISIBLE);
        viewHold.mTvTime.setText(feed.date);
        // The more icon carries the feed as its own plain tag, which its click listener casts back
        // to UIBaseFeed.
        viewHold.mIvMoreIcon.setTag(feed);
        viewHold.mIvMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTitleClickedListener != null) {
                    mTitleClickedListener.onFeedItemTitleClicked((UIBaseFeed) v.getTag());
                }
            }
        });
    }

    private void setVideoDuration(TextView textView,UIBaseFeed feed){
        // Scales duration by 1000 in long arithmetic (the L suffix) before formatting, so 90
        // becomes 90000.
        textView.setText(DateUtils.generatePlayTime(feed.duration * 1000L));
    }

    /**
     * Sets the text shared by every layout, then per-status extras chosen by authorFeedType.
     */
    private void resetFeedByType(PlainTextViewHold viewHold, UIBaseFeed feed){

        viewHold.mTvTitle.setText(feed.title);
        viewHold.mTv_source.setText(feed.itemTip);

        // Only passed articles show a comment count and the top marker; the other three statuses
        // hide the count. Any other type value throws, so every feed given to this adapter must
        // carry one of these four types.
        switch (feed.authorFeedType){
            case UIConstant.UIAuthorFeedType.PASSED_ARTICLE:
                viewHold.mTv_comments_num.setText(feed.comment);
                // mTop is set both ways because holders are recycled and may still show a marker
                // from a previous row.
                if (feed.isTop){
                    viewHold.mTop.setVisibility(View.VISIBLE);
                }else {
                    viewHold.mTop.setVisibility(View.GONE);
                }
                break;
            case UIConstant.UIAuthorFeedType.CHECKED_ARTICLE:
                viewHold.mTv_comments_num.setVisibility(View.GONE);
                break;
            case UIConstant.UIAuthorFeedType.DRAFTED_ARTICLE:
                viewHold.mTv_comments_num.setVisibility(View.GONE);
                break;
            case UIConstant.UIAuthorFeedType.REJECTED_ARTICLE:
                viewHold.mTv_comments_num.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalStateException("No Support Type");
        }

        //reset title textColor
        if (feed.isRead) {
            viewHold.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.font_6_day_normal));
        }else {
            viewHold.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.font_1_day_normal));
        }

    }
    /**
     * isLarge picks the a1 placeholder, otherwise b1; the same drawable serves for loading and for
     * error.
     */
    private void loadImageView(ImageViewHold viewHold, UIBaseFeed feed, boolean isLarge) {

        int resId;

        if(isLarge){
            resId = R.drawable.common_picturedefault_a1logo_normal;
        }else {
            resId = R.drawable.common_picturedefault_b1logo_normal;
        }
        Glide.with(mContext).load(feed.pic).asBitmap().centerCrop().placeholder(resId)
                .error(resId).into(viewHold.mIvPic);
    }

    /**
     * Callback for the more icon of a row, receiving that row's feed.
     */
    public interface OnFeedItemTitleClickedListener{
        void onFeedItemTitleClicked(UIBaseFeed feed);
    }

}

/*
 * Binds feed items to RecyclerView rows for the reader feed, with one overridden bind method per
 * row type. Every row except the refresh row goes through setCommonFeedItem, which stores the feed
 * and its position as tags on the row and makes this adapter the row's click listener. onClick
 * reads those tags back, reports the feed to mListener and rebinds the row. Glide loads the images
 * and shows a default picture while loading and on error: the large variant for single-image and
 * video rows, the small one for image-text and video-text rows.
 */
package com.sina.sinamedia.ui.reader.feed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.adapter.BaseFeedAdapter;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.feed.ImageTextViewHold;
import com.sina.sinamedia.ui.feed.ImageViewHold;
import com.sina.sinamedia.ui.feed.PhotosViewHold;
import com.sina.sinamedia.ui.feed.PlainTextViewHold;
import com.sina.sinamedia.ui.feed.RefreshViewHold;
import com.sina.sinamedia.ui.feed.VideoTextViewHold;
import com.sina.sinamedia.ui.feed.VideoViewHold;
import com.sina.sinamedia.utils.other.DateUtils;

import java.util.List;

public class ReaderFeedAdapter extends BaseFeedAdapter implements View.OnClickListener {

    public ReaderFeedAdapter(Context context, List<UIBaseFeed> feeds) {
        super(context, feeds);
    }

    @Override protected void onBindPlainText(RecyclerView.ViewHolder viewHolder, int position) {
        // Each bind casts the holder to its row's type, so a holder of another type would throw
        // ClassCastException.
        PlainTextViewHold plainTextViewHold = (PlainTextViewHold) viewHolder;

        UIBaseFeed feed = mFeeds.get(position);

        setCommonFeedItem(plainTextViewHold, feed, position);
    }

    @Override protected void onBindImageText(RecyclerView.ViewHolder viewHolder, int position) {
        ImageTextViewHold imageTextViewHold = (ImageTextViewHold) viewHolder;

        UIBaseFeed feed = mFeeds.get(position);

        // Set visible on every bind, so a recycled holder shows this container even if it was
        // hidden before.
        imageTextViewHold.mLL_bottom_container_1.setVisibility(View.VISIBLE);
        setCommonFeedItem(imageTextViewHold, feed, position);

        // false selects the small default picture; the image-only and video rows pass true
        // instead.
        loadImageView(imageTextViewHold, feed, false);
    }

    @Override protected void onBindImage(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHold imageTextViewHold = (ImageViewHold) viewHolder;

        UIBaseFeed feed = mFeeds.get(position);

        setCommonFeedItem(imageTextViewHold, feed, position);

        loadImageView(imageTextViewHold, feed, true);
    }

    @Override protected void onBindPhotos(RecyclerView.ViewHolder viewHolder, int position) {
        PhotosViewHold photosViewHold = (PhotosViewHold) viewHolder;

        UIBaseFeed feed = mFeeds.get(position);

        setCommonFeedItem(photosViewHold, feed, position);

        // When pics is null, none of the three image views is loaded.
        if (feed.pics != null) {
            // path is reset to "" before each slot so a short list never repeats an earlier URL.
            // With one picture, slots 2 and 3 load "" instead of the first URL.
            String path = "";
            if (feed.pics.size() > 0) {
                path = feed.pics.get(0);
            }
            Glide.with(mContext)
                    .load(path)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.common_picturedefault_b1logo_normal)
                    .error(R.drawable.common_picturedefault_b1logo_normal)
                    .into(photosViewHold.mIvPic1);

            path = "";

            if (feed.pics.size() > 1) {
                path = feed.pics.get(1);
            }
            Glide.with(mContext)
                    .load(path)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.common_picturedefault_b1logo_normal)
                    .error(R.drawable.common_picturedefault_b1logo_normal)
                    .into(photosViewHold.mIvPic2);

            path = "";

            if (feed.pics.size() > 2) {
                path = feed.pics.get(2);
            }
            Glide.with(mContext)
                    .load(path)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.common_picturedefault_b1logo_normal)
                    .error(R.drawable.common_picturedefault_b1logo_normal)
                    .into(photosViewHold.mIvPic3);
        }
    }

    @Override protected void onBindVideo(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHold videoViewHold = (VideoViewHold) viewHolder;

        UIBaseFeed feed = mFeeds.get(position);

        setVideoDuration(videoViewHold.mTvVideoDur, feed);

        setCommonFeedItem(videoViewHold, feed, position);

        loadImageView(videoViewHold, feed, true);
    }

    @Override protected void onBindVideoText(RecyclerView.ViewHolder viewHolder, int position) {
        VideoTextViewHold videoTextViewHold = (VideoTextViewHold) viewHolder;

        UIBaseFeed feed = mFeeds.get(position);

        // Both views are made visible on each bind, so a recycled holder never keeps them hidden.
        videoTextViewHold.mLL_bottom_container_2.setVisibility(View.VISIBLE);
        videoTextViewHold.mIvVideoCategory.setVisibility(View.VISIBLE);
        setCommonFeedItem(videoTextViewHold, feed, position);

        loadImageView(videoTextViewHold, feed, false);
    }

    @Override protected void onBindRefresh(RecyclerView.ViewHolder viewHolder, int position) {
        RefreshViewHold refreshViewHold = (RefreshViewHold) viewHolder;
        // A fresh listener is attached on each bind. It reads mRefreshClickedListener at click
        // time, so a listener set after binding still fires, and a null one makes the click do
        // nothing.
        refreshViewHold.mFeedItem.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mRefreshClickedListener != null) {
                    mRefreshClickedListener.onFeedItemRefreshClicked();
                }
            }
        });
    }

    /**
     * The holder parameter is PlainTextViewHold, so every holder passed here is a subtype of it.
     * The first tag holds the feed and the second holds its position at bind time; onClick reads
     * both back by the same ids.
     */
    private void setCommonFeedItem(PlainTextViewHold plainTextViewHold, UIBaseFeed feed,
            int position) {
        plainTextViewHold.mFeedItem.setTag(R.id.first_tag, feed);
        plainTextViewHold.mFeedItem.setTag(R.id.second_tag, position);
        plainTextViewHold.mFeedItem.setOnClickListener(this);

        plainTextViewHold.mTvTitle.setText(feed.title);

        plainTextViewHold.mTv_comments_num.setText(feed.comment);

        plainTextViewHold.mTv_source.setText(feed.name);

        // The color is set in both branches because a recycled row would otherwise keep the
        // previous item's title color.
        if (feed.isRead) {
            plainTextViewHold.mTvTitle.setTextColor(
                    mContext.getResources().getColor(R.color.font_6_day_normal));
        } else {
            plainTextViewHold.mTvTitle.setTextColor(
                    mContext.getResources().getColor(R.color.font_1_day_normal));
        }
    }

    private void setVideoDuration(TextView textView, UIBaseFeed feed) {
        // Multiplying by 1000L makes the product a long, so it can't overflow int. A duration of
        // 125 becomes 125000 before formatting.
        textView.setText(DateUtils.generatePlayTime(feed.duration * 1000L));
    }

    /**
     * Every row with a single picture shares ImageViewHold, so this loads mIvPic for image,
     * image-text, video and video-text rows alike.
     */
    private void loadImageView(ImageViewHold holder, UIBaseFeed feed, boolean isBigImg) {
        int picType;
        // isBigImg only changes the default picture shown while loading and on failure. The loaded
        // image is center-cropped in both cases.
        if (isBigImg) {
            picType = R.drawable.common_picturedefault_a1logo_normal;
        } else {
            picType = R.drawable.common_picturedefault_b1logo_normal;
        }
        Glide.with(mContext)
                .load(feed.pic)
                .asBitmap()
                .centerCrop()
                .placeholder(picType)
                .error(picType)
                .into(holder.mIvPic);
    }

    @Override public void onClick(View v) {
        // Does nothing, not even rebind, when mListener is unset. After reporting the feed, it
        // rebinds the row so setCommonFeedItem runs again and shows any change to the feed, such
        // as isRead for the title color.
        if (mListener != null) {
            mListener.onFeedItemClicked((UIBaseFeed) v.getTag(R.id.first_tag));
            // Unboxes the Integer stored by setCommonFeedItem. It is the position from this row's
            // last bind.
            int position = (int) v.getTag(R.id.second_tag);
            notifyItemChanged(position);
        }
    }
}

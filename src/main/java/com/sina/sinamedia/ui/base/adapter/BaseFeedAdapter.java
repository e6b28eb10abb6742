/*
 * Maps each feed item's feedType to a layout and holder class, then binds items through per-type
 * hooks that subclasses supply. onCreateViewHolder builds the holder for a type. onBindViewHolder
 * gives the item to plain-text holders and then calls the abstract hook that matches the item's
 * type. The list passed to the constructor is the only source of item count, type and data, and
 * getData hands out that same reference, so anyone who changes it must notify the adapter. Video
 * holders get a callback when they are recycled.
 */
package com.sina.sinamedia.ui.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.feed.FeedType;
import com.sina.sinamedia.ui.feed.ImageTextViewHold;
import com.sina.sinamedia.ui.feed.ImageViewHold;
import com.sina.sinamedia.ui.feed.PhotosViewHold;
import com.sina.sinamedia.ui.feed.PlainTextViewHold;
import com.sina.sinamedia.ui.feed.RefreshViewHold;
import com.sina.sinamedia.ui.feed.VideoTextViewHold;
import com.sina.sinamedia.ui.feed.VideoViewHold;

import java.util.List;

public abstract class BaseFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    protected Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so outside changes to that list show up here.
     */
    protected List<UIBaseFeed> mFeeds;
    protected LayoutInflater mInflater;

    /**
     * Assigned only through setOnFeedItemClickedListener, and reserved for subclasses to fire.
     */
    @NonNull
    protected OnFeedItemClickedListener mListener;
    @NonNull
    protected OnFeedItemRefreshClickedListener mRefreshClickedListener;

    public BaseFeedAdapter(Context context, List<UIBaseFeed> feeds)
    {
        mContext = context;
        mFeeds = feeds;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnFeedItemClickedListener(OnFeedItemClickedListener listener)
    {
        mListener = listener;
    }

    public void setOnFeedItemRefreshClickedListener(OnFeedItemRefreshClickedListener listener)
    {
        mRefreshClickedListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        // A viewType outside the seven FeedType constants throws, so every item's feedType must be
        // one of them. IMAGE_TEXT_FEED and VIDEO_TEXT_FEED inflate the same single-picture layout
        // but use different holder classes. The refresh holder is the only one built without a
        // Context.
        switch (viewType)
        {
            case FeedType.PLAIN_TEXT_FEED:
                viewHolder = new PlainTextViewHold(mInflater.inflate(R.layout.vw_feeditem_nopic, parent, false), mContext);
                break;
            case FeedType.IMAGE_TEXT_FEED:
                viewHolder = new ImageTextViewHold(mInflater.inflate(R.layout.vw_feeditem_singlepic, parent, false), mContext);
                break;
            case FeedType.IMAGE_FEED:
                viewHolder = new ImageViewHold(mInflater.inflate(R.layout.vw_feeditem_bigpic, parent, false), mContext);
                break;
            case FeedType.PHOTOS_FEED:
                viewHolder = new PhotosViewHold(mInflater.inflate(R.layout.vw_feeditem_threepic, parent, false), mContext);
                break;
            case FeedType.VIDEO_FEED:
                viewHolder = new VideoViewHold(mInflater.inflate(R.layout.vw_feeditem_video, parent, false), mContext);
                break;
            case FeedType.VIDEO_TEXT_FEED:
                viewHolder = new VideoTextViewHold(mInflater.inflate(R.layout.vw_feeditem_singlepic, parent, false), mContext);
                break;
            case FeedType.REFRESH_FEED:
                viewHolder = new RefreshViewHold(mInflater.inflate(R.layout.vw_feeditem_refresh, parent, false));
                break;
            default:
                throw new IllegalStateException("No Match Feed Type");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Only a holder that is a PlainTextViewHold, by its own class or a subclass, gets setData
        // here. Every other holder must receive its data inside its own bind hook.
        if(holder instanceof PlainTextViewHold)
        {
            PlainTextViewHold baseHold = ((PlainTextViewHold)holder);
            baseHold.setData(mFeeds.get(position), position);
        }

        // Calls getItemViewType again, so the hook always matches the type used when the holder
        // was created.
        switch (getItemViewType(position))
        {
            case FeedType.PLAIN_TEXT_FEED:
                onBindPlainText(holder, position);
                break;
            case FeedType.IMAGE_TEXT_FEED:
                onBindImageText(holder, position);
                break;
            case FeedType.IMAGE_FEED:
                onBindImage(holder, position);
                break;
            case FeedType.PHOTOS_FEED:
                onBindPhotos(holder, position);
                break;
            case FeedType.VIDEO_FEED:
                onBindVideo(holder, position);
                break;
            case FeedType.VIDEO_TEXT_FEED:
                onBindVideoText(holder, position);
                break;
            case FeedType.REFRESH_FEED:
                onBindRefresh(holder, position);
                break;
            default:
                throw new IllegalStateException("No Match Feed Type");
        }
    }

    protected abstract void onBindPlainText(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindImageText(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindImage(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindPhotos(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindVideo(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindVideoText(RecyclerView.ViewHolder holder, int position);

    protected abstract void onBindRefresh(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount()
    {
        return mFeeds.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The item's feedType field serves directly as the RecyclerView view type.
        return mFeeds.get(position).feedType;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        // Only video holders get notified on recycle, so they can react when their view is reused.
        if(holder instanceof VideoViewHold)
        {
            ((VideoViewHold)holder).onViewRecycled();
        }
    }

    public List<UIBaseFeed> getData()
    {
        return mFeeds;
    }

    /**
     * Called with the item that was tapped.
     */
    public interface OnFeedItemClickedListener
    {
        void onFeedItemClicked(UIBaseFeed baseFeed);
    }

    /**
     * Has no arguments and is fired by the refresh-hint item.
     */
    public interface OnFeedItemRefreshClickedListener
    {
        void onFeedItemRefreshClicked();
    }
}

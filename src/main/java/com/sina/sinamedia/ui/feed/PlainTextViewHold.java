/*
 * Base RecyclerView holder for feed items. It binds the shared container, title, time, more-icon,
 * comment count and source views. setData stores the feed item and adapter position for subclasses
 * to read. autoMutePlay does nothing here and is overridden by the video holder.
 */
package com.sina.sinamedia.ui.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIBaseFeed;

public class PlainTextViewHold extends RecyclerView.ViewHolder {
    @BindView(R.id.feed_item)
    public ViewGroup mFeedItem;
    @BindView(R.id.feed_item_title)
    public ViewGroup mFeedItemTitle;
    @BindView(R.id.iv_top)
    public TextView mTop;
    @BindView(R.id.tv_time)
    public TextView mTvTime;
    @BindView(R.id.iv_more_icon)
    public ViewGroup mIvMoreIcon;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_comments_num)
    public TextView mTv_comments_num;
    @BindView(R.id.tv_source)
    public TextView mTv_source;
    /**
     * Null until setData is called. VideoViewHold builds its video info from it, so setData must
     * come before any playback call.
     */
    protected UIBaseFeed mFeed;
    protected int mPosition;
    protected Context mContext;

    public PlainTextViewHold(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
    }

    public void setData(UIBaseFeed feed, int position) {
        mFeed = feed;
        mPosition = position;
    }

    public UIBaseFeed getData(){
        return mFeed;
    }

    /**
     * No-op default; subclasses may override it.
     */
    public synchronized void autoMutePlay(long startMsec) {
    }
}

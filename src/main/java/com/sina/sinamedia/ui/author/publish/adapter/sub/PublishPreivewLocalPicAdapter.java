/*
 * Pages through a media cursor without copying it: each page is a fitted ImageView into which
 * Glide loads the value PublishCursorHelper.getData gives for the row and the loader type. Every
 * page shares the adapter as its click listener, which forwards taps without saying which page was
 * hit. The adapter never closes the cursor.
 */
package com.sina.sinamedia.ui.author.publish.adapter.sub;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.ui.author.publish.PublishCursorHelper;

/**
 * One page per row of a media cursor: the image, or a video's first frame. A tap on a page is
 * reported to the listener.
 */
public class PublishPreivewLocalPicAdapter extends PagerAdapter implements View.OnClickListener {

    private final Context mContext;
    private final Cursor mCursor;
    private final int mLoaderType;
    private final OnPagerClickedListener mListener;

    public PublishPreivewLocalPicAdapter(Context context, Cursor cursor, int loaderType, OnPagerClickedListener listener) {
        mContext = context;
        mCursor = cursor;
        mLoaderType = loaderType;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null or closed cursor yields no pages, so closing it and notifying the adapter empties
        // the pager.
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the row cannot be reached, the page stays blank instead of failing.
        if (mCursor.moveToPosition(position)) {
            Glide.with(mContext).load(PublishCursorHelper.getData(mLoaderType, mCursor)).into(imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys: the ImageView that instantiateItem returns.
        return view == object;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onPagerClicked();
        }
    }

    public interface OnPagerClickedListener {
        void onPagerClicked();
    }
}

/*
 * Backs a ViewPager with one full-size ImageView per UIPreviewPic. instantiateItem builds each
 * page when the pager asks for it, and destroyItem removes it again. Glide loads the picture's
 * path as an animated GIF when isGif is set and as a still bitmap otherwise. Every page uses this
 * adapter as its click listener, so a tap on any page reaches OnPagerClickedListener without
 * saying which page was tapped.
 */
package com.sina.sinamedia.ui.author.publish.adapter.sub;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.ui.bean.UIPreviewPic;

import java.util.List;

/**
 * One page per preview picture, local or on the net; a GIF plays. A tap on a page is reported to
 * the listener.
 */
public class PublishPreviewCloudPicAdapter extends PagerAdapter implements View.OnClickListener {

    private final Context mContext;
    /**
     * The list is kept as passed in. Pages follow its order and size, and a null list gives zero
     * pages.
     */
    private final List<UIPreviewPic> mPics;
    private final OnPagerClickedListener mListener;

    public PublishPreviewCloudPicAdapter(Context context, List<UIPreviewPic> pics, OnPagerClickedListener listener) {
        mContext = context;
        mPics = pics;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mPics == null ? 0 : mPics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pager passes a position from 0 to getCount() - 1, so the lookup relies on the list
        // size matching the count the pager last saw.
        UIPreviewPic pic = mPics.get(position);
        if (pic.isGif) {
            Glide.with(mContext).load(pic.path).asGif().into(imageView);
        } else {
            Glide.with(mContext).load(pic.path).asBitmap().into(imageView);
        }
        // The ImageView itself is the page key. isViewFromObject therefore compares by identity,
        // and destroyItem casts the key back to a View to remove it.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, taps on pages do nothing.
        if (mListener != null) {
            mListener.onPagerClicked();
        }
    }

    public interface OnPagerClickedListener {
        void onPagerClicked();
    }
}

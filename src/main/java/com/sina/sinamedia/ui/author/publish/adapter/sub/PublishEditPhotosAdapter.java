/*
 * Pages a shared list of UIPublishPic through a ViewPager, creating one fitted ImageView per live
 * page and letting Glide load its showPath; destroyed pages are simply removed from the container.
 */
package com.sina.sinamedia.ui.author.publish.adapter.sub;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.ui.bean.UIPublishPic;

import java.util.List;

/**
 * One page per photo being edited. Pages are rebuilt on notifyDataSetChanged, so deleting or adding
 * photos in the shared list shows at once.
 */
public class PublishEditPhotosAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<UIPublishPic> mPics;

    public PublishEditPhotosAdapter(Context context, List<UIPublishPic> pics) {
        mContext = context;
        mPics = pics;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mPics == null ? 0 : mPics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext).load(mPics.get(position).showPath).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, as instantiateItem returns it.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Because no page is ever reported as unchanged, each notifyDataSetChanged destroys and
        // re-creates every live page, reloading its image through Glide.
        return POSITION_NONE;
    }
}

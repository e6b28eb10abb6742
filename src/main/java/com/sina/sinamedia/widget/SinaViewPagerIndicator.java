/*
 * A bottom tab bar bound to a ViewPager whose adapter must implement IViewPagerIndicatorAdapter.
 * It builds one icon-and-text item per indicator, and in author mode puts a publish button, which
 * is not a page, in the middle slot. The selected tab is shown with the selected state of
 * TextViews kept in mItems, keyed by page index. Both swipes and taps end in onPageSelected, which
 * moves the selection and notifies OnPageChangedListener. Red points are looked up by the same
 * page index in mRedPoints.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.main.adapter.IViewPagerIndicatorAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SinaViewPagerIndicator extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @NonNull private ViewPager mViewPager;
    @NonNull private LinearLayout mItemLayout;
    @NonNull private Context mContext;
    @NonNull private LayoutInflater mInflater;

    /**
     * Keys are adapter page indices, not child positions; in author mode, children after the
     * centre slot sit one position higher than their page index.
     */
    @NonNull private HashMap<Integer, View> mItems = new HashMap<>();
    @NonNull private HashMap<Integer, View> mRedPoints = new HashMap<>();


    @Nullable private OnPublishClickedListener mPublishListener;
    @Nullable private OnPageChangedListener mPageChangedListener;
    private boolean mIsAuthor;

    /**
     * 底部切换按钮的点击监听
     */
    public interface OnPageChangedListener {
        void onPageChanged(int page);
    }

    /**
     * 中间发布按钮的点击监听
     */
    public interface OnPublishClickedListener {
        void onPublishClicked();
    }

    public SinaViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SinaViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinaViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        mItemLayout = new LinearLayout(context);
        mItemLayout.setLayoutParams(params);
        // The padding is 10 raw pixels, not dp.
        mItemLayout.setPadding(0, 10, 0, 10);

        addView(mItemLayout);
    }

    /**
     * 绑定viewpager
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        // Rebinding removes the old item views; the rebuild overwrites map entries for each index
        // it creates.
        if(mViewPager != null){
            mItemLayout.removeAllViews();
        }

        mViewPager = viewPager;
        // setOnPageChangeListener replaces any listener set earlier through this same method on
        // the pager.
        mViewPager.setOnPageChangeListener(this);
        addItems();
        // The pager's current item must be below the indicator count, since get returns null for
        // an index with no entry.
        mItems.get(mViewPager.getCurrentItem()).setSelected(true);
    }

    /**
     * 添加底部菜单item
     */
    private void addItems() {

        if(!(mViewPager.getAdapter() instanceof IViewPagerIndicatorAdapter)) {
            throw new IllegalStateException("ViewPage adapter not implemented IViewPagerIndicatorAdapter");
        }

        IViewPagerIndicatorAdapter indicatorAdapter = (IViewPagerIndicatorAdapter) mViewPager.getAdapter();
        mIsAuthor = indicatorAdapter.isAuthor();

        if(mIsAuthor) {
            addAuthorItems(indicatorAdapter);
        } else {
            addReaderItems(indicatorAdapter);
        }
    }

    /**
     * 添加作者页pagerItem
     * @param adapter
     */
    private void addAuthorItems(IViewPagerIndicatorAdapter adapter) {
        // The count includes the publish slot. With 4 indicators the count is 5 and the centre is
        // 2: slots 0 and 1 are pages 0 and 1, slot 2 is publish, and slots 3 and 4 are pages 2 and
        // 3. Three indicators give 4 slots and throw.
        int count = adapter.getIndicatorCount() + 1;
        if(count % 2 == 0) throw new IllegalStateException("Count must be odd");

        int centerNum = count / 2;
        for(int i = 0; i < count; i++) {
            if (i == centerNum) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.tab_author_public_selector);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The publish button only calls the listener; it never changes the page or
                        // the selection.
                        if (mPublishListener != null) mPublishListener.onPublishClicked();
                    }
                });
                LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                params.gravity = Gravity.CENTER_VERTICAL;

                mItemLayout.addView(imageView, params);
            } else {
                // Slots after the centre shift down by one so that page indices stay contiguous.
                int index = i;
                if (i > centerNum) {
                    index = i - 1;
                }

                View view = mInflater.inflate(R.layout.vw_page_indicator_item, null);
                TextView textView = (TextView) view.findViewById(R.id.tab_item);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(adapter.getDrawable(index)), null, null);
                textView.setText(adapter.getIndicatorText(index));
                textView.setTag(index);
                textView.setOnClickListener(this);

                View clickArea = view.findViewById(R.id.tab_item_area);
                // The click area stores both the page index and its TextView, so onClick can
                // handle a tap on either view.
                clickArea.setTag(R.id.first_tag, index);
                clickArea.setTag(R.id.second_tag, textView);
                clickArea.setOnClickListener(this);

                mItemLayout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));

                mItems.put(index, textView);
                mRedPoints.put(index, view.findViewById(R.id.item_red_point));
            }
        }
    }

    /**
     * 添加读者页pagerItem
     * @param adapter
     */
    private void addReaderItems(IViewPagerIndicatorAdapter adapter) {
        for(int i = 0; i < adapter.getIndicatorCount(); i++) {
            View view = mInflater.inflate(R.layout.vw_page_indicator_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_item);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(adapter.getDrawable(i)), null, null);
            textView.setText(adapter.getIndicatorText(i));
            textView.setTag(i);
            textView.setOnClickListener(this);

            View clickArea = view.findViewById(R.id.tab_item_area);
            clickArea.setTag(R.id.first_tag, i);
            clickArea.setTag(R.id.second_tag, textView);
            clickArea.setOnClickListener(this);

            mItemLayout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            mItems.put(i, textView);
            mRedPoints.put(i, view.findViewById(R.id.item_red_point));
        }
    }

    /**
     * 设置发布按钮的点击监听
     * @param clickListener
     */
    public void setPublishClickListener(OnPublishClickedListener clickListener) {
        mPublishListener = clickListener;
    }

    /**
     * 设置按钮切换的监听
     * @param pageChangedListener
     */
    public void setPageChangedListener(OnPageChangedListener pageChangedListener) {
        mPageChangedListener = pageChangedListener;
    }

    /**
     * 重置选择状态
     */
    private void resetSelectStatus() {
        // Clears the selected state on every tab before one is selected again.
        Iterator<Map.Entry<Integer, View>> iterator = mItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, View> entry = iterator.next();
            ((TextView) entry.getValue()).setSelected(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        resetSelectStatus();
        // The position must have an item in mItems; the listener is called after the new tab is
        // marked.
        mItems.get(position).setSelected(true);

        if (mPageChangedListener != null) {
            mPageChangedListener.onPageChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View view) {
        // A tap marks its tab at once; setCurrentItem then triggers onPageSelected when the page
        // actually changes, and that is where the listener is notified.
        resetSelectStatus();
        switch (view.getId()) {
            case R.id.tab_item_area:
                TextView textView = (TextView) view.getTag(R.id.second_tag);
                textView.setSelected(true);
                int pos = (int) view.getTag(R.id.first_tag);
                mViewPager.setCurrentItem(pos);

                if (mPageChangedListener != null) {
                }
                break;
            // The TextView's own tag holds the page index, the same value the click area keeps
            // under first_tag.
            case R.id.tab_item:
                if (view instanceof TextView) {
                    textView = (TextView) view;
                    textView.setSelected(true);
                    pos = (int) textView.getTag();
                    mViewPager.setCurrentItem(pos);

                    if (mPageChangedListener != null) {
                    }
                }
                break;
        }
    }

    /**
     * 作者页控制item红点显示
     * @param position  item位置
     * @param isShow    是否显示
     */
    public void isShowRedPoint(int position, boolean isShow) {
        // The position is the page index used as the key in mRedPoints, not the child slot in the
        // bar.
        if(isShow) {
            mRedPoints.get(position).setVisibility(VISIBLE);
        } else {
            mRedPoints.get(position).setVisibility(GONE);
        }
    }

    public IViewPagerIndicatorAdapter getAdapter() {
        // Returns null when the pager's adapter does not implement IViewPagerIndicatorAdapter.
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter instanceof IViewPagerIndicatorAdapter) {
            return (IViewPagerIndicatorAdapter) adapter;
        } else {
            return null;
        }
    }

}

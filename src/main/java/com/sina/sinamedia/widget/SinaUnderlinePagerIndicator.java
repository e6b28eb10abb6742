/*
 * Draws a row of equal-width tabs with a sliding underline that follows a ViewPager as it scrolls.
 * setViewPager registers this view as a page listener and builds one tab per entry of the adapter,
 * which must implement IUnderlineIndicatorAdapter. Each onPageScrolled call turns the pixel offset
 * into a fractional position, then moves and stretches the line and blends the colours of the two
 * tabs involved. If the tabs have not been laid out yet, the position is stored and retried after
 * the next pre-draw plus a 50 ms delay. Tapping a tab sets the pager's item by the index stored in
 * the tab's tag.
 */
package com.sina.sinamedia.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.author.article.adapter.IUnderlineIndicatorAdapter;
import com.sina.sinamedia.utils.view.DensityUtils;

/**
 * 实现方式：
 * 外框：M1 createItemViewFromXml
 * 中心位置 ：M2 animateToSpecifiedPositon
 * 文字颜色：M3 animateItem
 * 指示线： M4 animateLine
 *
 * 使用方式
 * 1. 在使用布局中，添加该view, 例如：
 *      <com.sina.sinamedia.widget.SinaUnderlinePagerIndicator
 *      android:id="@+id/tab_recommend"
 *      android:layout_width="match_parent"
 *      android:layout_height="40dp"/>
 *
 *      2. 添加点击跳转、滑动监听：
 *        mTabUnderline = (SinaUnderlinePagerIndicator) findViewById(R.id.tab_recommend);
 *        mViewPager.setOnPageChangeListener(mTabUnderline);
 *        mTabUnderline.setViewPager(mViewPager);
 *
 */
public class SinaUnderlinePagerIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private LinearLayout mChannelsLayout;
    private View mSelectedLineView;
    /**
     * Tab view of the page chosen last by a tap or by onPageSelected; a second tap on it is
     * ignored.
     */
    private View mCurrentChannel;
    /**
     * -1 means no position is stored, and onLayoutFinish then does nothing; notifyDataSetChanged
     * resets it to -1 after rebuilding.
     */
    private int mCurrentPosition = -1;
    /**
     * True while a deferred layout retry is pending, so at most one pre-draw listener is
     * registered at a time.
     */
    private boolean mWaitLayout;
    private ViewPager mViewPager;

    public SinaUnderlinePagerIndicator(Context context) {
        this(context, null);
    }

    public SinaUnderlinePagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinaUnderlinePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With this view as root, the layout is attached to this FrameLayout and the returned view
        // is this frame, so the lookups below search its children.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.tab_underline, this);
        mChannelsLayout = (LinearLayout) rootView.findViewById(R.id.tab_underline_item_container);
        mSelectedLineView = rootView.findViewById(R.id.tab_underline_selected_line);
    }

    /**
     * 设置ViewPager
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        if (mViewPager != null) {
            // The adapter must already be set on the pager: notifyDataSetChanged throws when it
            // does not implement IUnderlineIndicatorAdapter.
            mViewPager.addOnPageChangeListener(this);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新下划线数据
     */
    private void notifyDataSetChanged() {
        if (!(mViewPager.getAdapter() instanceof IUnderlineIndicatorAdapter)) {
            throw new IllegalStateException("ViewPage adapter not implemented IUnderlineIndicatorAdapter");
        }

        // Old tabs are removed first, so calling this again rebuilds the row instead of appending
        // duplicates.
        mChannelsLayout.removeAllViews();
        IUnderlineIndicatorAdapter indicatorAdapter = (IUnderlineIndicatorAdapter) mViewPager.getAdapter();
        if (indicatorAdapter != null) {
            int count = indicatorAdapter.getIndicatorCount();
            for (int i = 0; i < count; i++) {
                String text = indicatorAdapter.getIndicatorText(i);
                View view = createItemViewFromXml(text, i);
                if (view != null) {
                    // Width 0 with weight 1 gives every tab the same share of the row's width.
                    mChannelsLayout.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                }
            }
            mCurrentPosition = -1;
            requestLayout();
        }
    }

    /**
     * M1 使用xml创建item
     * @param text
     * @param index
     * @return
     */
    private View createItemViewFromXml(String text, int index) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_underline_item, null);
        view.setOnClickListener(mOnClickListener);
        // The tag carries the page index that onClickChannel passes to setCurrentItem.
        view.setTag(index);

        TextView textView = (TextView) view.findViewById(R.id.nav_text);
        if (textView != null) {
            textView.setText(text);
        }

        return view;
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener sits on each item's root view, so a click acts only when that root has
            // the nav_container id in the item layout.
            switch (v.getId()) {
                case R.id.nav_container:
                    onClickChannel(v);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击事件
     * @param v
     */
    private void onClickChannel(View v) {
        if (v == mCurrentChannel || v.getTag() == null || !(v.getTag() instanceof Integer)) {
            return;
        }

        if (mViewPager != null) {
            // setCurrentItem makes the pager send scroll callbacks, and those move the underline;
            // this method does not animate anything itself.
            mCurrentPosition = (int) v.getTag();
            mViewPager.setCurrentItem(mCurrentPosition);
            mCurrentChannel = mChannelsLayout.getChildAt(mCurrentPosition);
        }
    }


    /**
     * M2 将选中值移动到指定位置
     * @param position 当前选择值在adapter 中的位置
     */
    private void animateToSpecifiedPositon(float position) {
        if (position < 0 || position >= mChannelsLayout.getChildCount()) {
            return;
        }

        View v = mChannelsLayout.getChildAt((int) position);
        // X and width both 0 are taken to mean the tab has not been laid out; the whole-number
        // position is stored and applied once layout is done.
        if (v.getX() == 0 && v.getWidth() == 0) {
            // view 还未layout 完成，等待view layout完成后自动会调用一次
            mCurrentPosition = (int) position;
            mCurrentChannel = mChannelsLayout.getChildAt(mCurrentPosition);
            waitLayoutFinish();
        } else {
            animateLine(position);
            animateItem(position);
        }
    }

    /**
     * 等待layout完成
     */
    synchronized private void waitLayoutFinish() {
        // mWaitLayout is cleared only inside the delayed runnable, so calls made while a retry is
        // pending are dropped.
        if (mWaitLayout) {
            return;
        }

        mWaitLayout = true;
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener makes it fire once; returning false skips this
                        // frame, and the retry runs 50 ms later.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWaitLayout = false;
                                onLayoutFinish();
                            }
                        }, 50);
                        return false;
                    }
                });
    }


    /**
     * 将选中值移动到指定位置
     */
    private void onLayoutFinish() {
        // Retries with the stored whole position; if the tab still has no size,
        // animateToSpecifiedPositon defers again.
        if (mCurrentPosition != -1) {
            animateToSpecifiedPositon(mCurrentPosition);
        }
    }

    /**
     * M3 处理文字颜色变化
     */
    private void animateItem(float position) {
        int basePosition = (int) position;
        int nextPosition = basePosition + 1;
        // Example: position 2.3 gives base tab 2, next tab 3 and percent 0.3, so tab 2 is 30% of
        // the way from the selected colour to normal and tab 3 is 30% of the way to selected.
        float percent = position % 1;

        int textColorNormal = getResources().getColor(R.color.tab_underline_text_normal);
        int textColorSelected = getResources().getColor(R.color.tab_underline_text_selected);

        // 处理左边的顶头item文字变化，颜色由textColorSelected -> textColorNormal
        View baseView = mChannelsLayout.getChildAt(basePosition);
        if (baseView != null) {
            TextView baseTv = (TextView) baseView.findViewById(R.id.nav_text);
            if (baseTv != null) {
                ArgbEvaluator dayColorEvaluator = new ArgbEvaluator();
                int bColor = (int) dayColorEvaluator.evaluate(percent, textColorSelected, textColorNormal);
                baseTv.setTextColor(bColor);
            }
        }
        // 处理右边的顶头item文字变化，颜色由textColorNormal -> textColorSelected
        View nextView = mChannelsLayout.getChildAt(nextPosition);
        if (nextView != null) {
            TextView nextTv = (TextView) nextView.findViewById(R.id.nav_text);
            if (nextTv != null) {
                ArgbEvaluator nightColorEvaluator = new ArgbEvaluator();
                int nColor = (int) nightColorEvaluator.evaluate(percent, textColorNormal, textColorSelected);
                nextTv.setTextColor(nColor);
            }
        }

        // 处理其他item颜色变化
        if (percent == 0) {
            for (int i = 0; i < mChannelsLayout.getChildCount(); i++) {
                final View item = mChannelsLayout.getChildAt(i);
                if (item != nextView && item != baseView) {
                    TextView tv = (TextView) item.findViewById(R.id.nav_text);
                    if (tv != null) {
                        tv.setTextColor(textColorNormal);
                    }
                }
            }
        }
    }

    /**
     * M4 处理下划线移动
     * @param position
     */
    private void animateLine(float position) {
        if (position < 0 || position >= mChannelsLayout.getChildCount()) {
            return;
        }

        // 下划线宽度为10dp
        final int lineWidth = DensityUtils.dip2px(10);

        int basePosition = (int) position;
        float percent = position % 1;
        int nextPosition = basePosition + 1;

        View baseView = mChannelsLayout.getChildAt(basePosition);
        float baseViewWidth = baseView.getWidth();
        // Centres the line in its tab: a tab at x 0 with width 200 and a 30 px line gives
        // baseStart 85 and baseEnd 115.
        float baseStart = baseView.getX() + (baseViewWidth - lineWidth) / 2;
        float baseEnd = baseStart + lineWidth;

        float lineStartX = baseStart;
        float lineEndX = baseEnd;
        // At percent 0, or on the last tab, the line simply sits under the base tab.
        if (percent != 0 && nextPosition < mChannelsLayout.getChildCount()) {
            View nextView = mChannelsLayout.getChildAt(nextPosition);
            float nextViewWidth = nextView.getWidth();
            float nextStart = nextView.getX() + (nextViewWidth - lineWidth) / 2;

            // In the first half the end runs across the gap and the start moves one line width,
            // and the second half finishes the move. With the next tab at 200 (nextStart 285, gap
            // 170): at 0.25 the line spans 100 to 200, at 0.5 it spans 115 to 285, and at 1 it
            // spans 285 to 315.
            lineStartX = baseStart + lineWidth / 0.5f * Math.min(percent, 0.5f)
                    + (nextStart - baseEnd)
                    / 0.5f * Math.max(percent - 0.5f, 0);
            lineEndX = baseEnd + (nextStart - baseEnd) / 0.5f
                    * Math.min(percent, 0.5f)
                    + lineWidth / 0.5f
                    * Math.max(percent - 0.5f, 0);
        }

        // Width is changed through the layout params and only takes effect after requestLayout;
        // setX places the left edge.
        mSelectedLineView.getLayoutParams().width = (int) (lineEndX - lineStartX);
        mSelectedLineView.setX(lineStartX);
        mSelectedLineView.requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mViewPager != null) {
            // Converts pixels to a fraction of the page: position 1 with a 540 px offset on a 1080
            // px pager gives 1.5.
            animateToSpecifiedPositon(position + positionOffsetPixels * 1.0f / mViewPager.getWidth());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only records the selection; the underline and colours are moved by onPageScrolled.
        mCurrentPosition = position;
        mCurrentChannel = mChannelsLayout.getChildAt(mCurrentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

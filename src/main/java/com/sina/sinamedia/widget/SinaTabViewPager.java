/*
 * A FrameLayout that inflates an underline indicator and a SinaViewPager, binds them, and links
 * them when an adapter is set. The adapter type joins FragmentPagerAdapter with
 * IUnderlineIndicatorAdapter, so one object supplies both the pages and what the indicator needs.
 * setAdapter must be called before the pager shows any content.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.author.article.adapter.IUnderlineIndicatorAdapter;

public class SinaTabViewPager extends FrameLayout
{
    @BindView(R.id.v_navigator)
    SinaUnderlinePagerIndicator mNavigator;

    @BindView(R.id.vp_content)
    SinaViewPager mViewPager;

    private SinaTabViewPagerAdapter mAdapter;

    public SinaTabViewPager(Context context)
    {
        super(context);
        init();
    }

    public SinaTabViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.vw_sinatab_viewpager, this);
        // Both target and source are this view, because the layout was inflated into it.
        ButterKnife.bind(this, this);
    }

    public void setAdapter(SinaTabViewPagerAdapter adapter)
    {
        mAdapter = adapter;
        // The pager gets its adapter before it is handed to the indicator, so the indicator
        // receives a pager that already has one.
        mViewPager.setAdapter(mAdapter);
        mNavigator.setViewPager(mViewPager);
    }

    /**
     * Abstract: subclasses supply the FragmentPagerAdapter page methods along with the
     * IUnderlineIndicatorAdapter methods.
     */
    public abstract static class SinaTabViewPagerAdapter extends FragmentPagerAdapter implements IUnderlineIndicatorAdapter
    {
        public SinaTabViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
    }
}

/*
 * Supplies a view pager with four fixed article-status pages and, through
 * IUnderlineIndicatorAdapter, the matching tab labels. Fragments and labels are built once in the
 * constructor into two parallel lists, so index i of each list must describe the same page, in the
 * order passed, checked, drafted, rejected.
 */
package com.sina.sinamedia.ui.author.article.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.author.article.fragment.ArticleCheckedFragment;
import com.sina.sinamedia.ui.author.article.fragment.ArticleDraftedFragment;
import com.sina.sinamedia.ui.author.article.fragment.ArticlePassedFragment;
import com.sina.sinamedia.ui.author.article.fragment.ArticleRejectedFragment;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AuthorArticlePagerAdapter extends FragmentPagerAdapter implements IUnderlineIndicatorAdapter {

    /**
     * Page fragments held for the adapter's lifetime; getItem hands back these same instances
     * rather than creating new ones.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Tab labels read from string resources; their order must mirror mFragments.
     */
    private List<String> mIndicators = new ArrayList<>();
    private Context mContext;


    public AuthorArticlePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        initFragments();
        initIndicators();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public String getIndicatorText(int position) {
        return mIndicators.get(position);
    }

    @Override
    public int getIndicatorCount() {
        // Bounded by mIndicators, not mFragments; the two sizes agree only because both init
        // methods add four entries.
        return mIndicators.size();
    }

    private void initFragments(){
        mFragments.add(ArticlePassedFragment.newInstance());
        mFragments.add(ArticleCheckedFragment.newInstance());
        mFragments.add(ArticleDraftedFragment.newInstance());
        mFragments.add(ArticleRejectedFragment.newInstance());
    }

    private void initIndicators(){
        mIndicators.add(mContext.getString(R.string.article_passed));
        mIndicators.add(mContext.getString(R.string.article_checked));
        mIndicators.add(mContext.getString(R.string.article_drafted));
        mIndicators.add(mContext.getString(R.string.article_rejected));
    }

}

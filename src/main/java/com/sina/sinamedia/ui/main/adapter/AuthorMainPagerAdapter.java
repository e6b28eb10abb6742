/*
 * Builds the four pages of the author home screen, plus the tab labels and icons that go with
 * them. A ViewPager reads the pages through the FragmentStatePagerAdapter methods and the tabs
 * through IViewPagerIndicatorAdapter. The constructor fills two parallel lists in the same order,
 * so page i belongs to tab i, and clearFragments empties both together. Only the second page is a
 * web view, and its URL is chosen once, when the adapter is built.
 */
package com.sina.sinamedia.ui.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.data.sp.H5ModulesOnlineSp;
import com.sina.sinamedia.data.sp.H5ModulesSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.hybrid.ui.HybridWebViewFragment;
import com.sina.sinamedia.ui.author.article.fragment.AuthorArticleFragment;
import com.sina.sinamedia.ui.author.message.AuthorMessageFragment;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.ui.common.personal.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

public class AuthorMainPagerAdapter extends FragmentStatePagerAdapter implements IViewPagerIndicatorAdapter {

    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    private List<ViewPagerIndicator> mIndicators = new ArrayList<ViewPagerIndicator>();

    public AuthorMainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        H5ModulesSp h5ModulesSp = SpManager.getInstance().getSpInstance(H5ModulesSp.class);
        H5ModulesOnlineSp h5ModulesOnlineSp = SpManager.getInstance()
                .getSpInstance(H5ModulesOnlineSp.class);
        // The key "kandian_assistant/index" is repeated in the version check and in both file
        // paths below, so all three sources must name the same module.
        String onlineUrl = h5ModulesOnlineSp
                .getH5ModuleOnlineUrl("kandian_assistant/index");
        // Online URL in debug mode, then the downloaded module, then the bundled asset
        String url =
                DebugConfig.getInstance().isH5Online() && !TextUtils.isEmpty(onlineUrl) ? onlineUrl
                        : !TextUtils.isEmpty(
                                h5ModulesSp.getH5ModuleVersion("kandian_assistant/index")
                        ) ? "file:" + SinaMediaApplication.getAppContext().getFilesDir().getAbsolutePath() + "/h5modules/kandian_assistant/index/index.html"
                                : "file:///android_asset/h5modules/kandian_assistant/index/index.html";

        mFragments.add(AuthorArticleFragment.newInstance());
        // The web page gets the URL chosen above and the app name as its title. This adapter never
        // recomputes that URL, so a module downloaded later is only picked up by a new adapter.
        mFragments.add(HybridWebViewFragment.newInstance(url, true, context.getString(R.string.app_name), false));
        mFragments.add(AuthorMessageFragment.newInstance());
        mFragments.add(PersonalFragment.newInstance());

        // Indicators are added in the same order as the pages, so the assistant tab at index 1
        // labels the web view page.
        mIndicators.add(new ViewPagerIndicator(context.getString(R.string.author_article), R.drawable.tab_main_page_selector));
        mIndicators.add(new ViewPagerIndicator(context.getString(R.string.author_assistant), R.drawable.tab_author_assistant_selector));
        mIndicators.add(new ViewPagerIndicator(context.getString(R.string.author_message), R.drawable.tab_author_message_selector));
        mIndicators.add(new ViewPagerIndicator(context.getString(R.string.author_personal), R.drawable.tab_personal_selector));
    }

    /**
     * After both lists are cleared, getCount returns 0, and every old item is reported as
     * POSITION_NONE, so notifyDataSetChanged makes the ViewPager drop all current pages.
     */
    public void clearFragments() {
        mFragments.clear();
        mIndicators.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isAuthor() {
        return true;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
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
        return mIndicators.get(position).getIndicatorText();
    }

    @Override
    public int getIndicatorCount() {
        return mIndicators.size();
    }

    @Override
    public int getDrawable(int position) {
        return mIndicators.get(position).getDrawableId();
    }
}

/*
 * Builds the four pages of the reader home screen: the feed, subscriptions, a web view page and
 * the personal page, with tab labels and icons in matching order. The two parallel lists are
 * filled together in the constructor and emptied together by clearFragments, so page i always
 * belongs to tab i. The web page's URL is picked once at construction, from saved H5 module
 * settings and the debug online switch.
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
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.ui.common.personal.PersonalFragment;
import com.sina.sinamedia.ui.reader.feed.fragment.ReaderFeedFragment;
import com.sina.sinamedia.ui.reader.subscribe.ReaderSubscribeFragment;

import java.util.ArrayList;
import java.util.List;

public class ReaderMainPagerAdapter extends FragmentStatePagerAdapter implements IViewPagerIndicatorAdapter {

    private List<BaseFragment> mFragments = new ArrayList<BaseFragment>();
    private List<ViewPagerIndicator> mIndicators = new ArrayList<ViewPagerIndicator>();

    public ReaderMainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        H5ModulesSp h5ModulesSp = SpManager.getInstance().getSpInstance(H5ModulesSp.class);
        H5ModulesOnlineSp h5ModulesOnlineSp = SpManager.getInstance()
                .getSpInstance(H5ModulesOnlineSp.class);
        // The key "mediaspa/link" is repeated in the version check and in both file paths below,
        // so all three sources must refer to the same module.
        String onlineUrl = h5ModulesOnlineSp
                .getH5ModuleOnlineUrl("mediaspa/link");
        // Online URL in debug mode, then the downloaded module, then the bundled asset
        String url =
                DebugConfig.getInstance().isH5Online() && !TextUtils.isEmpty(onlineUrl) ? onlineUrl
                        : !TextUtils.isEmpty(
                                h5ModulesSp.getH5ModuleVersion("mediaspa/link")
                        ) ? "file:" + SinaMediaApplication.getAppContext().getFilesDir().getAbsolutePath() + "/h5modules/mediaspa/link/index.html"
                                : "file:///android_asset/h5modules/mediaspa/link/index.html";

        mFragments.add(ReaderFeedFragment.newInstance());
        mFragments.add(ReaderSubscribeFragment.newInstance());
        // The web page is titled with the same reader_sign string that labels its tab at index 2.
        // Its URL is fixed for the lifetime of this adapter.
        mFragments.add(
                HybridWebViewFragment.newInstance(url, true, context.getString(R.string.reader_sign), false)
        );
        mFragments.add(PersonalFragment.newInstance());

        // Same order as the pages above; moving one list without the other gives a tab the wrong
        // page.
        mIndicators.add(new ViewPagerIndicator(context.getString(R.string.reader_feed), R.drawable.tab_main_page_selector));
        mIndicators.add(new ViewPagerIndicator(context.getString(R.string.reader_subscribe), R.drawable.tab_reader_subscribe_selector));
        mIndicators.add(new ViewPagerIndicator(context.getString(R.string.reader_sign), R.drawable.tab_reader_sign_selector));
        mIndicators.add(new ViewPagerIndicator(context.getString(R.string.reader_personal), R.drawable.tab_personal_selector));
    }

    /**
     * Once both lists are empty and every item reports POSITION_NONE, the notification makes the
     * ViewPager discard all of its current pages.
     */
    public void clearFragments() {
        mFragments.clear();
        mIndicators.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean isAuthor() {
        return false;
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged recreate pages instead of keeping existing
     * ones, which is what clearFragments depends on.
     */
    @Override public int getItemPosition(Object object) {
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

    @Override public int getIndicatorCount() {
        return mIndicators.size();
    }

    /**
     * Same lookup as getIndicatorText; throws IndexOutOfBoundsException outside 0 to
     * getIndicatorCount()-1.
     */
    @Override
    public int getDrawable(final int position) {
        return mIndicators.get(position).getDrawableId();
    }
}

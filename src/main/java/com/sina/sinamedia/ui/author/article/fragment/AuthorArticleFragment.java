/*
 * Hosts the article management screen: a view pager of article tabs with an underline indicator,
 * plus a title-bar drop-down. The drop-down switches between the author's articles and two reader
 * feeds. Tapping the title shows SinaFeedSwitcherMenu and marks the bar selected, and the menu's
 * dismiss callback clears both. mIsFeedSwitcherMenuPopup stops repeated taps from showing the menu
 * twice. Picking an entry toggles visibility between the author frame and the reader frame group,
 * and adds or removes an AuthorFeedFragment in the reader frame. mCurrentType remembers the last
 * pick, so choosing it again only closes the menu.
 */
package com.sina.sinamedia.ui.author.article.fragment;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.presenter.contract.AuthorArticleContract;
import com.sina.sinamedia.ui.author.article.adapter.AuthorArticlePagerAdapter;
import com.sina.sinamedia.ui.author.article.adapter.FeedSwitcherMenuAdapter;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.utils.view.ActivityUtils;
import com.sina.sinamedia.widget.SinaFeedSwitcherMenu;
import com.sina.sinamedia.widget.SinaTitleBar;
import com.sina.sinamedia.widget.SinaUnderlinePagerIndicator;
import com.sina.sinamedia.widget.SinaViewPager;

import java.util.ArrayList;
import java.util.List;

public class AuthorArticleFragment extends
        BaseFragment implements AuthorArticleContract.View,
        SinaTitleBar.OnTitleBarClickedListener, SinaFeedSwitcherMenu.OnDismissListener,
        FeedSwitcherMenuAdapter.OnFeedSwitcherMenuItemClickedListener {

    /**
     * The bound fields are set by AuthorArticleFragment_ViewBinding from the layout and are null
     * again after its unbind.
     */
    @BindView(R.id.title_bar_author_article)
    SinaTitleBar mTitleBar;
    @BindView(R.id.indicator_article)
    SinaUnderlinePagerIndicator mIndicator;
    @BindView(R.id.view_pager_article)
    SinaViewPager mViewPager;
    @BindView(R.id.author_frame)
    LinearLayout mAuthorFrame;
    @BindView(R.id.reader_frame_group)
    LinearLayout mReaderFrameGroup;
    private FragmentPagerAdapter mPagerAdapter;

    private SinaFeedSwitcherMenu mFeedSwitcherMenu;
    /**
     * Menu entries in display order; their ids come from the private FeedType interface at the end
     * of this class.
     */
    private List<FeedSwitcherMenuType> mFeedTypes;
    private FeedSwitcherMenuAdapter mFeedSwitcherMenuAdapter;
    /**
     * Null until the first menu pick, so that first pick is always applied, even when it is the
     * author entry.
     */
    private FeedSwitcherMenuType mCurrentType;
    /**
     * True from showMenu until onDismiss, so only one show happens while the menu is open.
     */
    private boolean mIsFeedSwitcherMenuPopup = false;

    public static AuthorArticleFragment newInstance() {
        return new AuthorArticleFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_author_article;
    }

    @Override
    protected void initViewAndPresenter() {
        mPagerAdapter = new AuthorArticlePagerAdapter(getChildFragmentManager(), mContext);
        // Keeps up to three pages on each side of the current one alive, so neighbouring article
        // tabs are not rebuilt when swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);

        // 初始化自定义 popupwindow
        mFeedTypes = new ArrayList<>();
        // All three entries start with hasNewMessage false; their ids 0, 1 and 2 are the values
        // switched on in OnFeedSwitcherMenuItemClicked.
        mFeedTypes.add(new FeedSwitcherMenuType(
                FeedType.AUTHOR_ARTICLE_FEED, getString(R.string.feed_author_article), false));
        mFeedTypes.add(new FeedSwitcherMenuType(
                FeedType.READER_KANDIAN_FEED, getString(R.string.feed_reader_kandian), false));
        mFeedTypes.add(new FeedSwitcherMenuType(
                FeedType.READER_VIDEO_FEED, getString(R.string.feed_video), false));
        mFeedSwitcherMenuAdapter = new FeedSwitcherMenuAdapter(mActivity, mFeedTypes);
        mFeedSwitcherMenuAdapter.setItemClickListener(this);
        mFeedSwitcherMenu = new SinaFeedSwitcherMenu(mActivity);
        mFeedSwitcherMenu.setMenuAdapter(mFeedSwitcherMenuAdapter);
        mFeedSwitcherMenu.setOnDismissListener(this);
        mTitleBar.setOnTitleBarClickedListener(this);
        // The title starts as the stored user nickname, the same text restored when switching back
        // to the author entry.
        mTitleBar.updateTitleBarText(SpManager.getInstance().getSpInstance(UserInfoSp.class)
                .getUserNickName());
    }

    /****************************************************************
     *** 标题被点击时候的回调
     ****************************************************************/
    @Override
    public void onTitleBarClicked(View view) {
        if (!mIsFeedSwitcherMenuPopup) {
            int[] location = new int[2];
            // Fills location with the bar's x and y inside the window; only the y value,
            // location[1], is passed to showMenu.
            mTitleBar.getLocationInWindow(location);

            // 弹出菜单
            mFeedSwitcherMenu.showMenu(mActivity.getWindow().getDecorView(), location[1]);
            // The selected state stays on until onDismiss clears it.
            mTitleBar.setSelected(true);
            
            mIsFeedSwitcherMenuPopup = true;
        }
    }
    
    /****************************************************************
     *** PopupWindow 被关闭时候的回调
     ****************************************************************/
    @Override
    public void onDismiss() {
        // Resets the title bar and the open flag so the next title tap can show the menu again.
        mTitleBar.setSelected(false);
        mIsFeedSwitcherMenuPopup = false;
    }
    
    /****************************************************************
     *** 信息流列表类型被点击后的回调，完成对界面的相应切换
     ****************************************************************/
    @Override
    public void OnFeedSwitcherMenuItemClicked(FeedSwitcherMenuType feedSwitcherMenuType) {
        // The menu is closed before the reselection check, so picking the current entry still
        // closes it.
        mFeedSwitcherMenu.dismiss();

        // Example: with the kandian entry current, picking kandian again returns here and keeps
        // its fragment, while picking video builds a new fragment.
        if (mCurrentType != null && mCurrentType.getTypeId() == feedSwitcherMenuType.getTypeId()) {
            return;
        }
        mCurrentType = feedSwitcherMenuType;

        switch (feedSwitcherMenuType.getTypeId()) {
            case FeedType.AUTHOR_ARTICLE_FEED:
                mTitleBar.updateTitleBarText(SpManager.getInstance().getSpInstance(UserInfoSp.class)
                        .getUserNickName());
                mAuthorFrame.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so the hidden frame still keeps its layout space.
                mReaderFrameGroup.setVisibility(View.INVISIBLE);
                // Returning to the author entry drops the reader fragment; the next reader pick
                // creates a new one.
                removeAuthorFeedFragment();
                break;
            case FeedType.READER_KANDIAN_FEED:
                mTitleBar.updateTitleBarText(feedSwitcherMenuType.getTypeName());
                mAuthorFrame.setVisibility(View.INVISIBLE);
                mReaderFrameGroup.setVisibility(View.VISIBLE);
                // Each reader pick creates a fresh AuthorFeedFragment for the chosen type and
                // places it in reader_frame.
                addAuthorFeedFragment(FeedType.READER_KANDIAN_FEED);
                break;
            case FeedType.READER_VIDEO_FEED:
                mTitleBar.updateTitleBarText(feedSwitcherMenuType.getTypeName());
                mAuthorFrame.setVisibility(View.INVISIBLE);
                mReaderFrameGroup.setVisibility(View.VISIBLE);
                addAuthorFeedFragment(FeedType.READER_VIDEO_FEED);
                break;
            default:
                break;
        }
    }

    /****************************************************************
     *** 完成读者动态信息流界面添加
     ****************************************************************/
    private void addAuthorFeedFragment(int feedType) {
        AuthorFeedFragment fragment = AuthorFeedFragment.newInstance(feedType);
        if (fragment != null) {
            ActivityUtils.replaceFragment(getChildFragmentManager(), fragment, R.id.reader_frame);
        }
    }

    /****************************************************************
     *** 移除读者动态信息流界面
     ****************************************************************/
    private void removeAuthorFeedFragment() {
        // Finds whatever fragment occupies reader_frame. This is null when no reader feed has been
        // shown yet, for example when the first pick is the author entry.
        AuthorFeedFragment fragment = (AuthorFeedFragment)
                getChildFragmentManager().findFragmentById(R.id.reader_frame);
        if (fragment != null) {
            ActivityUtils.removeFragment(getChildFragmentManager(), fragment);
        }
    }

    /**
     * One switcher menu entry: its id, label and a new-message flag. getTypeId is the value the
     * click handler compares and switches on.
     */
    public class FeedSwitcherMenuType {
        private int mTypeId;
        private String mTypeName;
        private boolean mHasNewMessage;

        public FeedSwitcherMenuType(int typeId, String typeName, boolean hasNewMessage) {
            mTypeId = typeId;
            mTypeName = typeName;
            mHasNewMessage = hasNewMessage;
        }

        public int getTypeId() {
            return mTypeId;
        }

        public void setTypeId(int typeId) {
            mTypeId = typeId;
        }

        public String getTypeName() {
            return mTypeName;
        }

        public void setTypeName(String typeName) {
            mTypeName = typeName;
        }

        public boolean isHasNewMessage() {
            return mHasNewMessage;
        }

        public void setHasNewMessage(boolean hasNewMessage) {
            mHasNewMessage = hasNewMessage;
        }
    }

    /**
     * Ids for the three switcher entries. They must stay distinct because
     * OnFeedSwitcherMenuItemClicked compares them to detect reselection.
     */
    private interface FeedType {
        int AUTHOR_ARTICLE_FEED = 0;
        int READER_KANDIAN_FEED = 1;
        int READER_VIDEO_FEED = 2;
    }
}

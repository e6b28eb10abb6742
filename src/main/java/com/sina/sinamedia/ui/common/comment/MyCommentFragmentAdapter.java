/*
 * Builds the pager's fixed set of two comment tabs and serves them by position. Each tab gets its
 * own fragment, presenter, title and loading view. The loading view carries that tab's no-data
 * layout. The two tabs differ only in the number passed to MyCommentPresenter, their title string
 * and their no-data layout. The fragments are created once in the constructor and the same
 * instances are returned every time.
 */
package com.sina.sinamedia.ui.common.comment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.presenter.MyCommentPresenter;
import com.sina.sinamedia.widget.SinaLoadingView;
import com.sina.sinamedia.widget.SinaTabViewPager;

import java.util.ArrayList;

public class MyCommentFragmentAdapter extends SinaTabViewPager.SinaTabViewPagerAdapter {
  private ArrayList<MyCommentFragment> mFragments;

  public MyCommentFragmentAdapter(FragmentManager fm, Context context) {
    super(fm);
    mFragments = new ArrayList<>();

    // Position 0: the replies-to-me tab, whose presenter is given 2.
    MyCommentFragment toMeComment = new MyCommentFragment();
    toMeComment.setPresenter(new MyCommentPresenter(toMeComment, 2, context));
    toMeComment.setTitle(context.getString(R.string.comment_reply_me));
    SinaLoadingView toMeLoadingView = new SinaLoadingView(context);
    toMeLoadingView.setNoDataLayout(R.layout.vw_mycomment_reply_nodata);
    toMeComment.setLoadingView(toMeLoadingView);
    mFragments.add(toMeComment);

    // Position 1: the user's own comments, whose presenter is given 1.
    MyCommentFragment mineComment = new MyCommentFragment();
    mineComment.setPresenter(new MyCommentPresenter(mineComment, 1, context));
    mineComment.setTitle(context.getString(R.string.comment_my_comments));
    SinaLoadingView mineLoadingView = new SinaLoadingView(context);
    mineLoadingView.setNoDataLayout(R.layout.vw_mycomment_mine_nodata);
    mineComment.setLoadingView(mineLoadingView);
    mFragments.add(mineComment);
  }

  @Override public Fragment getItem(int position) {
    return mFragments.get(position);
  }

  @Override public String getIndicatorText(int position) {
    return mFragments.get(position).getTitle();
  }

  /**
   * Both counts come from the same list, so the indicator tabs and pages always match, here 2.
   */
  @Override public int getIndicatorCount() {
    return mFragments.size();
  }

  @Override public int getCount() {
    return mFragments.size();
  }
}

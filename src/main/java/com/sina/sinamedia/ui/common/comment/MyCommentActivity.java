/*
 * Screen that shows the user's comments as a pager of tabs, with a title bar. The tab fragments
 * come from MyCommentFragmentAdapter, which also gives each one its presenter. startActivity
 * launches the screen with no extras.
 */
package com.sina.sinamedia.ui.common.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.activity.TitleBarBaseActivity;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaTabViewPager;

public class MyCommentActivity extends TitleBarBaseActivity {
  @BindView(R.id.comment_vp) SinaTabViewPager mSinaTabViewPager;
  @BindView(R.id.comment_title_bar) SinaCommonTitleBar mTitleBar;
  private MyCommentFragmentAdapter mAdapter;

  public static void startActivity(Context context) {
    Intent i = new Intent(context, MyCommentActivity.class);
    context.startActivity(i);
  }

  @Override protected int getLayout() {
    return R.layout.activity_my_comment;
  }

  @Override protected void initViewAndPresenter() {
    // The activity itself takes the title bar's callbacks, such as onCloseClick.
    mTitleBar.setListener(this);
    // Tab fragments that the system restored, as after a rotation, have no presenter. They are
    // dropped, so the pager shows the adapter's new ones.
    FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
    for (Fragment fragment : getSupportFragmentManager().getFragments()) restored.remove(fragment);
    // commitNow applies the removal at once, so it is finished before the new adapter adds its own
    // fragments.
    restored.commitNow();
    mAdapter = new MyCommentFragmentAdapter(getSupportFragmentManager(), this);
    mSinaTabViewPager.setAdapter(mAdapter);
  }

  @Override public void onCloseClick() {

  }
}

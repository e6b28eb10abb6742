/*
 * Connects the tab pager and title bar fields of MyCommentActivity to views under the layout root,
 * and clears them on unbind. If either id is missing, Butter Knife's required lookup throws.
 */
package com.sina.sinamedia.ui.common.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaTabViewPager;

public class MyCommentActivity_ViewBinding<T extends MyCommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSinaTabViewPager = Utils.findRequiredViewAsType(source, R.id.comment_vp, "field 'mSinaTabViewPager'", SinaTabViewPager.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.comment_title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSinaTabViewPager = null;
    target.mTitleBar = null;

    // Dropping the activity reference after its fields are cleared is what the null check above
    // relies on.
    this.target = null;
  }
}

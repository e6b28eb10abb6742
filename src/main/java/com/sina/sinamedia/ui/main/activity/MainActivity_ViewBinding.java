/*
 * Binds the main screen's two SinaViewPager fields, mAuthorPager and mReaderPager, and the
 * SinaViewPagerIndicator from the source view by id, throwing when any of them is missing or of
 * the wrong class. unbind nulls the three fields and then the target. Because the target is null
 * afterwards, a second unbind throws IllegalStateException.
 */
package com.sina.sinamedia.ui.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaViewPager;
import com.sina.sinamedia.widget.SinaViewPagerIndicator;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAuthorPager = Utils.findRequiredViewAsType(source, R.id.view_pager_author, "field 'mAuthorPager'", SinaViewPager.class);
    target.mReaderPager = Utils.findRequiredViewAsType(source, R.id.view_pager_reader, "field 'mReaderPager'", SinaViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mIndicator'", SinaViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAuthorPager = null;
    target.mReaderPager = null;
    target.mIndicator = null;

    this.target = null;
  }
}

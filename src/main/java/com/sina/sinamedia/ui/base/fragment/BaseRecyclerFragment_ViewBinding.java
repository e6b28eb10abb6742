/*
 * Fills BaseRecyclerFragment's swipe layout and list fields from the inflated view by id, and
 * throws when a view is missing or has the wrong type. unbind nulls both fields and clears the
 * target last, so a second call finds it null and throws IllegalStateException.
 */
package com.sina.sinamedia.ui.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;

public class BaseRecyclerFragment_ViewBinding<T extends BaseRecyclerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseRecyclerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}

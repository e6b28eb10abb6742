/*
 * Connects SinaFeedPopupView's annotated fields to views in its inflated layout and clears them
 * again. The constructor looks up each required id in source and assigns it to the target. unbind
 * nulls those fields and the target reference, so it can run only once.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaFeedPopupView_ViewBinding<T extends SinaFeedPopupView> implements Unbinder {
  protected T target;

  @UiThread
  public SinaFeedPopupView_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookup throws if the id is absent or the view is not a LinearLayout.
    target.mItemsContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_container, "field 'mItemsContainer'", LinearLayout.class);
    target.mCancelBtn = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds a null target here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemsContainer = null;
    target.mCancelBtn = null;

    this.target = null;
  }
}

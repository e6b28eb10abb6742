/*
 * Binds the refresh holder's single feed item group and clears it on unbind. It keeps its own
 * target reference, the same way the plain text binder does.
 */
package com.sina.sinamedia.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class RefreshViewHold_ViewBinding<T extends RefreshViewHold> implements Unbinder {
  protected T target;

  @UiThread
  public RefreshViewHold_ViewBinding(T target, View source) {
    this.target = target;

    target.mFeedItem = Utils.findRequiredViewAsType(source, R.id.feed_item, "field 'mFeedItem'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets the target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFeedItem = null;

    this.target = null;
  }
}

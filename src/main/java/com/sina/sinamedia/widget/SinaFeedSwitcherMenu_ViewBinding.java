/*
 * Binds SinaFeedSwitcherMenu.mMenuList to the RecyclerView with id menu_list in the source view,
 * and clears it on unbind. unbind may run once.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaFeedSwitcherMenu_ViewBinding<T extends SinaFeedSwitcherMenu> implements Unbinder {
  protected T target;

  @UiThread
  public SinaFeedSwitcherMenu_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if menu_list is missing or is not a RecyclerView.
    target.mMenuList = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'mMenuList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMenuList = null;

    // Dropping target marks these bindings as cleared.
    this.target = null;
  }
}

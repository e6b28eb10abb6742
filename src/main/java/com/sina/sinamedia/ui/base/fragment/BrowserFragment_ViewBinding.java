/*
 * Butter Knife binding that finds the browser view by R.id.browser_sina when it is built and
 * assigns it to mBrowser, failing if the view is missing. unbind clears the field and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.sina.sinamedia.ui.base.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaNoTitleBarBrowser;

public class BrowserFragment_ViewBinding<T extends BrowserFragment> implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public BrowserFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBrowser = Utils.findRequiredViewAsType(source, R.id.browser_sina, "field 'mBrowser'", SinaNoTitleBarBrowser.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBrowser = null;

    this.target = null;
  }
}

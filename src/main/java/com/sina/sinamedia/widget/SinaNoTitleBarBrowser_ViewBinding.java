/*
 * Connects SinaNoTitleBarBrowser's web view group and loading view fields to its layout and clears
 * them again. The constructor resolves each id with a type check. unbind nulls both fields and the
 * target, and a second unbind throws.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaNoTitleBarBrowser_ViewBinding<T extends SinaNoTitleBarBrowser> implements Unbinder {
  protected T target;

  @UiThread
  public SinaNoTitleBarBrowser_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebViewGroup = Utils.findRequiredViewAsType(source, R.id.web_view_group, "field 'mWebViewGroup'", RelativeLayout.class);
    // The view with this id must be a SinaLoadingView, or the lookup throws.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.web_view_loading, "field 'mLoadingView'", SinaLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebViewGroup = null;
    target.mLoadingView = null;

    this.target = null;
  }
}

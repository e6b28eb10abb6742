/*
 * Binds the browser activity's title bar, web view container, loading view and progress bar by
 * resource id in the constructor. Each lookup throws at once if its view is missing or has another
 * type. unbind undoes this by nulling the four fields and then the target.
 */
package com.sina.sinamedia.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class SinaBrowserActivity_ViewBinding<T extends SinaBrowserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SinaBrowserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mWebGroup = Utils.findRequiredViewAsType(source, R.id.web_view_group, "field 'mWebGroup'", FrameLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SinaLoadingView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so unbind may be called at most once
    // per binding object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mWebGroup = null;
    target.mLoadingView = null;
    target.mProgressBar = null;

    this.target = null;
  }
}

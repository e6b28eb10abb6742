/*
 * Connects SinaLoadingView's three container fields to views in its layout and clears them again.
 * The constructor resolves each id from source as a RelativeLayout. unbind nulls the fields and
 * the target, so a second call throws.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaLoadingView_ViewBinding<T extends SinaLoadingView> implements Unbinder {
  protected T target;

  @UiThread
  public SinaLoadingView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or belongs to another view type, so the layout must
    // hold all three containers.
    target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.rl_loading_container, "field 'mLoadingContainer'", RelativeLayout.class);
    target.mNoDataContainer = Utils.findRequiredViewAsType(source, R.id.rl_nodata_container, "field 'mNoDataContainer'", RelativeLayout.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.rl_error_container, "field 'mErrorContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the loading view's show methods must not be called, because they use these
    // fields.
    target.mLoadingContainer = null;
    target.mNoDataContainer = null;
    target.mErrorContainer = null;

    this.target = null;
  }
}

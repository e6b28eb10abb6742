/*
 * Binds DebugActivity's three view fields to views found by id in a source view, and clears them
 * again on unbind.
 */
package com.sina.sinamedia.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

public class DebugActivity_ViewBinding<T extends DebugActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DebugActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws here, so the layout
    // must contain all three views.
    target.mDebugOnView = Utils.findRequiredViewAsType(source, R.id.checkbox_debug_on, "field 'mDebugOnView'", CheckBox.class);
    target.mH5OnlineView = Utils.findRequiredViewAsType(source, R.id.checkbox_h5_online_on, "field 'mH5OnlineView'", CheckBox.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.debug_title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDebugOnView = null;
    target.mH5OnlineView = null;
    target.mTitleBar = null;

    this.target = null;
  }
}

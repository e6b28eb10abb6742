/*
 * A binding class that fills the title bar's six view fields from an inflated view tree and clears
 * them again. The constructor looks up each view by id, with a type check for the TextView and
 * ImageView fields. unbind sets the fields and the stored target to null, so a second call throws.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaCommonTitleBar_ViewBinding<T extends SinaCommonTitleBar> implements Unbinder {
  protected T target;

  @UiThread
  public SinaCommonTitleBar_ViewBinding(T target, View source) {
    this.target = target;

    // The two area fields are plain Views, so only they are looked up without a type check.
    target.mLeftView = Utils.findRequiredViewAsType(source, R.id.tv_left_btn, "field 'mLeftView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.common_bar_title, "field 'mTitleView'", TextView.class);
    target.mRightView = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'mRightView'", TextView.class);
    target.mLeftArea = Utils.findRequiredView(source, R.id.left_area, "field 'mLeftArea'");
    target.mRightArea = Utils.findRequiredView(source, R.id.right_area, "field 'mRightArea'");
    target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.tv_close_btn, "field 'mCloseBtn'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLeftView = null;
    target.mTitleView = null;
    target.mRightView = null;
    target.mLeftArea = null;
    target.mRightArea = null;
    target.mCloseBtn = null;

    this.target = null;
  }
}

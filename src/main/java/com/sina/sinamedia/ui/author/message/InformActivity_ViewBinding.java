/*
 * Butter Knife binding for InformActivity: the constructor looks up R.id.inform_title_bar as a
 * SinaCommonTitleBar and R.id.tv_title as a TextView, storing them in mTitleBar and mTitleView and
 * failing if either is absent or of another type. unbind nulls both fields and the target; calling
 * it twice throws IllegalStateException.
 */
package com.sina.sinamedia.ui.author.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

public class InformActivity_ViewBinding<T extends InformActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InformActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.inform_title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mTitleView = null;

    this.target = null;
  }
}

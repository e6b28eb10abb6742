/*
 * Connects SubscribeItemView's four view fields to the views with matching ids under the source
 * view; unbind nulls them and may run only once, since a second call finds no target and throws.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SubscribeItemView_ViewBinding<T extends SubscribeItemView> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mIntroView = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroView'", TextView.class);
    target.mSubscribeBtn = Utils.findRequiredView(source, R.id.v_subscribe_btn, "field 'mSubscribeBtn'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconView = null;
    target.mTitleView = null;
    target.mIntroView = null;
    target.mSubscribeBtn = null;

    // A null target is what the check above treats as already unbound.
    this.target = null;
  }
}

/*
 * Binds the subscribed item's icon ImageView and its title and intro TextViews (iv_icon, tv_title,
 * tv_intro) to the item view's fields, throwing at once if a view is missing or has the wrong
 * type. unbind nulls those three fields and the target, and any later unbind throws
 * IllegalStateException.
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

public class SubscribedItemView_ViewBinding<T extends SubscribedItemView> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribedItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mIconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mIntroView = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIconView = null;
    target.mTitleView = null;
    target.mIntroView = null;

    this.target = null;
  }
}

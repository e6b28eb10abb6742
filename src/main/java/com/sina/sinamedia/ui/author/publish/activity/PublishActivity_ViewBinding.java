/*
 * Butter Knife binding for PublishActivity: the constructor finds R.id.content_frame in the source
 * view and stores it as a FrameLayout in mContentFrame, failing if the view is absent or of
 * another type; unbind clears the field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class PublishActivity_ViewBinding<T extends PublishActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mContentFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentFrame = null;

    this.target = null;
  }
}

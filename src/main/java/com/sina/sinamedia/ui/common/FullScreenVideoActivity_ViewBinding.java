/*
 * Finds full_screen_video_container in the source view and stores it as the activity's
 * mVideoContainer, throwing when it is absent or not a FrameLayout. unbind nulls that field and
 * then the target, so it works only once; a repeat call throws IllegalStateException.
 */
package com.sina.sinamedia.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class FullScreenVideoActivity_ViewBinding<T extends FullScreenVideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FullScreenVideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.full_screen_video_container, "field 'mVideoContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoContainer = null;

    this.target = null;
  }
}

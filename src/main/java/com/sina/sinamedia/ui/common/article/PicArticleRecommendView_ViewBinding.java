/*
 * Stores the ll_image_container LinearLayout found in the source view as the view's
 * mImageContainer, and throws when it is missing or has the wrong type. unbind nulls it and then
 * the target, so it can run once per binding; a second call throws IllegalStateException.
 */
package com.sina.sinamedia.ui.common.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class PicArticleRecommendView_ViewBinding<T extends PicArticleRecommendView> implements Unbinder {
  protected T target;

  @UiThread
  public PicArticleRecommendView_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageContainer = Utils.findRequiredViewAsType(source, R.id.ll_image_container, "field 'mImageContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageContainer = null;

    this.target = null;
  }
}

/*
 * Binds the item view's image (iv_image) and title (tv_title) children to its fields, throwing if
 * either is missing or has the wrong type. unbind clears both fields and then the target
 * reference, so calling unbind again throws IllegalStateException.
 */
package com.sina.sinamedia.ui.common.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class PicArticleRecommendItemView_ViewBinding<T extends PicArticleRecommendItemView> implements Unbinder {
  protected T target;

  @UiThread
  public PicArticleRecommendItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mTitleView = null;

    this.target = null;
  }
}

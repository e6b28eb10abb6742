/*
 * Binds SinaHdpicItemView's image and loading views by id from source, failing if either is
 * missing or of the wrong type. unbind clears both fields and the target, so a second unbind
 * throws.
 */
package com.sina.sinamedia.ui.common.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaLoadingView;

public class SinaHdpicItemView_ViewBinding<T extends SinaHdpicItemView> implements Unbinder {
  protected T target;

  @UiThread public SinaHdpicItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sv_loading_view, "field 'mLoadingView'", SinaLoadingView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}

/*
 * Adds the image view to the plain text binder's lookups. On unbind it clears the image view after
 * the parent has cleared its own fields.
 */
package com.sina.sinamedia.ui.feed;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

public class ImageViewHold_ViewBinding<T extends ImageViewHold> extends PlainTextViewHold_ViewBinding<T> {
  @UiThread
  public ImageViewHold_ViewBinding(T target, View source) {
    super(target, source);

    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", SinaAspectRatioImageView.class);
  }

  @Override
  public void unbind() {
    // Copied before super.unbind, which nulls this.target and throws if the bindings were already
    // cleared.
    T target = this.target;

    super.unbind();
    target.mIvPic = null;
  }
}

/*
 * Binder for ImageTextViewHold. The parent binder first fills the image and plain text fields,
 * then this one looks up the first bottom container.
 */
package com.sina.sinamedia.ui.feed;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class ImageTextViewHold_ViewBinding<T extends ImageTextViewHold> extends ImageViewHold_ViewBinding<T> {
  @UiThread
  public ImageTextViewHold_ViewBinding(T target, View source) {
    super(target, source);

    // The lookup fails if the id is missing or the view found is not a LinearLayout.
    target.mLL_bottom_container_1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container_1, "field 'mLL_bottom_container_1'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind, because the parent sets its target field to null.
    T target = this.target;

    super.unbind();
    target.mLL_bottom_container_1 = null;
  }
}

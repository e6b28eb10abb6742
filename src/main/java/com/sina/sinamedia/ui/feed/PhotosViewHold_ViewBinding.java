/*
 * Binder that runs the plain text binder first, then looks up the three image views by id as
 * required views. On unbind it clears the parent fields first and then the three images.
 */
package com.sina.sinamedia.ui.feed;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

public class PhotosViewHold_ViewBinding<T extends PhotosViewHold> extends PlainTextViewHold_ViewBinding<T> {
  @UiThread
  public PhotosViewHold_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup fails at construction if the layout lacks that id or holds a view of another
    // type.
    target.mIvPic1 = Utils.findRequiredViewAsType(source, R.id.iv_pic1, "field 'mIvPic1'", SinaAspectRatioImageView.class);
    target.mIvPic2 = Utils.findRequiredViewAsType(source, R.id.iv_pic2, "field 'mIvPic2'", SinaAspectRatioImageView.class);
    target.mIvPic3 = Utils.findRequiredViewAsType(source, R.id.iv_pic3, "field 'mIvPic3'", SinaAspectRatioImageView.class);
  }

  @Override
  public void unbind() {
    // Read before super.unbind nulls the field, and a repeated unbind throws inside the parent.
    T target = this.target;

    super.unbind();
    target.mIvPic1 = null;
    target.mIvPic2 = null;
    target.mIvPic3 = null;
  }
}

/*
 * Looks up the background, picture and selection-icon views of one gallery grid cell by id and
 * stores them in a GalleryPictureViewHold. unbind sets them to null again and may be called only
 * once.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

public class PublishGalleryAdapter$GalleryPictureViewHold_ViewBinding<T extends PublishGalleryAdapter.GalleryPictureViewHold> implements Unbinder {
  protected T target;

  @UiThread
  public PublishGalleryAdapter$GalleryPictureViewHold_ViewBinding(T target, View source) {
    this.target = target;

    // The background is fetched as a plain View with no cast, matching its View-typed field. The
    // other two lookups are cast to their field types and fail if a view is missing or mismatched.
    target.mBackground = Utils.findRequiredView(source, R.id.picture_item_back, "field 'mBackground'");
    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture_item, "field 'mPicture'", SinaAspectRatioImageView.class);
    target.mSelectState = Utils.findRequiredViewAsType(source, R.id.select_state_icon, "field 'mSelectState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackground = null;
    target.mPicture = null;
    target.mSelectState = null;

    this.target = null;
  }
}

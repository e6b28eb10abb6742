/*
 * Binds the four child views of a photo grid row to the fields of its holder by looking each one
 * up by id in the row view, and clears them again on unbind. The constructor must run before
 * unbind, and unbind works once only: a second call finds no target and throws
 * IllegalStateException.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

public class PublishSendPhotosAdapter$PublishPhotosViewHold_ViewBinding<T extends PublishSendPhotosAdapter.PublishPhotosViewHold> implements Unbinder {
  protected T target;

  @UiThread
  public PublishSendPhotosAdapter$PublishPhotosViewHold_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with a message naming the field if the id is missing from the
    // layout or the view has another type; mBackground is kept as a plain View, so it gets no type
    // check.
    target.mItemGroup = Utils.findRequiredViewAsType(source, R.id.picture_item_group, "field 'mItemGroup'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.picture_item, "field 'mImageView'", SinaAspectRatioImageView.class);
    target.mRemovePic = Utils.findRequiredViewAsType(source, R.id.remove_current_pic, "field 'mRemovePic'", ImageView.class);
    target.mBackground = Utils.findRequiredView(source, R.id.picture_item_back, "field 'mBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemGroup = null;
    target.mImageView = null;
    target.mRemovePic = null;
    target.mBackground = null;

    // Clearing the reference is what makes any later unbind call throw.
    this.target = null;
  }
}

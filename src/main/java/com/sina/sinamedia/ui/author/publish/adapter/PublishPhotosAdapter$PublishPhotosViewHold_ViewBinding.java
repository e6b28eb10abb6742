/*
 * Binds the four views of one publish-photo cell (its clickable group, image, remove button and
 * background) into a PublishPhotosViewHold's fields by id. unbind clears them again and throws if
 * called a second time.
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

public class PublishPhotosAdapter$PublishPhotosViewHold_ViewBinding<T extends PublishPhotosAdapter.PublishPhotosViewHold> implements Unbinder {
  protected T target;

  @UiThread
  public PublishPhotosAdapter$PublishPhotosViewHold_ViewBinding(T target, View source) {
    this.target = target;

    target.mItemGroup = Utils.findRequiredViewAsType(source, R.id.picture_item_group, "field 'mItemGroup'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.picture_item, "field 'mImageView'", SinaAspectRatioImageView.class);
    target.mRemovePic = Utils.findRequiredViewAsType(source, R.id.remove_current_pic, "field 'mRemovePic'", ImageView.class);
    // The background stays a plain View, since the drag callback only toggles its selected state
    // and no cast is needed.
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

    this.target = null;
  }
}

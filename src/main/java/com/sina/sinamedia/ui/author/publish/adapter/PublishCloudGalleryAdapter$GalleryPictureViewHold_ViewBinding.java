/*
 * Fills a gallery item holder's four view fields from the item view by id, and clears them again
 * on unbind. The item group is looked up without a type check because its field is a plain View.
 * The other three are checked against their declared types. unbind nulls the fields and then the
 * target, so a repeated call throws.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

public class PublishCloudGalleryAdapter$GalleryPictureViewHold_ViewBinding<T extends PublishCloudGalleryAdapter.GalleryPictureViewHold> implements Unbinder {
  protected T target;

  @UiThread
  public PublishCloudGalleryAdapter$GalleryPictureViewHold_ViewBinding(T target, View source) {
    this.target = target;

    target.mItemGroup = Utils.findRequiredView(source, R.id.item_group, "field 'mItemGroup'");
    target.mItemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'mItemImage'", SinaAspectRatioImageView.class);
    target.mSelectState = Utils.findRequiredViewAsType(source, R.id.select_state_icon, "field 'mSelectState'", ImageView.class);
    target.mSelectArea = Utils.findRequiredViewAsType(source, R.id.select_area, "field 'mSelectArea'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target becomes null at the end of the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemGroup = null;
    target.mItemImage = null;
    target.mSelectState = null;
    target.mSelectArea = null;

    this.target = null;
  }
}

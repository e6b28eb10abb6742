/*
 * Wires the views of a PublishPhotosFragment's layout into that fragment's fields and later clears
 * them. The constructor looks up each view by id in the source view and casts it into the matching
 * field. unbind sets the same fields to null and drops the target, so it works once after
 * construction and a second call throws.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

public class PublishPhotosFragment_ViewBinding<T extends PublishPhotosFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PublishPhotosFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type, so the layout and these fields must stay in step.
    target.mPublic = Utils.findRequiredViewAsType(source, R.id.publish_photos, "field 'mPublic'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.publish_photos_title, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mPhotosType = Utils.findRequiredViewAsType(source, R.id.select_photos_type, "field 'mPhotosType'", RelativeLayout.class);
    target.mTypeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'mTypeName'", TextView.class);
    target.mPreviewPhotos = Utils.findRequiredViewAsType(source, R.id.preview_photos, "field 'mPreviewPhotos'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.publish_photos_pic, "field 'mRecyclerView'", RecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_photo_text, "field 'mEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPublic = null;
    target.mTitleBar = null;
    target.mPhotosType = null;
    target.mTypeName = null;
    target.mPreviewPhotos = null;
    target.mRecyclerView = null;
    target.mEditText = null;

    // Clearing the target is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}

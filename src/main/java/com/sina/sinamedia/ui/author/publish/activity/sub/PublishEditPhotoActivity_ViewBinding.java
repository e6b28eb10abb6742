/*
 * Binds the photo-editing screen's seven views from a source view into fields of the target
 * activity and clears them again on unbind. The constructor looks up each view by its layout id
 * and type. unbind nulls the same fields and drops the target, so it can run only once per
 * binding.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaViewPager;

public class PublishEditPhotoActivity_ViewBinding<T extends PublishEditPhotoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishEditPhotoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the source
    // view or the view is of another type, so the layout must hold all seven.
    target.mEditPhotoContent = Utils.findRequiredViewAsType(source, R.id.edit_photo_content, "field 'mEditPhotoContent'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SinaViewPager.class);
    target.mSetTitle = Utils.findRequiredViewAsType(source, R.id.edit_photo_set_title, "field 'mSetTitle'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.edit_photo_title, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.edit_photo_text, "field 'mDescription'", EditText.class);
    target.mAddPhoto = Utils.findRequiredViewAsType(source, R.id.edit_add_photo, "field 'mAddPhoto'", ImageView.class);
    target.mDeletePhoto = Utils.findRequiredViewAsType(source, R.id.edit_delete_photo, "field 'mDeletePhoto'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditPhotoContent = null;
    target.mViewPager = null;
    target.mSetTitle = null;
    target.mTitleBar = null;
    target.mDescription = null;
    target.mAddPhoto = null;
    target.mDeletePhoto = null;

    this.target = null;
  }
}

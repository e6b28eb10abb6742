/*
 * A binding class that fills the comment bar's seven view fields from an inflated view tree and
 * clears them again. The constructor looks up each view by id inside source, with a type-checked
 * lookup for the EditText, ImageView and TextView fields. unbind sets the same seven fields and
 * the stored target to null, and a second unbind call then throws.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaCommentBar_ViewBinding<T extends SinaCommentBar> implements Unbinder {
  protected T target;

  @UiThread
  public SinaCommentBar_ViewBinding(T target, View source) {
    this.target = target;

    // source is the root searched for the ids. SinaCommentBar passes itself as both the target and
    // the source.
    target.mMainContainerView = Utils.findRequiredView(source, R.id.v_main_container, "field 'mMainContainerView'");
    target.mShaderView = Utils.findRequiredView(source, R.id.v_shader, "field 'mShaderView'");
    target.mCommentEditView = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'mCommentEditView'", EditText.class);
    target.mCommentIconView = Utils.findRequiredViewAsType(source, R.id.iv_comment_icon, "field 'mCommentIconView'", ImageView.class);
    target.mCommentNumView = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'mCommentNumView'", TextView.class);
    target.mCollectionIconView = Utils.findRequiredViewAsType(source, R.id.iv_collection_icon, "field 'mCollectionIconView'", ImageView.class);
    target.mShareIconView = Utils.findRequiredViewAsType(source, R.id.iv_comment_share_icon, "field 'mShareIconView'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind has already run. This guard makes a repeated unbind throw instead
    // of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainContainerView = null;
    target.mShaderView = null;
    target.mCommentEditView = null;
    target.mCommentIconView = null;
    target.mCommentNumView = null;
    target.mCollectionIconView = null;
    target.mShareIconView = null;

    // Dropping the target marks this binding as cleared for the guard above.
    this.target = null;
  }
}

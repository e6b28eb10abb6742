/*
 * Butter Knife binding for PersonalFragment. The constructor looks up all twelve annotated views
 * in the source view and assigns them to the fragment's fields, and unbind sets the same twelve
 * fields back to null. The binding holds the fragment in target between the two calls, so unbind
 * can succeed only once.
 */
package com.sina.sinamedia.ui.common.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCircleImageView;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field, taken from the quoted
    // description, if the id is missing from source or the view is not of the given class. So
    // source must contain every one of these ids.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SinaCircleImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mNoIdentity = Utils.findRequiredViewAsType(source, R.id.no_identity, "field 'mNoIdentity'", ImageView.class);
    target.mSinaIdentity = Utils.findRequiredViewAsType(source, R.id.sina_identity, "field 'mSinaIdentity'", ImageView.class);
    target.mLogoutIdentity = Utils.findRequiredViewAsType(source, R.id.no_login_identity, "field 'mLogoutIdentity'", TextView.class);
    target.mLoginArrow = Utils.findRequiredViewAsType(source, R.id.login_arrow, "field 'mLoginArrow'", ImageView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    target.mProfileTop = Utils.findRequiredViewAsType(source, R.id.profile_top, "field 'mProfileTop'", ViewGroup.class);
    target.mItemCloudGallery = Utils.findRequiredViewAsType(source, R.id.setting_item_cloud_gallery, "field 'mItemCloudGallery'", ViewGroup.class);
    target.mItemAbout = Utils.findRequiredViewAsType(source, R.id.setting_item_about, "field 'mItemAbout'", ViewGroup.class);
    target.mItemSuggest = Utils.findRequiredViewAsType(source, R.id.setting_item_suggest, "field 'mItemSuggest'", ViewGroup.class);
    target.mItemDebug = Utils.findRequiredViewAsType(source, R.id.setting_item_debug, "field 'mItemDebug'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mNickName = null;
    target.mNoIdentity = null;
    target.mSinaIdentity = null;
    target.mLogoutIdentity = null;
    target.mLoginArrow = null;
    target.mDescription = null;
    target.mProfileTop = null;
    target.mItemCloudGallery = null;
    target.mItemAbout = null;
    target.mItemSuggest = null;
    target.mItemDebug = null;

    // Dropping the reference releases the fragment from this binder and lets the check above
    // detect that it is already unbound.
    this.target = null;
  }
}

/*
 * Connects the view fields of a CommentViewHolder to the child views of one inflated comment item,
 * and detaches them again. The constructor looks up each id under the given root and stores the
 * view on the holder. Butter Knife's required lookups throw if an id is missing, and the quoted
 * field name is used in that error message. unbind nulls every field on the holder and then drops
 * the holder, so a binding is used once.
 */
package com.sina.sinamedia.ui.common.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommentContentTextView;

public class CommentViewHolder_ViewBinding<T extends CommentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mPortraitView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", TextView.class);
    target.mReplyContainer = Utils.findRequiredViewAsType(source, R.id.ll_reply_container, "field 'mReplyContainer'", LinearLayout.class);
    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mCommentContent'", SinaCommentContentTextView.class);
    // The show-all and reply buttons are kept as plain View with no cast, so any widget type at
    // those ids fits.
    target.mShowAllBtn = Utils.findRequiredView(source, R.id.v_showall_btn, "field 'mShowAllBtn'");
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationView'", TextView.class);
    target.mAgreeView = Utils.findRequiredViewAsType(source, R.id.tv_agree_num, "field 'mAgreeView'", TextView.class);
    target.mReplyBtn = Utils.findRequiredView(source, R.id.v_reply_btn, "field 'mReplyBtn'");
    target.mOriTitleView = Utils.findRequiredViewAsType(source, R.id.tv_ori_title, "field 'mOriTitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPortraitView = null;
    target.mNameView = null;
    target.mTimeView = null;
    target.mReplyContainer = null;
    target.mCommentContent = null;
    target.mShowAllBtn = null;
    target.mLocationView = null;
    target.mAgreeView = null;
    target.mReplyBtn = null;
    target.mOriTitleView = null;

    // Clearing target last marks the binding as spent; it is what makes the check above fail on a
    // repeat call.
    this.target = null;
  }
}

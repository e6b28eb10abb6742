/*
 * Binds each annotated field of a PlainTextViewHold by looking up its id in the source view and
 * checking the view's type; unbind sets them all to null. The target reference sits in a protected
 * field that subclass binders read and that unbind clears. Because of this, each binder can be
 * unbound only once.
 */
package com.sina.sinamedia.ui.feed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class PlainTextViewHold_ViewBinding<T extends PlainTextViewHold> implements Unbinder {
  /**
   * Non-null from construction until unbind; subclass binders copy it before calling super.unbind.
   */
  protected T target;

  @UiThread
  public PlainTextViewHold_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a wrong view type fails here, and the message
    // names the field.
    target.mFeedItem = Utils.findRequiredViewAsType(source, R.id.feed_item, "field 'mFeedItem'", ViewGroup.class);
    target.mFeedItemTitle = Utils.findRequiredViewAsType(source, R.id.feed_item_title, "field 'mFeedItemTitle'", ViewGroup.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'mTop'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mIvMoreIcon = Utils.findRequiredViewAsType(source, R.id.iv_more_icon, "field 'mIvMoreIcon'", ViewGroup.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_comments_num, "field 'mTv_comments_num'", TextView.class);
    target.mTv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTv_source'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFeedItem = null;
    target.mFeedItemTitle = null;
    target.mTop = null;
    target.mTvTime = null;
    target.mIvMoreIcon = null;
    target.mTvTitle = null;
    target.mTv_comments_num = null;
    target.mTv_source = null;

    // Clearing the reference is what the check above uses to detect bindings that were already
    // released.
    this.target = null;
  }
}

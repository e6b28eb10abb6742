/*
 * Butter Knife binder for FeedSwitcherMenuAdapter.ViewHolder: the constructor looks up the three
 * @BindView views in the row by id and stores them on the holder, and unbind clears them again.
 */
package com.sina.sinamedia.ui.author.article.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class FeedSwitcherMenuAdapter$ViewHolder_ViewBinding<T extends FeedSwitcherMenuAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FeedSwitcherMenuAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups throw if an id is missing from the row layout, and the typed ones also
    // check the view's class.
    target.mMenuFeedItem = Utils.findRequiredView(source, R.id.menu_feed_item, "field 'mMenuFeedItem'");
    target.mFeedTypeName = Utils.findRequiredViewAsType(source, R.id.feed_type_name, "field 'mFeedTypeName'", TextView.class);
    target.mRedPoint = Utils.findRequiredViewAsType(source, R.id.red_point, "field 'mRedPoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMenuFeedItem = null;
    target.mFeedTypeName = null;
    target.mRedPoint = null;

    this.target = null;
  }
}

/*
 * Butter Knife binding for PublishMultiPhotosSelectActivity: the constructor looks up
 * R.id.multi_photos_title as a SinaPopTitleBar and R.id.multi_photos_recycler_view as a
 * RecyclerView, storing them in mTitleBar and mRecyclerView and failing if either is absent or of
 * another type. unbind nulls both fields and then the target, so calling it twice throws
 * IllegalStateException.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaPopTitleBar;

public class PublishMultiPhotosSelectActivity_ViewBinding<T extends PublishMultiPhotosSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishMultiPhotosSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.multi_photos_title, "field 'mTitleBar'", SinaPopTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.multi_photos_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}

/*
 * Butter Knife binding for PublishLocalGalleryActivity: the constructor resolves five required
 * views from the source and assigns them to the target's fields, each lookup failing if the id is
 * missing or the view has another type. unbind nulls the same five fields and then the target, so
 * a second call throws IllegalStateException.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaLoadingView;
import com.sina.sinamedia.widget.SinaPopTitleBar;

public class PublishLocalGalleryActivity_ViewBinding<T extends PublishLocalGalleryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishLocalGalleryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    // The RecyclerView is found by R.id.swipe_target, not by an id named after it, and the title
    // bar by R.id.multi_photos_title, the same id the multi-photo selection binding uses.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.publish_grid_view, "field 'mGridView'", GridView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SinaLoadingView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.multi_photos_title, "field 'mTitleBar'", SinaPopTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mGridView = null;
    target.mLoadingView = null;
    target.mTitleBar = null;

    this.target = null;
  }
}

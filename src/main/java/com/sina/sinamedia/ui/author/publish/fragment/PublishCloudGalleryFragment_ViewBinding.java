/*
 * Fills each bound view field of the fragment by id from the source view, using
 * Utils.findRequiredViewAsType, which throws when a view is missing or of the wrong type. unbind
 * sets the same fields back to null, and the fragment's null checks in its late presenter
 * callbacks rely on that.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaLoadingView;
import com.sina.sinamedia.widget.SinaPopTitleBar;

public class PublishCloudGalleryFragment_ViewBinding<T extends PublishCloudGalleryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PublishCloudGalleryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mGalleryTitle = Utils.findRequiredViewAsType(source, R.id.cloud_gallery_title, "field 'mGalleryTitle'", SinaPopTitleBar.class);
    target.mGalleryFooter = Utils.findRequiredViewAsType(source, R.id.cloud_gallery_footer, "field 'mGalleryFooter'", RelativeLayout.class);
    target.mSelectAllPhotos = Utils.findRequiredViewAsType(source, R.id.select_all_photos, "field 'mSelectAllPhotos'", TextView.class);
    target.mDeletePhotos = Utils.findRequiredViewAsType(source, R.id.delete_photos, "field 'mDeletePhotos'", TextView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SinaLoadingView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, presenter callbacks that reach the fragment see null views. onRefreshComplete
    // and onLoadComplete check for that.
    target.mGalleryTitle = null;
    target.mGalleryFooter = null;
    target.mSelectAllPhotos = null;
    target.mDeletePhotos = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}

/*
 * Binds five views of a PublishUploadCloudFragment layout to its fields by resource id, and clears
 * them again on unbind. The constructor looks up each view in the given source view and throws
 * when one is missing or has the wrong type. unbind nulls the fields and then drops the target, so
 * it can run only once; a second call throws IllegalStateException.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class PublishUploadCloudFragment_ViewBinding<T extends PublishUploadCloudFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PublishUploadCloudFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.upload_title, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mUploadMaterial = Utils.findRequiredViewAsType(source, R.id.upload_material, "field 'mUploadMaterial'", TextView.class);
    // The swipeToLoadLayout and swipe_target ids are the same ones BaseRecyclerFragment binds for
    // its swipe layout and list.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SinaLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mSwipeToLoadLayout = null;
    target.mUploadMaterial = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;

    this.target = null;
  }
}

/*
 * Wires the three views of the category screen into the activity's fields and clears them again.
 * The constructor looks up each id in the given source view and fails if a view is missing or of
 * another type. unbind nulls the fields and the stored target.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class PublishArticleCategoryActivity_ViewBinding<T extends PublishArticleCategoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishArticleCategoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_first_class, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SinaLoadingView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTitleBar = null;
    target.mLoadingView = null;

    this.target = null;
  }
}

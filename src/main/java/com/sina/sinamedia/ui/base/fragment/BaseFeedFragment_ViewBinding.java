/*
 * Butter Knife binding that, after the parent bindings run, finds R.id.loading_view and assigns it
 * to mLoadingView, throwing if the view is missing or of the wrong type. unbind runs the parent's
 * unbind and then clears mLoadingView.
 */
package com.sina.sinamedia.ui.base.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaLoadingView;

public class BaseFeedFragment_ViewBinding<T extends BaseFeedFragment> extends BaseRecyclerFragment_ViewBinding<T> {
  @UiThread
  public BaseFeedFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SinaLoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mLoadingView = null;
  }
}

/*
 * Adds the loading-view container field on top of the bindings of the base recycler fragment.
 * unbind clears that field after the parent has cleared its own.
 */
package com.sina.sinamedia.ui.common.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.fragment.BaseRecyclerFragment_ViewBinding;

public class MyCommentFragment_ViewBinding<T extends MyCommentFragment> extends BaseRecyclerFragment_ViewBinding<T> {
  @UiThread
  public MyCommentFragment_ViewBinding(T target, View source) {
    super(target, source);
    target.mLoadingViewContainer = Utils.findRequiredViewAsType(source, R.id.fl_loading_view_container, "field 'mLoadingViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The holder is read before super.unbind, so this field can still be cleared even if the
    // parent resets the shared reference.
    T target = this.target;
    super.unbind();

    target.mLoadingViewContainer = null;
  }
}

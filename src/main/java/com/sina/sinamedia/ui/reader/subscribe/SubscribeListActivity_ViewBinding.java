/*
 * Wires the four views of SubscribeListActivity's layout into its fields when constructed, and
 * nulls them in unbind. Utils.findRequiredViewAsType looks up each id in source and casts the view
 * to the given type; the string names the field in its error. unbind must be called only once: it
 * clears target, so a second call throws.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class SubscribeListActivity_ViewBinding<T extends SubscribeListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mCategoryListView = Utils.findRequiredViewAsType(source, R.id.lv_category_list, "field 'mCategoryListView'", ListView.class);
    target.mItemListView = Utils.findRequiredViewAsType(source, R.id.lv_item_list, "field 'mItemListView'", ListView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sv_loading_view, "field 'mLoadingView'", SinaLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so this rejects a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCategoryListView = null;
    target.mItemListView = null;
    target.mTitleBar = null;
    target.mLoadingView = null;

    this.target = null;
  }
}

/*
 * Wires the four child views of a folder row into a FolderViewHolder's public fields through
 * ButterKnife's required lookups, and clears them again on unbind. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

public class PublishLocalFolderAdapter$FolderViewHolder_ViewBinding<T extends PublishLocalFolderAdapter.FolderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PublishLocalFolderAdapter$FolderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when an id is absent or has another view type, so
    // a layout change shows up here rather than as a later null.
    target.mItem = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'mItem'", RelativeLayout.class);
    target.mFolderCover = Utils.findRequiredViewAsType(source, R.id.folder_cover, "field 'mFolderCover'", SinaAspectRatioImageView.class);
    target.mFolderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'mFolderName'", TextView.class);
    target.mFolderNumber = Utils.findRequiredViewAsType(source, R.id.folder_number, "field 'mFolderNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItem = null;
    target.mFolderCover = null;
    target.mFolderName = null;
    target.mFolderNumber = null;

    this.target = null;
  }
}

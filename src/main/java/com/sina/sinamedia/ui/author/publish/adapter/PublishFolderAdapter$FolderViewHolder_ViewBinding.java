/*
 * Wires the four views of one folder row into the public fields of a FolderViewHolder and later
 * clears them. The constructor looks each view up by id inside the row's source view and casts it
 * to the field's type. unbind sets those fields to null and drops the target, so each binding can
 * be released only once.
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

public class PublishFolderAdapter$FolderViewHolder_ViewBinding<T extends PublishFolderAdapter.FolderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PublishFolderAdapter$FolderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type.
    target.mItem = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'mItem'", RelativeLayout.class);
    target.mFolderCover = Utils.findRequiredViewAsType(source, R.id.folder_cover, "field 'mFolderCover'", SinaAspectRatioImageView.class);
    target.mFolderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'mFolderName'", TextView.class);
    target.mFolderNumber = Utils.findRequiredViewAsType(source, R.id.folder_number, "field 'mFolderNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItem = null;
    target.mFolderCover = null;
    target.mFolderName = null;
    target.mFolderNumber = null;

    this.target = null;
  }
}

/*
 * Fills a folder row holder's four view fields by finding each view by id in the row and checking
 * its type. The constructor fills the fields and keeps the holder as target. unbind nulls every
 * field and then the target, so a second unbind call throws.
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

public class PublishCloudFolderAdapter$FolderViewHolder_ViewBinding<T extends PublishCloudFolderAdapter.FolderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PublishCloudFolderAdapter$FolderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type stops binding with an error; the quoted field name is
    // used in that error message.
    target.mItem = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'mItem'", RelativeLayout.class);
    target.mFolderCover = Utils.findRequiredViewAsType(source, R.id.folder_cover, "field 'mFolderCover'", SinaAspectRatioImageView.class);
    target.mFolderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'mFolderName'", TextView.class);
    target.mFolderNumber = Utils.findRequiredViewAsType(source, R.id.folder_number, "field 'mFolderNumber'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this guard rejects any second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItem = null;
    target.mFolderCover = null;
    target.mFolderName = null;
    target.mFolderNumber = null;

    this.target = null;
  }
}

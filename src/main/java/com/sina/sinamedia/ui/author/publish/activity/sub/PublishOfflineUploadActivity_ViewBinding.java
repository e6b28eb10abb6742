/*
 * Binds the offline upload screen's title bar and swipe list into the target activity and clears
 * both on unbind. A missing or wrongly typed view in the layout fails at construction. Calling
 * unbind twice throws, since the first call drops the target.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PublishOfflineUploadActivity_ViewBinding<T extends PublishOfflineUploadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishOfflineUploadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.offline_upload_title, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.uploading_list, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields leaves the activity holding no view references after unbind.
    target.mTitleBar = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}

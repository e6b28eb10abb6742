/*
 * Binds the cloud picture preview's six views into the target activity and clears them on unbind:
 * the container, bottom bar, pager, both counters and the save button.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaViewPager;

public class PublishPreviewCloudPicActivity_ViewBinding<T extends PublishPreviewCloudPicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishPreviewCloudPicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the source
    // view or the view has another type, so the layout must contain all six.
    target.mViewGroup = Utils.findRequiredViewAsType(source, R.id.view_group, "field 'mViewGroup'", RelativeLayout.class);
    target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.preview_indicator, "field 'mViewBottom'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SinaViewPager.class);
    target.mAllPics = Utils.findRequiredViewAsType(source, R.id.all_pics, "field 'mAllPics'", TextView.class);
    target.mCurPic = Utils.findRequiredViewAsType(source, R.id.cur_pic, "field 'mCurPic'", TextView.class);
    target.mDownloadImage = Utils.findRequiredViewAsType(source, R.id.download_img, "field 'mDownloadImage'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewGroup = null;
    target.mViewBottom = null;
    target.mViewPager = null;
    target.mAllPics = null;
    target.mCurPic = null;
    // After this the activity holds no view references.
    target.mDownloadImage = null;

    this.target = null;
  }
}

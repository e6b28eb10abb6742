/*
 * Extends the picture-item binding for video items. The parent binds the shared views first, then
 * this class adds the size and duration text views, and unbind clears them after the parent's
 * fields.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class PublishCloudGalleryAdapter$GalleryVideoViewHold_ViewBinding<T extends PublishCloudGalleryAdapter.GalleryVideoViewHold> extends PublishCloudGalleryAdapter$GalleryPictureViewHold_ViewBinding<T> {
  @UiThread
  public PublishCloudGalleryAdapter$GalleryVideoViewHold_ViewBinding(T target, View source) {
    super(target, source);

    target.mVideoSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field 'mVideoSize'", TextView.class);
    target.mVideoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'mVideoDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is saved before super.unbind because the parent nulls this.target. Without the
    // saved copy, the two assignments below would dereference null.
    T target = this.target;

    super.unbind();

    target.mVideoSize = null;
    target.mVideoDuration = null;
  }
}

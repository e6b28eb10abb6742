/*
 * Adds required lookups for the duration text and the video container to the image binder's. On
 * unbind the parent fields are cleared first, then these two.
 */
package com.sina.sinamedia.ui.feed;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class VideoViewHold_ViewBinding<T extends VideoViewHold> extends ImageViewHold_ViewBinding<T> {
  @UiThread
  public VideoViewHold_ViewBinding(T target, View source) {
    super(target, source);

    target.mTvVideoDur = Utils.findRequiredViewAsType(source, R.id.tv_video_dur, "field 'mTvVideoDur'", TextView.class);
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'mVideoContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind sets this.target to null.
    T target = this.target;

    super.unbind();
    target.mTvVideoDur = null;
    target.mVideoContainer = null;
  }
}

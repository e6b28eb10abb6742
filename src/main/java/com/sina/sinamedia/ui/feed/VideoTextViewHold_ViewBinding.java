/*
 * Binder that runs the image binder's lookups, then requires the category image and the second
 * bottom container. On unbind the parents clear their fields before these two are cleared.
 */
package com.sina.sinamedia.ui.feed;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class VideoTextViewHold_ViewBinding<T extends VideoTextViewHold> extends ImageViewHold_ViewBinding<T> {
  @UiThread
  public VideoTextViewHold_ViewBinding(T target, View source) {
    super(target, source);

    target.mIvVideoCategory = Utils.findRequiredViewAsType(source, R.id.iv_video_category, "field 'mIvVideoCategory'", ImageView.class);
    target.mLL_bottom_container_2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container_2, "field 'mLL_bottom_container_2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Kept before super.unbind, which sets this.target to null and throws on a repeated call.
    T target = this.target;

    super.unbind();
    target.mIvVideoCategory = null;
    target.mLL_bottom_container_2 = null;
  }
}

/*
 * Connects PublishSendVideoFragment's view fields to its inflated layout and later clears them.
 * The constructor looks up each id in the source view and assigns the cast result to the matching
 * field on target; Butter Knife's findRequiredViewAsType throws if an id is absent or has the
 * wrong type. unbind sets every one of those fields to null and then drops target.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

public class PublishSendVideoFragment_ViewBinding<T extends PublishSendVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PublishSendVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPublic = Utils.findRequiredViewAsType(source, R.id.publish_video, "field 'mPublic'", RelativeLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.publish_video_title, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mVideoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'mVideoIcon'", SinaAspectRatioImageView.class);
    target.mVideoPlayIcon = Utils.findRequiredViewAsType(source, R.id.video_play_icon, "field 'mVideoPlayIcon'", ImageView.class);
    target.mVideoSize = Utils.findRequiredViewAsType(source, R.id.video_size, "field 'mVideoSize'", TextView.class);
    target.mVideoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'mVideoDuration'", TextView.class);
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.edit_video_title, "field 'mVideoTitle'", EditText.class);
    target.mVideoIntro = Utils.findRequiredViewAsType(source, R.id.edit_video_intro, "field 'mVideoIntro'", EditText.class);
    target.mVideoType = Utils.findRequiredViewAsType(source, R.id.select_video_type, "field 'mVideoType'", ViewGroup.class);
    target.mTypeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'mTypeName'", TextView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview_video, "field 'mPreview'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPublic = null;
    target.mTitleBar = null;
    target.mVideoIcon = null;
    target.mVideoPlayIcon = null;
    target.mVideoSize = null;
    target.mVideoDuration = null;
    target.mVideoTitle = null;
    target.mVideoIntro = null;
    target.mVideoType = null;
    target.mTypeName = null;
    target.mPreview = null;

    // Clearing target last lets the null check above catch a repeated unbind.
    this.target = null;
  }
}

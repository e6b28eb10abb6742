/*
 * Shows one full-size picture under a loading overlay. loadImageFrom stores the link and GIF flag,
 * then calls reload. reload shows the loading state and starts a Glide load whose callbacks switch
 * the overlay to finished or error. The overlay's reload click runs reload again with the stored
 * link, so loadImageFrom must be called first.
 */
package com.sina.sinamedia.ui.common.article;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaLoadingView;

public class SinaHdpicItemView extends FrameLayout implements SinaLoadingView.OnReloadListener {

  @BindView(R.id.iv_image) ImageView mImageView;
  @BindView(R.id.sv_loading_view) SinaLoadingView mLoadingView;

  private String mPicLink;
  /**
   * Chooses between the GIF path and the plain path in reload.
   */
  private boolean mIsGif = false;

  public SinaHdpicItemView(Context context) {
    super(context);
    init();
  }

  public SinaHdpicItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.vw_pic_article_item, this);
    ButterKnife.bind(this, this);
    mLoadingView.setOnReloadListener(this);
  }

  public void loadImageFrom(final String picLink, boolean isGif) {
    mPicLink = picLink;
    mIsGif = isGif;
    reload();
  }

  public void reload() {
    mLoadingView.showLoading();
    if (mIsGif) {
      // GIFs use a custom target whose second argument is the loop count, so an animated GIF plays
      // once. Both overrides call super first, so the image or error drawable is applied before
      // the overlay changes.
      Glide.with(getContext()).load(mPicLink).into(new GlideDrawableImageViewTarget(mImageView, 1) {
        @Override public void onResourceReady(GlideDrawable resource,
            GlideAnimation<? super GlideDrawable> animation) {
          super.onResourceReady(resource, animation);
          mLoadingView.showFinish();
        }

        @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
          super.onLoadFailed(e, errorDrawable);
          mLoadingView.showError();
        }
      });
    } else {
      // Plain loads use a request listener instead. Returning false from both callbacks lets Glide
      // still put the image or error into mImageView as usual.
      Glide.with(getContext()).load(mPicLink).listener(new RequestListener<String, GlideDrawable>() {
        @Override public boolean onException(Exception e, String model,
            Target<GlideDrawable> target, boolean isFirstResource) {
          mLoadingView.showError();
          return false;
        }

        @Override public boolean onResourceReady(GlideDrawable resource, String model,
            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
          mLoadingView.showFinish();
          return false;
        }
      }).into(mImageView);
    }
  }

  @Override public void onReloadClick(SinaLoadingView v) {
    reload();
  }
}

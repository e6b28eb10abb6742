/*
 * Connects SubscribeDetailFragment's view fields to a layout: the constructor looks up each
 * required view by id under the source view and assigns it to the target's field, and unbind
 * clears them. unbind must follow construction and may run once; a second call finds target null
 * and throws.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class SubscribeDetailFragment_ViewBinding<T extends SubscribeDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SubscribeDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout missing one of these ids cannot bind.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mCardContainer = Utils.findRequiredView(source, R.id.v_card_container, "field 'mCardContainer'");
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIconView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mIntroView = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroView'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mCenterBaseView = Utils.findRequiredView(source, R.id.v_title_center_base, "field 'mCenterBaseView'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sv_loading_view, "field 'mLoadingView'", SinaLoadingView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mCardContainer = null;
    target.mIconView = null;
    target.mTitleView = null;
    target.mIntroView = null;
    target.mTitleBar = null;
    target.mCenterBaseView = null;
    target.mLoadingView = null;

    // A null target is what the check above treats as already unbound.
    this.target = null;
  }
}

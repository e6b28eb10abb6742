/*
 * Connects PicArticleActivity's view fields to the views in its layout and later clears them. The
 * constructor looks up each id in source and assigns the result to the matching field;
 * findRequiredViewAsType fails when a view is missing or has the wrong type. unbind nulls every
 * field and the target so the activity's views can be released, and it works only once.
 */
package com.sina.sinamedia.ui.common.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommentBar;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class PicArticleActivity_ViewBinding<T extends PicArticleActivity> implements Unbinder {
  protected T target;

  @UiThread public PicArticleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sv_loading_view, "field 'mLoadingView'", SinaLoadingView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_pics_pager, "field 'mViewPager'", ViewPager.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mIntroView = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroView'", TextView.class);
    target.mCurPageView = Utils.findRequiredViewAsType(source, R.id.tv_cur_page, "field 'mCurPageView'", TextView.class);
    target.mTotalPageView = Utils.findRequiredViewAsType(source, R.id.tv_total_page, "field 'mTotalPageView'", TextView.class);
    target.mCommentBar = Utils.findRequiredViewAsType(source, R.id.sv_comment_bar, "field 'mCommentBar'", SinaCommentBar.class);
    // Only a plain View is needed for this field, so no type check is done.
    target.mIntroContainer = Utils.findRequiredView(source, R.id.v_intro_container, "field 'mIntroContainer'");
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingView = null;
    target.mViewPager = null;
    target.mTitleBar = null;
    target.mTitleView = null;
    target.mIntroView = null;
    target.mCurPageView = null;
    target.mTotalPageView = null;
    target.mCommentBar = null;
    target.mIntroContainer = null;

    this.target = null;
  }
}

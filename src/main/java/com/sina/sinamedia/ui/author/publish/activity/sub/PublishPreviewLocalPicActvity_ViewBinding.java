/*
 * Butter Knife binding for PublishPreviewLocalPicActvity: the constructor finds R.id.view_pager
 * and stores it as a SinaViewPager in mViewPager, failing if the view is absent or of another
 * type; unbind clears the field and the target, and a second unbind throws IllegalStateException.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaViewPager;

public class PublishPreviewLocalPicActvity_ViewBinding<T extends PublishPreviewLocalPicActvity> implements Unbinder {
  protected T target;

  @UiThread
  public PublishPreviewLocalPicActvity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SinaViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;

    this.target = null;
  }
}

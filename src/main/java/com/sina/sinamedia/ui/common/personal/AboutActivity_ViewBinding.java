/*
 * Binds three views of the About screen: the SinaCommonTitleBar under return_button as mReturn,
 * the app_version TextView and the sina_logo_image ImageView. Each lookup throws immediately when
 * its view is missing or of another class. unbind nulls all three fields and the target, and
 * throws IllegalStateException if called a second time.
 */
package com.sina.sinamedia.ui.common.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mReturn = Utils.findRequiredViewAsType(source, R.id.return_button, "field 'mReturn'", SinaCommonTitleBar.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    target.mSinaLogo = Utils.findRequiredViewAsType(source, R.id.sina_logo_image, "field 'mSinaLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReturn = null;
    target.mAppVersion = null;
    target.mSinaLogo = null;

    this.target = null;
  }
}

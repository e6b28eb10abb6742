/*
 * Binds the feedback screen's views: the SinaCommonTitleBar under return_button as mTitleBar, the
 * edit_suggest_text EditText as mEditText and the left_num TextView as mLeftWords. A lookup throws
 * when its view is missing or has the wrong type. unbind nulls the three fields and then the
 * target, so only its first call succeeds.
 */
package com.sina.sinamedia.ui.common.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.return_button, "field 'mTitleBar'", SinaCommonTitleBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_suggest_text, "field 'mEditText'", EditText.class);
    target.mLeftWords = Utils.findRequiredViewAsType(source, R.id.left_num, "field 'mLeftWords'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mEditText = null;
    target.mLeftWords = null;

    this.target = null;
  }
}

/*
 * Binds CommentBarViewManager's mCommentBar by finding R.id.sv_comment_bar in a source view as a
 * SinaCommentBar; findRequiredViewAsType fails when that view is absent or of another type. unbind
 * clears the field and the target, and a second call throws IllegalStateException.
 */
package com.sina.sinamedia.rnbridge.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommentBar;

public class CommentBarViewManager_ViewBinding<T extends CommentBarViewManager> implements Unbinder {
  protected T target;

  @UiThread
  public CommentBarViewManager_ViewBinding(T target, View source) {
    this.target = target;

    target.mCommentBar = Utils.findRequiredViewAsType(source, R.id.sv_comment_bar, "field 'mCommentBar'", SinaCommentBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCommentBar = null;

    this.target = null;
  }
}

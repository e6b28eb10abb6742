/*
 * Looks up CommentActivity's four bound views by id and stores them in its fields. unbind nulls
 * those fields and the target. findRequiredView and findRequiredViewAsType fail if an id is absent
 * from the layout.
 */
package com.sina.sinamedia.ui.common.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CommentActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mCommentContentView = Utils.findRequiredViewAsType(source, R.id.etv_comment_content, "field 'mCommentContentView'", EditText.class);
        target.mForwardWBBtn = Utils.findRequiredView(source, R.id.v_comment_forward_wb, "field 'mForwardWBBtn'");
        target.mSendView = Utils.findRequiredView(source, R.id.v_comment_send, "field 'mSendView'");
        target.mCancelView = Utils.findRequiredView(source, R.id.v_comment_cancel, "field 'mCancelView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing;
        // subclasses that override unbind must call this one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCommentContentView = null;
        target.mForwardWBBtn = null;
        target.mSendView = null;
        target.mCancelView = null;

        this.target = null;
    }
}

/*
 * Butterknife binding for MsgItemViewHolder. The constructor finds the time and content text views
 * by id and fails if either is absent or of another type. unbind nulls both views.
 */
package com.sina.sinamedia.ui.author.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class MsgItemViewHolder_ViewBinding<T extends MsgItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public MsgItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", TextView.class);
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTimeView = null;
        target.mContentView = null;

        this.target = null;
    }
}

/*
 * Fills SinaPopTitleBar's package-visible view fields by looking up each id under the source view,
 * and clears them again in unbind. ButterKnife.bind finds this class by the target's class name.
 * The constructor runs once per bind, and unbind may succeed only once, because it nulls the
 * target.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaPopTitleBar_ViewBinding<T extends SinaPopTitleBar> implements Unbinder {
    protected T target;

    @UiThread
    public SinaPopTitleBar_ViewBinding(T target, View source) {
        this.target = target;

        // The findRequired helpers throw if an id is missing from the source or has an unexpected
        // type, so the inflated layout must contain all seven ids.
        target.mParentGroup = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mParentGroup'", RelativeLayout.class);
        target.mLeftTextView = Utils.findRequiredViewAsType(source, R.id.left_text_view, "field 'mLeftTextView'", TextView.class);
        target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.right_text_view, "field 'mRightTextView'", TextView.class);
        target.mCenterTextView = Utils.findRequiredViewAsType(source, R.id.center_text_view, "field 'mCenterTextView'", TextView.class);
        target.mLeftArea = Utils.findRequiredView(source, R.id.left_area, "field 'mLeftArea'");
        target.mRightArea = Utils.findRequiredView(source, R.id.right_area, "field 'mRightArea'");
        target.mBottomLine = Utils.findRequiredView(source, R.id.title_bar_bottom_line, "field 'mBottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind reaches here with target already null and throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mParentGroup = null;
        target.mLeftTextView = null;
        target.mRightTextView = null;
        target.mCenterTextView = null;
        target.mLeftArea = null;
        target.mRightArea = null;
        target.mBottomLine = null;

        this.target = null;
    }
}

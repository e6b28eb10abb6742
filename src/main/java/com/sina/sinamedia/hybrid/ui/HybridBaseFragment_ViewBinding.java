/*
 * Butter Knife binding for HybridBaseFragment. The constructor fills the fragment's six view
 * fields from the inflated layout by id, and unbind nulls them again.
 */
package com.sina.sinamedia.hybrid.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.hybrid.widget.HybridWebView;
import com.sina.sinamedia.hybrid.widget.NavgationView;
import com.sina.sinamedia.widget.SinaLoadingView;

public class HybridBaseFragment_ViewBinding<T extends HybridBaseFragment> implements Unbinder {
    protected T target;

    @UiThread
    public HybridBaseFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted field description when an id is missing, so all
        // six views must exist in the layout.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.hybrid_webview, "field 'mWebView'", HybridWebView.class);
        target.mNavgationView = Utils.findRequiredViewAsType(source, R.id.hybrid_navgation, "field 'mNavgationView'", NavgationView.class);
        target.mTopLine = Utils.findRequiredView(source, R.id.hybrid_top_line , "field 'mTopLine'");
        target.mBottomLine = Utils.findRequiredView(source, R.id.hybrid_bottom_line , "field 'mBottomLine'");
        target.mProgessbar = Utils.findRequiredViewAsType(source, R.id.hybrid_progressbar, "field 'mProgessbar'", ProgressBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SinaLoadingView.class);

    }

    /**
     * Call it at most once: a second call throws because target is cleared at the end. Nulling the
     * fields drops the fragment's references to the old views.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mWebView = null;
        target.mNavgationView = null;
        target.mTopLine = null;
        target.mBottomLine = null;
        target.mProgessbar = null;
        target.mLoadingView = null;

        this.target = null;
    }
}

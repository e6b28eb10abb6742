/*
 * Binds the category screen's three views by id onto the activity's fields using ButterKnife's
 * Utils, and nulls them again on unbind. findRequiredViewAsType fails when an id is missing or the
 * view has another type, so layout ids and field types must stay in step.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class PublishArticleCategoryActivity_ViewBinding<T extends PublishArticleCategoryActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public PublishArticleCategoryActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.category_first_class, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'mTitleBar'", SinaCommonTitleBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", SinaLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so calling unbind a second time on the same
        // binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mTitleBar = null;
        target.mLoadingView = null;

        this.target = null;
    }
}

/*
 * Butterknife binding for AuthorMessageFragment that extends the base recycler binding. The
 * constructor first lets the superclass bind its fields, then looks up the title bar and the
 * loading view by id and fails if either is missing or of another type. unbind clears the
 * superclass bindings first and then nulls these two fields.
 */
package com.sina.sinamedia.ui.author.message;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.fragment.BaseRecyclerFragment_ViewBinding;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class AuthorMessageFragment_ViewBinding<T extends AuthorMessageFragment> extends BaseRecyclerFragment_ViewBinding<T> {
    @UiThread
    public AuthorMessageFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.msg_title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sv_loading_view, "field 'mLoadingView'", SinaLoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.mTitleBar = null;
        target.mLoadingView = null;
    }
}

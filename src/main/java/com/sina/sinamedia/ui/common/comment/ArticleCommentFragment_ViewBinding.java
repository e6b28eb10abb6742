/*
 * Binds ArticleCommentFragment's title bar, loading view and comment bar from the inflated view,
 * on top of the base class bindings done by super, and clears them again on unbind.
 * Utils.findRequiredViewAsType fails if a view id is missing or its view has the wrong type.
 */
package com.sina.sinamedia.ui.common.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.fragment.BaseRecyclerFragment_ViewBinding;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

public class ArticleCommentFragment_ViewBinding<T extends ArticleCommentFragment> extends BaseRecyclerFragment_ViewBinding<T> {

    @UiThread
    public ArticleCommentFragment_ViewBinding(T target, View source) {
        super(target, source);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", SinaCommonTitleBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sv_loading_view, "field 'mLoadingView'", SinaLoadingView.class);
        target.mCommentBar = Utils.findRequiredViewAsType(source, R.id.etv_comment_bar, "field 'mCommentBar'", EditText.class);
    }

    @Override
    public void unbind() {
        // target is copied into a local first, because super.unbind() may clear the inherited
        // field it comes from.
        T target = this.target;
        super.unbind();
        target.mTitleBar = null;
        target.mLoadingView = null;
        target.mCommentBar = null;
    }
}

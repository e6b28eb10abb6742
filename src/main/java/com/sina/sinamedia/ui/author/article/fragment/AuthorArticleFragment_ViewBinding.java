/*
 * Connects AuthorArticleFragment's annotated view fields to views in a layout and clears them
 * again. The constructor looks up each required view by id in the source view and casts it to the
 * field's type. It fails if a view is missing or of the wrong type. unbind nulls the same five
 * fields and then the stored target, so calling it a second time throws.
 */
package com.sina.sinamedia.ui.author.article.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaTitleBar;
import com.sina.sinamedia.widget.SinaUnderlinePagerIndicator;
import com.sina.sinamedia.widget.SinaViewPager;

public class AuthorArticleFragment_ViewBinding<T extends AuthorArticleFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AuthorArticleFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The string argument names the field in the error raised when the id is absent or the
        // view has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_author_article, "field 'mTitleBar'", SinaTitleBar.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_article, "field 'mIndicator'", SinaUnderlinePagerIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_article, "field 'mViewPager'", SinaViewPager.class);
        target.mAuthorFrame = Utils.findRequiredViewAsType(source, R.id.author_frame, "field 'mAuthorFrame'", LinearLayout.class);
        target.mReaderFrameGroup = Utils.findRequiredViewAsType(source, R.id.reader_frame_group, "field 'mReaderFrameGroup'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference a cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mIndicator = null;
        target.mViewPager = null;
        target.mAuthorFrame = null;
        target.mReaderFrameGroup = null;

        // Clearing target here is what makes a repeated unbind fail at the check above.
        this.target = null;
    }
}

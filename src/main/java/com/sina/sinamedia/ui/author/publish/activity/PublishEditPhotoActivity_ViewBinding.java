/*
 * Binds the photo editor's seven views by id onto the activity's fields using ButterKnife's Utils,
 * and nulls them on unbind. Each lookup fails when the id is missing or the view has another type,
 * and the error message names the field concerned. The activity's click, text and page handlers
 * reach these fields, so they are only usable between construction and unbind.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaViewPager;

public class PublishEditPhotoActivity_ViewBinding<T extends PublishEditPhotoActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public PublishEditPhotoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mEditPhotoContent = Utils.findRequiredViewAsType(source, R.id.edit_photo_content, "field 'mEditPhotoContent'", RelativeLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", SinaViewPager.class);
        target.mSetTitle = Utils.findRequiredViewAsType(source, R.id.edit_photo_set_title, "field 'mSetTitle'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.edit_photo_title, "field 'mTitleBar'", SinaCommonTitleBar.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.edit_photo_text, "field 'mDescription'", EditText.class);
        target.mAddPhoto = Utils.findRequiredViewAsType(source, R.id.edit_add_photo, "field 'mAddPhoto'", ImageView.class);
        target.mDeletePhoto = Utils.findRequiredViewAsType(source, R.id.edit_delete_photo, "field 'mDeletePhoto'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEditPhotoContent = null;
        target.mViewPager = null;
        target.mSetTitle = null;
        target.mTitleBar = null;
        target.mDescription = null;
        target.mAddPhoto = null;
        target.mDeletePhoto = null;

        // Clearing target ends this binding, and it cannot be used again afterwards.
        this.target = null;
    }
}

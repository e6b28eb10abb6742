/*
 * Fills SinaPublishPopupView's five view fields from the inflated menu layout by id, and nulls
 * them on unbind. This is the class ButterKnife.bind(this, mContentView) uses for the popup. Only
 * the first unbind succeeds.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaPublishPopupView_ViewBinding<T extends SinaPublishPopupView> implements Unbinder
{
    protected T target;

    @UiThread
    public SinaPublishPopupView_ViewBinding(T target, View source)
    {
        this.target = target;

        // The background is looked up as a plain View, so its id may belong to any view type,
        // while the other four ids must be the checked widget types.
        target.mPopBack = Utils.findRequiredView(source, R.id.publish_pop_background, "field 'mPopBack'");
        target.mSendPhotos = Utils.findRequiredViewAsType(source, R.id.send_photos, "field 'mSendPhotos'", TextView.class);
        target.mSendVideo = Utils.findRequiredViewAsType(source, R.id.send_video, "field 'mSendVideo'", TextView.class);
        target.mUploadCloud = Utils.findRequiredViewAsType(source, R.id.upload_cloud_material, "field 'mUploadCloud'", TextView.class);
        target.mCloseIcon = Utils.findRequiredViewAsType(source, R.id.close_icon, "field 'mCloseIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // After the first unbind the target is null, so calling again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPopBack = null;
        target.mSendPhotos = null;
        target.mSendVideo = null;
        target.mUploadCloud = null;
        target.mCloseIcon = null;

        this.target = null;
    }
}

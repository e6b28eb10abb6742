/*
 * Connects a PublishUploadViewHold to the views in its row: the constructor looks up five views by
 * id under the source view and stores them in the holder's fields, and unbind clears those fields
 * and drops the held target. Utils.findRequiredViewAsType fails when an id is missing or its view
 * is of another type, so the layout and the field types must agree.
 */
package com.sina.sinamedia.ui.author.publish.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;
import com.sina.sinamedia.widget.SinaDonutProgress;

public class PublishUploadAdapter$PublishUploadViewHold_ViewBinding<T extends PublishUploadAdapter.PublishUploadViewHold>
        implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public PublishUploadAdapter$PublishUploadViewHold_ViewBinding(T target, View source) {
        this.target = target;

        target.mUploadPicIcon = Utils.findRequiredViewAsType(source, R.id.upload_pic_icon, "field 'mUploadPicIcon'", SinaAspectRatioImageView.class);
        target.mUploadPicName = Utils.findRequiredViewAsType(source, R.id.upload_pic_name, "field 'mUploadPicName'", TextView.class);
        target.mUploadPicTip = Utils.findRequiredViewAsType(source, R.id.upload_pic_tip, "field 'mUploadPicTip'", TextView.class);
        target.mUploadPicIndicator = Utils.findRequiredViewAsType(source, R.id.upload_pic_indicator, "field 'mUploadPicIndicator'", ImageView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mProgress'", SinaDonutProgress.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws here instead of passing silently over fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUploadPicIcon = null;
        target.mUploadPicName = null;
        target.mUploadPicTip = null;
        target.mUploadPicIndicator = null;
        target.mProgress = null;

        this.target = null;
    }
}

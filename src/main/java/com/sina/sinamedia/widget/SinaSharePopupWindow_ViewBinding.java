/*
 * Fills SinaSharePopupWindow's four TextView fields from the share layout by id, and nulls them on
 * unbind. The lookups run even for the WeChat views that the constructor may hide, so those ids
 * must always be in the layout. Only the first unbind succeeds.
 */
package com.sina.sinamedia.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class SinaSharePopupWindow_ViewBinding<T extends SinaSharePopupWindow> implements Unbinder {
    protected T target;

    @UiThread
    public SinaSharePopupWindow_ViewBinding(T target, View source) {
        this.target = target;

        target.mClose = Utils.findRequiredViewAsType(source, R.id.close_share_pop, "field 'mClose'", TextView.class);
        target.mShareWeibo = Utils.findRequiredViewAsType(source, R.id.share_sina_weibo, "field 'mShareWeibo'", TextView.class);
        target.mShareWechat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'mShareWechat'", TextView.class);
        target.mShareWechatCircle = Utils.findRequiredViewAsType(source, R.id.share_wechat_circle, "field 'mShareWechatCircle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mClose = null;
        target.mShareWeibo = null;
        target.mShareWechat = null;
        target.mShareWechatCircle = null;

        this.target = null;
    }
}

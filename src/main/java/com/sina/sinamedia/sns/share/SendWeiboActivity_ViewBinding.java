/*
 * Binds the five annotated views of SendWeiboActivity by id when constructed with the activity and
 * its root view, failing if any required view is missing or has the wrong type. unbind nulls those
 * fields and the stored target, so a second unbind throws IllegalStateException.
 */
package com.sina.sinamedia.sns.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

// Generated code from Butter Knife. Do not modify!
public class SendWeiboActivity_ViewBinding<T extends SendWeiboActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SendWeiboActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup passes a field description that is used in the error when the view is
        // absent.
        target.mSendWeibo = Utils.findRequiredViewAsType(source, R.id.send_weibo_content, "field 'mSendWeibo'", RelativeLayout.class);
        target.mRemainWords = Utils.findRequiredViewAsType(source, R.id.left_num, "field 'mRemainWords'", TextView.class);
        target.mShareTitleText = Utils.findRequiredViewAsType(source, R.id.share_news_title, "field 'mShareTitleText'", TextView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.send_weibo_edit_text, "field 'mEditText'", EditText.class);
        target.mSendTitle = Utils.findRequiredViewAsType(source, R.id.send_weibo_title, "field 'mSendTitle'", SinaCommonTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is cleared last, so this check makes unbind usable only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSendWeibo = null;
        target.mRemainWords = null;
        target.mShareTitleText = null;
        target.mEditText = null;
        target.mSendTitle = null;

        this.target = null;
    }
}

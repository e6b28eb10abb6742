/*
 * Connects CategoryItemView's annotated fields to views in its inflated layout. The constructor
 * looks up tv_title, v_indicator and v_bg in the source view and stores them on the target. unbind
 * clears those fields and the target reference.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;

public class CategoryItemView_ViewBinding<T extends CategoryItemView> implements Unbinder {

	protected T target;

	@UiThread
	public CategoryItemView_ViewBinding(T target, View source) {

		this.target = target;

		target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
		target.mIndicator = Utils.findRequiredView(source, R.id.v_indicator, "field 'mIndicator'");
		target.mBgView = Utils.findRequiredView(source, R.id.v_bg, "field 'mBgView'");
	}

	@Override
	@CallSuper
	public void unbind() {

		T target = this.target;
		// A second unbind finds target already null and throws instead of clearing twice.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mTitleView = null;
		target.mIndicator = null;
		target.mBgView = null;

		this.target = null;
	}
}

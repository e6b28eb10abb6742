/*
 * Wires ReaderSubscribeFragment's six annotated view fields to its layout. The constructor looks
 * each one up by id in the source view, using typed lookups for the LinearLayout, ListView and
 * SinaLoadingView fields, and stores them on the target. unbind sets all six fields to null and
 * drops the target.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaLoadingView;

public class ReaderSubscribeFragment_ViewBinding<T extends ReaderSubscribeFragment> implements Unbinder {

	protected T target;

	@UiThread
	public ReaderSubscribeFragment_ViewBinding(T target, View source) {

		this.target = target;

		// Every lookup is required, so the layout must contain each of these ids. The quoted field
		// name describes the field in the failure message.
		target.mNoSubscribedContainer = Utils.findRequiredView(source, R.id.vg_no_subscribe_container, "field 'mNoSubscribedContainer'");
		target.mSubscribedContainer = Utils.findRequiredView(source, R.id.ll_subscribed_container, "field 'mSubscribedContainer'");
		target.mRecommendContainer = Utils.findRequiredViewAsType(source, R.id.ll_recommend_container, "field 'mRecommendContainer'", LinearLayout
				.class);
		target.mSubscribedListView = Utils.findRequiredViewAsType(source, R.id.lv_subscribed_list, "field 'mSubscribedListView'", ListView.class);
		target.mSubscribeBtn = Utils.findRequiredView(source, R.id.v_forward_subscribe, "field 'mSubscribeBtn'");
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.sv_loading_view, "field 'mLoadingView'", SinaLoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {

		T target = this.target;
		// Calling unbind again after the target is cleared throws rather than silently doing
		// nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// adjustErrorShow's null check on mNoSubscribedContainer detects that these fields have
		// been cleared.
		target.mNoSubscribedContainer = null;
		target.mSubscribedContainer = null;
		target.mRecommendContainer = null;
		target.mSubscribedListView = null;
		target.mSubscribeBtn = null;
		target.mLoadingView = null;

		this.target = null;
	}
}

/*
 * Hosts the subscription detail screen. startActivity packs the title, intro, icon URL, fuid and
 * subscription flag into an Intent under the KEY_ constants. initViewAndPresenter places a
 * SubscribeDetailFragment in content_frame.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.content.Context;
import android.content.Intent;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.view.ActivityUtils;

/**
 * 订阅详情页的Activity
 */

public class SubscribeDetailActivity extends BaseActivity {

	/**
	 * These are the extra keys under which startActivity stores its arguments.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_INTRO = "intro";
	public static final String KEY_ICON_URL = "icon_url";
	public static final String KEY_FUID = "fuid";
	public static final String KEY_IS_SUBSCRIBE = "is_subscribe";

	@Override
	protected int getLayout() {

		return R.layout.activity_subscribe_detail;
	}

	public static void startActivity(Context context, String title, String intro, String iconUrl, String fuid, boolean isSubscribe) {

		Intent i = new Intent(context, SubscribeDetailActivity.class);
		i.putExtra(KEY_TITLE, title);
		i.putExtra(KEY_INTRO, intro);
		i.putExtra(KEY_ICON_URL, iconUrl);
		i.putExtra(KEY_FUID, fuid);
		i.putExtra(KEY_IS_SUBSCRIBE, isSubscribe);
		context.startActivity(i);
	}

	@Override
	protected void initViewAndPresenter() {

		// Looking in content_frame first reuses a fragment the FragmentManager has already
		// restored, for example after a configuration change, so no second copy is added on top.
		SubscribeDetailFragment fragment = (SubscribeDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (fragment == null) {
			fragment = SubscribeDetailFragment.newInstance();

			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content_frame);
		}
	}

}

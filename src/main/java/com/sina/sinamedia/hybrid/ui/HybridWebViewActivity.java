/*
 * Hosts a HybridWebViewFragment in content_frame, built from the launching intent's page,
 * animation, navigation, title and left item extras, and routes back presses to it.
 */
package com.sina.sinamedia.hybrid.ui;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.hybrid.param.HybridParamAnimation;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.view.ActivityUtils;

public class HybridWebViewActivity extends BaseActivity {

    @BindView(R.id.content_frame)
    FrameLayout mContentFrame;
    private HybridBaseFragment mFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_hybrid;
    }


    @Override
    protected void initViewAndPresenter() {
        // Missing extras give a null url, title and animation, while hasNavigation and hasLeftItem
        // default to true.
        String url = getIntent().getStringExtra("intent_extra_key_topage");
        HybridParamAnimation animation = (HybridParamAnimation) getIntent().getSerializableExtra("intent_extra_key_animation");
        boolean hasNavigation = getIntent().getBooleanExtra("intent_extra_key_hasnavgation", true);
        String title = getIntent().getStringExtra("intent_extra_key_title");
        boolean hasLeftItem = getIntent().getBooleanExtra("intent_extra_key_hasleftitem", true);
        // An existing fragment in the frame, such as one restored after recreation, is reused, so
        // the extras only shape a newly created fragment.
        mFragment = (HybridBaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (mFragment == null) {
            mFragment = HybridWebViewFragment.newInstance(url, animation, hasNavigation, title, hasLeftItem);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragment, R.id.content_frame);
        }
    }

    /**
     * Does not call super, so back handling is left wholly to the fragment's onBackPressed.
     */
    @Override
    public void onBackPressed() {
        mFragment.onBackPressed();
    }
}

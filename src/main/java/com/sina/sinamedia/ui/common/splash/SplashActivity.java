/*
 * Shows SplashFragment in content_frame and connects it to a SplashPresenter, which also receives
 * this activity as its context. Activity results are forwarded to the presenter's
 * invokeAuthCallBack, so the presenter must exist before any result arrives.
 */
package com.sina.sinamedia.ui.common.splash;

import android.content.Intent;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.presenter.SplashPresenter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.view.ActivityUtils;

/**
 * 启动页：承载SplashFragment，由SplashPresenter更新H5离线包后进入主页
 */
public class SplashActivity extends BaseActivity {

    private SplashPresenter mPresenter;

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewAndPresenter() {
        // After the activity is recreated, the FragmentManager has already restored the fragment,
        // so it is reused here. Adding a new one would put a second fragment in the same
        // container.
        SplashFragment fragment = (SplashFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = SplashFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.content_frame);
        }
        mPresenter = new SplashPresenter(fragment);
        mPresenter.setContext(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.invokeAuthCallBack(requestCode, resultCode, data);
    }
}

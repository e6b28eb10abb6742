/*
 * Hosts a publish screen whose subclasses supply the fragment and the presenter. The base class
 * reuses a fragment already in the content frame or adds a new one, then builds the presenter and
 * sends the back button to it. The fragment is set up before the presenter because subclasses pass
 * mFragment into their presenter.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.presenter.PublishPresenter;
import com.sina.sinamedia.ui.author.publish.fragment.PublishFragment;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.view.ActivityUtils;

public abstract class PublishActivity extends BaseActivity {


    protected PublishFragment mFragment;
    protected PublishPresenter mPresenter;

    @BindView(R.id.content_frame)
    FrameLayout mContentFrame;

    @Override
    protected int getLayout() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViewAndPresenter() {
        // fragment init
        mFragment = (PublishFragment)
                getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A fragment that the fragment manager restores after recreation is reused, so a second
        // copy is not added on top of it.
        if (mFragment == null) {
            mFragment = getFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mFragment, R.id.content_frame);
        }

        // presenter init
        mPresenter = getPresenter();
        mPresenter.setContext(this);
    }

    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }

    protected abstract PublishFragment getFragment();

    protected abstract PublishPresenter getPresenter();
}

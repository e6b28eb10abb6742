/*
 * Splash screen view that walks a presenter through startup. Once the view is set up, it asks the
 * presenter to update the H5 modules. It shows or cancels a progress dialog that the user cannot
 * dismiss, when the presenter requests it. When the update completes, it asks the presenter to
 * bind the Weibo login event and then run quick authorization. setPresenter must run before
 * initViewAndPresenter, or the chain never starts; skipToMainActivity opens the main screen and
 * finishes the host activity.
 */
package com.sina.sinamedia.ui.common.splash;

import android.app.ProgressDialog;
import android.support.annotation.NonNull;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.SplashContract;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.ui.main.activity.MainActivity;

public class SplashFragment extends BaseFragment implements SplashContract.View {

    /**
     * Set only by setPresenter. onDestroy and updateH5ModuleComplete call it without a null check,
     * so it must be set before either runs.
     */
    @NonNull
    SplashContract.Presenter mPresenter;

    /**
     * Created lazily on the UI thread by showUpdateDialog and reused by later calls; onDestroy
     * dismisses it if showing and then drops it.
     */
    private ProgressDialog mDialog = null;

    public SplashFragment() {
        // Required empty public constructor
    }

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops presenter subscriptions first, then dismisses a dialog that is still showing
        // before the reference is released.
        mPresenter.unSubscribe();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * *******************************************************
     * ******* override methods *******
     * *******************************************************
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initViewAndPresenter() {
        // With no presenter injected, the module update, and so the rest of the startup chain, is
        // skipped.
        if (mPresenter != null) {
            mPresenter.updateH5Module();
        }

    }

    /**
     * *******************************************************
     * ******* implementation methods *******
     * *******************************************************
     */
    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void skipToMainActivity() {
        MainActivity.startActivity(mActivity);
        mActivity.finish();
    }

    @Override
    public void cancelUpdateDialog() {
        // Dismissal is posted to the UI thread, so this may be called from any thread; a dialog
        // that is missing or hidden is ignored.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showUpdateDialog() {
        // Posted to the UI thread. setCancelable(false) means only cancelUpdateDialog or onDestroy
        // can close the dialog.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mDialog) {
                    mDialog = new ProgressDialog(mContext);
                }
                mDialog.setCancelable(false);
                mDialog.setMessage(getString(R.string.updating_modules));
                mDialog.show();
            }
        });

    }

    @Override
    public void updateH5ModuleComplete() {
        // Both calls get the host activity, and the login event is bound before quick
        // authorization starts.
        mPresenter.bindWeiboLoginEvent(getActivity());
        mPresenter.doQuickAuthorization(getActivity());
    }

}

package com.sina.sinamedia.ui.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.sinamedia.utils.view.ToastHelper;

/**
 * Ui layer fragment base: inflates getLayout(), binds the views, then calls initViewAndPresenter().
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;

    private Unbinder mUnBinder;

    /**
     * Animation resources shown when this fragment enters or leaves; 0 keeps the default.
     */
    private int mEnterAnim;
    private int mExitAnim;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        mUnBinder = ButterKnife.bind(this, view);
        initViewAndPresenter();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    /**
     * Get Generates the page layout file
     */
    protected abstract int getLayout();

    /**
     * Initialize the page UI and Presenter, after the views are bound
     */
    protected abstract void initViewAndPresenter();

    public void showToast(String msg) {
        ToastHelper.showToast(msg);
    }

    /**
     * Called when the page holding this fragment becomes the selected tab.
     */
    public void onSelected() {
    }

    /**
     * Back key forwarded by the hosting activity.
     */
    public void onBackPressed() {
    }

    public void setEnterTransition(int animRes) {
        mEnterAnim = animRes;
    }

    public void setExitTransition(int animRes) {
        mExitAnim = animRes;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        int anim = enter ? mEnterAnim : mExitAnim;
        if (anim != 0 && getActivity() != null) {
            return AnimationUtils.loadAnimation(getActivity(), anim);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}

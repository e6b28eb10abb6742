/*
 * Shows the user's profile header and the settings list. initViewAndPresenter wires the click
 * listeners, shows the cloud gallery item only when the stored user info marks the user as an
 * author, and shows the debug item only in debug mode. It then creates the presenter and calls
 * subscribe, bindWeiboLoginEvent and initProfile in that order. The presenter sends profile data
 * back through updateProfile, and onDestroy calls unSubscribe to end the subscription opened at
 * setup. onClick routes each item to its screen or to the presenter.
 */
package com.sina.sinamedia.ui.common.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.presenter.contract.PersonalContract;
import com.sina.sinamedia.presenter.presenter.PersonalPresenter;
import com.sina.sinamedia.sns.share.SendWeiboActivity;
import com.sina.sinamedia.ui.author.publish.activity.PublishCloudGalleryActivity;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.ui.common.DebugActivity;
import com.sina.sinamedia.widget.SinaCircleImageView;

public class PersonalFragment extends BaseFragment implements PersonalContract.View, View.OnClickListener {
    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @BindView(R.id.profile_top)
    ViewGroup mProfileTop;
    @BindView(R.id.avatar)
    SinaCircleImageView mAvatar;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.no_identity)
    ImageView mNoIdentity;
    @BindView(R.id.sina_identity)
    ImageView mSinaIdentity;
    @BindView(R.id.no_login_identity)
    TextView mLogoutIdentity;
    @BindView(R.id.login_arrow)
    ImageView mLoginArrow;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.setting_item_cloud_gallery)
    ViewGroup mItemCloudGallery;
    @BindView(R.id.setting_item_about)
    ViewGroup mItemAbout;
    @BindView(R.id.setting_item_suggest)
    ViewGroup mItemSuggest;
    @BindView(R.id.setting_item_debug)
    ViewGroup mItemDebug;

    private PersonalPresenter mPresenter;

    @Override
    protected int getLayout() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initViewAndPresenter() {
        mProfileTop.setOnClickListener(this);
        // Cloud Gallery
        UserInfoSp infoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
        // Hidden items get no listener, so their ids reach onClick only while the items are
        // visible.
        if (infoSp.getIsAuthor()) {
            mItemCloudGallery.setVisibility(View.VISIBLE);
            mItemCloudGallery.setOnClickListener(this);
        } else {
            mItemCloudGallery.setVisibility(View.GONE);
        }
        // About Us
        mItemAbout.setOnClickListener(this);
        // Suggestion
        mItemSuggest.setOnClickListener(this);

        if (DebugConfig.getInstance().isDebugMode()) {
            mItemDebug.setOnClickListener(this);
            mItemDebug.setVisibility(View.VISIBLE);
        } else {
            mItemDebug.setVisibility(View.GONE);
        }

        // The presenter is created after the views are configured, and subscribe runs before the
        // other two calls. unSubscribe in onDestroy relies on mPresenter having been set here.
        mPresenter = new PersonalPresenter(this);
        mPresenter.subscribe();
        mPresenter.bindWeiboLoginEvent(mActivity);
        mPresenter.initProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unSubscribe();
    }

    @Override
    public void updateProfile(boolean isAuthor, String nickName, String userProfile, String
            description) {
        // Only the badge that matches isAuthor is made visible.
        if (isAuthor) {
            mSinaIdentity.setVisibility(View.VISIBLE);
        } else {
            mNoIdentity.setVisibility(View.VISIBLE);
        }

        mNickName.setText(nickName);
        // Glide loads the image named by userProfile into the circular avatar view, using the
        // fragment's context.
        Glide.with(mContext).load(userProfile).into(mAvatar);
        mDescription.setText(description);

        // Once a profile arrives, the login arrow and the not-logged-in label are hidden.
        mLoginArrow.setVisibility(View.GONE);
        mLogoutIdentity.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_item_debug:
                DebugActivity.startActivity(mActivity);
                break;
            case R.id.profile_top:
                // Navigation to the profile is left to the presenter, which receives the hosting
                // activity.
                mPresenter.gotoProfile(mActivity);
                break;
            case R.id.setting_item_cloud_gallery:
                PublishCloudGalleryActivity.startActivity(mActivity);
                break;
            case R.id.setting_item_suggest:
                // The suggestion item opens SendWeiboActivity through startFromSuggestion rather
                // than opening FeedbackActivity.
                SendWeiboActivity.startFromSuggestion(mActivity);
                break;
            case R.id.setting_item_about:
                AboutActivity.startActivity(mActivity);
                break;
            default:
                break;
        }
    }
}

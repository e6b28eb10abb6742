/*
 * Shows two debug switches whose checked state mirrors and writes back to the shared DebugConfig
 * singleton, plus a title bar whose back button closes the screen. The switch state is loaded once
 * at init, and each change is saved at once through the matching setter.
 */
package com.sina.sinamedia.ui.common;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

/**
 * 调试使用，提供一些 Dev 功能或调试开关
 */
public class DebugActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, SinaCommonTitleBar.OnCommonTitleBarClickListener {
    @BindView(R.id.checkbox_debug_on)
    CheckBox mDebugOnView;
    @BindView(R.id.checkbox_h5_online_on)
    CheckBox mH5OnlineView;
    @BindView(R.id.debug_title_bar)
    SinaCommonTitleBar mTitleBar;

    private DebugConfig mDebugConfig;

    @Override
    protected int getLayout() {
        return R.layout.activity_debug;
    }

    @Override
    protected void initViewAndPresenter() {
        mDebugConfig = DebugConfig.getInstance();
        mDebugOnView.setChecked(mDebugConfig.isDebug());
        // The listener is attached only after setChecked, so restoring the saved value does not
        // run onCheckedChanged, which would write it back and show the toast.
        mDebugOnView.setOnCheckedChangeListener(this);
        mH5OnlineView.setChecked(mDebugConfig.isH5Online());
        mH5OnlineView.setOnCheckedChangeListener(this);
        mTitleBar.setListener(this);
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, DebugActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both check boxes share this listener, so the view id picks which setting to store; any
        // other id is ignored.
        switch (buttonView.getId()) {
            case R.id.checkbox_debug_on:
                mDebugConfig.setDebug(isChecked);
                // Unlike the H5 flag, the debug flag tells the user it takes effect only after the
                // process restarts.
                ToastHelper.showToast("重启进程配置生效");
                break;
            case R.id.checkbox_h5_online_on:
                mDebugConfig.setH5Online(isChecked);
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onCloseClick() {

    }
}

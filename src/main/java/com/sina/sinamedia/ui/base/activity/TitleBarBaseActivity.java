/*
 * Activity base with a common title bar: a left click finishes the activity, and a right click
 * does nothing unless a subclass overrides it.
 */
package com.sina.sinamedia.ui.base.activity;

import com.sina.sinamedia.widget.SinaCommonTitleBar;

/**
 * Include the top navigation bar activity
 */
public abstract class TitleBarBaseActivity extends BaseActivity implements SinaCommonTitleBar.OnCommonTitleBarClickListener{

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }
}

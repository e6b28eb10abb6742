/*
 * Fragment created through newInstance whose getLayout returns resource id 0 and whose view and
 * presenter setup performs no work.
 */
package com.sina.sinamedia.ui.common.login;

import com.sina.sinamedia.ui.base.fragment.BaseFragment;

public class LoginFragment extends BaseFragment {
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initViewAndPresenter() {

    }
}

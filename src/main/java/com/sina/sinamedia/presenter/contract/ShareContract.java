/*
 * Declares Presenter before View. doShare takes one UIShare, and the View's shareEnd receives a
 * boolean.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIShare;

public class ShareContract {

    public interface Presenter extends BasePresenter {
        void doShare(UIShare uiShare);
    }

    public interface View {
        void shareEnd(boolean result);
    }
}

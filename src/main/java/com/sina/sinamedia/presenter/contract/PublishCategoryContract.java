/*
 * Pairs a no-argument loadCategory with a View whose loadComplete receives a List of UICategory.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UICategory;

import java.util.List;

public class PublishCategoryContract {

    public interface View {
        void loadComplete(List<UICategory> list);
    }

    public interface Presenter extends BasePresenter {
        void loadCategory();
    }
}

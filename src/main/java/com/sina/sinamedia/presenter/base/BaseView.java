package com.sina.sinamedia.presenter.base;

/**
 * Only the PublishContract and SplashContract views extend this, binding T to their own Presenter.
 */
public interface BaseView<T> {
    /**
     * Let MVP view class hold the presenter object in order to control MVP view.
     *
     * @param presenter the presenter object.
     */
    void setPresenter(T presenter);
}

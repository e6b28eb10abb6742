/*
 * Two-method interface, subscribe and unSubscribe, which every Presenter interface in these
 * contracts extends.
 */
package com.sina.sinamedia.presenter.base;

public interface BasePresenter {
    void subscribe();
    
    void unSubscribe();
}

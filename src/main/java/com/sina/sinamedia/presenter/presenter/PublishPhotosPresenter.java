/*
 * Publish presenter for photos that adds nothing to PublishPresenter and passes its view straight
 * to the superclass constructor.
 */
package com.sina.sinamedia.presenter.presenter;

import com.sina.sinamedia.presenter.contract.PublishContract;

public class PublishPhotosPresenter extends PublishPresenter {

    public PublishPhotosPresenter(PublishContract.View view) {
        super(view);
    }
}

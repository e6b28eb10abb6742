/*
 * Pairs a Presenter with separate path-taking save calls for pictures and GIFs, and a View that
 * receives one int result.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;

public class PreviewPicContract {
    public interface View {
        void onSaveFileComplete(int result);

    }

    public interface Presenter extends BasePresenter {
        void savePicToAlbum(String path);

        void saveGifToAlbum(String path);
    }
}

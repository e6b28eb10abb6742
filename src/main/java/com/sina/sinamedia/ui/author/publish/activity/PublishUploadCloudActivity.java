/*
 * Opens the publish screen for cloud gallery upload by supplying the base PublishActivity with its
 * fragment and presenter.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.content.Context;
import android.content.Intent;

import com.sina.sinamedia.presenter.presenter.PublishPresenter;
import com.sina.sinamedia.presenter.presenter.PublishCloudGalleryPresenter;
import com.sina.sinamedia.ui.author.publish.fragment.PublishFragment;
import com.sina.sinamedia.ui.author.publish.fragment.PublishUploadCloudFragment;

public class PublishUploadCloudActivity extends PublishActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PublishUploadCloudActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected PublishFragment getFragment() {
        return PublishUploadCloudFragment.newInstance();
    }

    @Override
    protected PublishPresenter getPresenter() {
        // As in the photo screen, the presenter wraps the already created mFragment.
        return new PublishCloudGalleryPresenter(mFragment);
    }
}

/*
 * Publish screen for the cloud gallery, which plugs the cloud gallery fragment and its presenter
 * into the base publish activity's setup.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.content.Context;
import android.content.Intent;

import com.sina.sinamedia.presenter.presenter.PublishCloudGalleryPresenter;
import com.sina.sinamedia.presenter.presenter.PublishPresenter;
import com.sina.sinamedia.ui.author.publish.fragment.PublishCloudGalleryFragment;
import com.sina.sinamedia.ui.author.publish.fragment.PublishFragment;

public class PublishCloudGalleryActivity extends PublishActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PublishCloudGalleryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected PublishFragment getFragment() {
        return PublishCloudGalleryFragment.newInstance();
    }

    @Override
    protected PublishPresenter getPresenter() {
        // The base setup has already assigned mFragment when this runs, so the presenter gets the
        // restored or newly added fragment.
        return new PublishCloudGalleryPresenter(mFragment);
    }
}

/*
 * Opens the photo publish screen in one of two modes and builds its fragment and send presenter
 * from the launch extras. A new post starts from gallery picks, stored as an array under
 * SELECT_PICS with no article id. An existing article is reopened with a list of publish pictures
 * under the same key, plus its id, title and category. getFragment tells the two modes apart only
 * by whether an article id is present, so each starter must keep its own pairing of key type and
 * id.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sina.sinamedia.presenter.presenter.PublishPresenter;
import com.sina.sinamedia.presenter.presenter.PublishSendPresenter;
import com.sina.sinamedia.ui.author.publish.fragment.PublishFragment;
import com.sina.sinamedia.ui.author.publish.fragment.PublishSendPhotosFragment;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.bean.UIPublishPic;

import java.util.ArrayList;
import java.util.List;

public class PublishSendPhotosActivity extends PublishActivity {
    private static final String SELECT_PICS = "select_pics";
    private static final String ARTICLE_ID = "article_id";
    private static final String TITLE = "title";
    private static final String CATEGORY = "category";

    public static void startActivity(Context context, UIGallery[] uiGalleries) {
        Intent intent = new Intent(context, PublishSendPhotosActivity.class);
        intent.putExtra(SELECT_PICS, uiGalleries);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, List<UIPublishPic> uiPublishPics,
                                     String articleId, String title, UICategory category) {
        Intent intent = new Intent(context, PublishSendPhotosActivity.class);
        // The cast needs the caller's list to be an ArrayList; any other List implementation
        // throws ClassCastException here.
        intent.putParcelableArrayListExtra(SELECT_PICS, (ArrayList<? extends Parcelable>) uiPublishPics);
        intent.putExtra(TITLE, title);
        intent.putExtra(ARTICLE_ID, articleId);
        intent.putExtra(CATEGORY, category);
        context.startActivity(intent);
    }

    @Override
    protected PublishFragment getFragment() {
        Intent intent = getIntent();
        PublishFragment fragment;
        String articleId = intent.getStringExtra(ARTICLE_ID);
        // An empty or missing id means the pictures arrived as a Parcelable array of gallery
        // items, so they are read as an array rather than a list.
        if (TextUtils.isEmpty(articleId)) { //从本地相册传过来
            Parcelable[] uiGalleries = intent.getParcelableArrayExtra(SELECT_PICS);
            fragment = PublishSendPhotosFragment.newInstance(uiGalleries);
        } else {
            ArrayList<Parcelable> uiPublishPics = intent.getParcelableArrayListExtra(SELECT_PICS);
            String title = intent.getStringExtra(TITLE);
            // The category was stored as a Serializable extra by the second starter and is read
            // back the same way.
            UICategory category = (UICategory) intent.getSerializableExtra(CATEGORY);
            fragment = PublishSendPhotosFragment.newInstance(uiPublishPics, articleId, title, category);
        }
        return fragment;
    }

    @Override
    protected PublishPresenter getPresenter() {
        return new PublishSendPresenter(mFragment);
    }

    /**
     * Back is routed to the presenter instead of finishing here, which leaves the exit behaviour
     * to it.
     */
    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed();
    }
}

/*
 * Opens the photo publish screen in one of two modes: a fresh set of pictures from the picker, or
 * an existing article with its pictures, title and category. getFragment picks the fragment
 * factory by whether an article id is present. The base PublishActivity holds the mFragment and
 * mPresenter used here.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sina.sinamedia.presenter.presenter.PublishPhotosPresenter;
import com.sina.sinamedia.presenter.presenter.PublishPresenter;
import com.sina.sinamedia.ui.author.publish.fragment.PublishFragment;
import com.sina.sinamedia.ui.author.publish.fragment.PublishPhotosFragment;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.bean.UIPublishPic;

import java.util.ArrayList;
import java.util.List;

public class PublishPhotosActivity extends PublishActivity {

    private static final String SELECT_PICS = "select_pics";
    private static final String TITLE = "title";
    private static final String ARTICLE_ID = "article_id";
    private static final String CATEGORY = "category";

    public static void startActivity(Context context,  UIGallery[] selectPics) {
        Intent intent = new Intent(context, PublishPhotosActivity.class);
        intent.putExtra(SELECT_PICS, selectPics);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, List<UIPublishPic> uiPublishPics, String articleId, String title, UICategory uiCategory) {
        Intent intent = new Intent(context, PublishPhotosActivity.class);
        // Stored as an ArrayList extra, so the cast needs an ArrayList at run time, and it must be
        // read back with getParcelableArrayListExtra.
        intent.putParcelableArrayListExtra(SELECT_PICS, (ArrayList<? extends Parcelable>) uiPublishPics);
        intent.putExtra(TITLE, title);
        intent.putExtra(ARTICLE_ID, articleId);
        intent.putExtra(CATEGORY,uiCategory);
        context.startActivity(intent);
    }

    @Override
    protected PublishFragment getFragment() {
        PublishFragment fragment = null;
        Intent intent = getIntent();
        String articleId = intent.getStringExtra(ARTICLE_ID);
        // A missing or empty article id means new-photo mode. The SELECT_PICS key holds an array
        // in that mode and a list in edit mode, so the read must match the launcher used.
        if(TextUtils.isEmpty(articleId)){
            Parcelable[] parcelables = intent.getParcelableArrayExtra(SELECT_PICS);
            fragment = PublishPhotosFragment.newInstance(parcelables);
        }else {
            ArrayList<Parcelable> uiPublishPics = intent.getParcelableArrayListExtra(SELECT_PICS);
            String title = intent.getStringExtra(TITLE);
            // Read back with getSerializableExtra under the CATEGORY key.
            UICategory mCategory = (UICategory)intent.getSerializableExtra(CATEGORY);
            fragment = PublishPhotosFragment.newInstance(uiPublishPics,articleId,title,mCategory);
        }
        return fragment;
    }

    @Override
    protected PublishPresenter getPresenter() {
        // Expects the base class to have set mFragment already.
        return new PublishPhotosPresenter(mFragment);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter only; super is not called, so the activity does not finish
        // here on its own.
        mPresenter.onBackPressed();
    }
}

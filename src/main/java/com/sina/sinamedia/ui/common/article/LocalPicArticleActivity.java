/*
 * Opens the picture article screen on a local list of pictures and a title instead of an article
 * id. startActivity packs the pictures into the intent, and createPresenter, which the parent
 * activity calls during setup, unpacks them and hands them to a LocalPicArticlePresenter.
 */
package com.sina.sinamedia.ui.common.article;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.sina.sinamedia.presenter.contract.PicArticleContract;
import com.sina.sinamedia.presenter.presenter.LocalPicArticlePresenter;
import com.sina.sinamedia.ui.bean.UIPublishPic;

import java.util.ArrayList;
import java.util.List;

public class LocalPicArticleActivity extends PicArticleActivity {

  private static final String INTENT_KEY_PICITEMS = "items";
  private static final String TITLE = "title";

  public static void startActivity(Context context, List<UIPublishPic> pics, String title) {
    // putParcelableArrayListExtra takes an ArrayList, so any List passed in is copied first.
    ArrayList<UIPublishPic> picList = new ArrayList<>(pics);
    Intent intent = new Intent(context, LocalPicArticleActivity.class);
    intent.putParcelableArrayListExtra(INTENT_KEY_PICITEMS, picList);
    intent.putExtra(TITLE, title);
    context.startActivity(intent);
  }

  @Override protected PicArticleContract.Presenter createPresenter() {
    Intent intent = getIntent();
    ArrayList<Parcelable> parcelables = intent.getParcelableArrayListExtra(INTENT_KEY_PICITEMS);
    ArrayList<UIPublishPic> pics = new ArrayList<>();
    // Only UIPublishPic entries are kept; anything else in the extra is skipped rather than cast.
    for (Parcelable parcelable : parcelables) {
      if (parcelable instanceof UIPublishPic) {
        UIPublishPic publishPic = (UIPublishPic) parcelable;
        pics.add(publishPic);
      }
    }
    String title = intent.getStringExtra(TITLE);
    return new LocalPicArticlePresenter(this, this, title, pics);
  }
}

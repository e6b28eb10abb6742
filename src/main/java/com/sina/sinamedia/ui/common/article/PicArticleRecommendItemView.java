/*
 * One tile in the recommendation grid. It inflates its layout into itself and binds the image and
 * title views. setData shows a recommended picture's image through Glide, with a placeholder until
 * it loads, along with its title. getData returns the same item so the grid's click handler can
 * tell which tile was tapped.
 */
package com.sina.sinamedia.ui.common.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIPicArticle;

public class PicArticleRecommendItemView extends FrameLayout {

  @BindView(R.id.iv_image) ImageView mImageView;
  @BindView(R.id.tv_title) TextView mTitleView;

  private UIPicArticle.UIArticleRecommendPic mPic;

  public PicArticleRecommendItemView(Context context) {
    super(context);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.vw_pic_article_recommend_item, this);
    ButterKnife.bind(this, this);
  }

  public void setData(UIPicArticle.UIArticleRecommendPic pic) {
    mPic = pic;
    Glide.with(getContext())
        .load(mPic.pic)
        .placeholder(R.drawable.common_picturedefault_b2logo_normal)
        .into(mImageView);
    mTitleView.setText(mPic.title);
  }

  public UIPicArticle.UIArticleRecommendPic getData() {
    return mPic;
  }
}

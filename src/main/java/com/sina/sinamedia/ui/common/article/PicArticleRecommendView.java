/*
 * Lays out recommended pictures as a two-column grid of tiles and reports a tapped tile's item to
 * an OnItemClickListener. setData stores the list and rebuilds every row each time it is called.
 * Each tile uses this view as its click listener, and onClick reads the item back from the tile.
 */
package com.sina.sinamedia.ui.common.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIPicArticle;
import com.sina.sinamedia.utils.view.DensityUtils;

import java.util.ArrayList;

public class PicArticleRecommendView extends FrameLayout implements View.OnClickListener {

  @BindView(R.id.ll_image_container) LinearLayout mImageContainer;

  private ArrayList<UIPicArticle.UIArticleRecommendPic> mPics;
  private OnItemClickListener mListener;

  public PicArticleRecommendView(Context context) {
    super(context);
    init();
  }

  public PicArticleRecommendView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.vw_pic_article_recommend, this);
    ButterKnife.bind(this, this);
  }

  @Override public void onClick(View v) {
    // Clicks are ignored while no listener is set.
    if (mListener != null && v instanceof PicArticleRecommendItemView) {
      UIPicArticle.UIArticleRecommendPic pic = ((PicArticleRecommendItemView) v).getData();
      mListener.onItemClick(pic);
    }
  }

  /**
   * The list must be non-null, because reInflateView reads its size.
   */
  public void setData(ArrayList<UIPicArticle.UIArticleRecommendPic> pics) {
    mPics = pics;
    reInflateView();
  }

  public void setListener(OnItemClickListener listener) {
    mListener = listener;
  }

  private void reInflateView() {
    // Old rows are removed so that repeated setData calls do not stack grids.
    mImageContainer.removeAllViews();
    int column = 2;
    // Rounds count/2 up by adding 0.5 before truncating. Five pictures give 2.5+0.5, so 3 rows;
    // four give 2.0+0.5, so 2 rows; an empty list gives 0 rows.
    int rowCount = (int) (0.5 + mPics.size() / (double) column);
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
      LinearLayout rowLayout = new LinearLayout(getContext());
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      // The weight sum equals the column count, so each weight-1 tile takes half the row, even
      // when the last row holds a single tile.
      rowLayout.setWeightSum(column);

      for (int colIndex = 0; colIndex < column; colIndex++) {
        int index = rowIndex * column + colIndex;
        // Ends the last row early when the list runs out. For example, the fifth of five items
        // sits alone in the third row.
        if (index > mPics.size() - 1) {
          break;
        }

        UIPicArticle.UIArticleRecommendPic rpInfo =
            mPics.get(index);
        PicArticleRecommendItemView rv = new PicArticleRecommendItemView(getContext());
        rv.setData(rpInfo);
        rv.setOnClickListener(this);
        LinearLayout.LayoutParams lp =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        if (colIndex != 0) {
          // Only the second column gets a 5dp gap on its left.
          lp.leftMargin = DensityUtils.dip2px(5);
        }
        rv.setLayoutParams(lp);
        rowLayout.addView(rv);
      }
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      if (rowIndex != 0) {
        // Every row except the first gets a 10dp gap above it.
        lp.topMargin = DensityUtils.dip2px(10);
      }
      mImageContainer.addView(rowLayout, lp);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(UIPicArticle.UIArticleRecommendPic pic);
  }
}

/*
 * Shows a picture article as a swipeable pager: one page per picture, then one recommendation page
 * when recommendations exist. initViewAndPresenter wires the pager and listeners, builds the
 * presenter through the overridable createPresenter and asks it to load. The presenter reports
 * back through loadArticleComplete and the loading callbacks. onPageSelected switches the title
 * bar and intro panel between picture mode and recommendation mode. Tapping a picture toggles a
 * full-screen mode held in mIsOnlyShowPic, and adjustUI slides both bars in or out to match.
 * Comment bar, recommendation and reload clicks are forwarded to the presenter.
 */
package com.sina.sinamedia.ui.common.article;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.PicArticleContract;
import com.sina.sinamedia.presenter.presenter.PicArticlePresenter;
import com.sina.sinamedia.ui.base.activity.TitleBarBaseActivity;
import com.sina.sinamedia.ui.bean.UIPicArticle;
import com.sina.sinamedia.widget.SinaCommentBar;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;

public class PicArticleActivity extends TitleBarBaseActivity
    implements PicArticleContract.View, SinaLoadingView.OnReloadListener,
    ViewPager.OnPageChangeListener, SinaCommentBar.OnItemClickListener,
    PicArticleRecommendView.OnItemClickListener {

  @BindView(R.id.sv_loading_view) SinaLoadingView mLoadingView;

  @BindView(R.id.vp_pics_pager) ViewPager mViewPager;
  @BindView(R.id.title_bar) SinaCommonTitleBar mTitleBar;
  @BindView(R.id.tv_title) TextView mTitleView;
  @BindView(R.id.tv_intro) TextView mIntroView;
  @BindView(R.id.tv_cur_page) TextView mCurPageView;
  @BindView(R.id.tv_total_page) TextView mTotalPageView;

  @BindView(R.id.sv_comment_bar) SinaCommentBar mCommentBar;
  @BindView(R.id.v_intro_container) View mIntroContainer;

  private ImageAdapter mAdapter;

  private UIPicArticle.UIArticleInfo mArticleInfo;
  private UIPicArticle.UIArticleShareInfo mShareInfo;
  private ArrayList<UIPicArticle.UIArticlePic> mPicItems;
  private ArrayList<UIPicArticle.UIArticleRecommendPic> mRecommendPics;
  /**
   * True after the user taps a picture to hide the title bar and intro panel. It carries across
   * page changes, so the next picture page keeps the same mode.
   */
  private boolean mIsOnlyShowPic = false;
  /**
   * Read from the intent in initViewAndPresenter. When false, no listener is set on the comment
   * bar, so its clicks never reach the presenter.
   */
  private boolean mEnableCommentBarFunc = true;

  public static final String INTENT_KEY_ARTICLEID = "articleId";
  protected static final String INTENT_KEY_ENABLE_COMMENTBAR_FUNC = "enableCommentBarFunc";
  protected PicArticleContract.Presenter mPresenter;

  public static void startActivity(Context context, String articleId, boolean enableCommentBarFunc) {
    Intent intent = new Intent(context, PicArticleActivity.class);
    intent.putExtra(INTENT_KEY_ARTICLEID, articleId);
    intent.putExtra(INTENT_KEY_ENABLE_COMMENTBAR_FUNC, enableCommentBarFunc);
    context.startActivity(intent);
  }

  /**
   * Defaults the comment bar to enabled.
   */
  public static void startActivity(Context context, String articleId) {
    startActivity(context, articleId, true);
  }

  @Override protected int getLayout() {
    return R.layout.activity_pic_article_layout;
  }

  @Override protected void initViewAndPresenter() {
    // A missing extra gives true, matching the field's initial value.
    mEnableCommentBarFunc = getIntent().getBooleanExtra(INTENT_KEY_ENABLE_COMMENTBAR_FUNC, true);
    mTitleBar.setListener(this);
    mAdapter = new ImageAdapter();
    mViewPager.setAdapter(mAdapter);
    mViewPager.addOnPageChangeListener(this);
    mLoadingView.setOnReloadListener(this);
    // The presenter must exist before subscribe and loadPicArticle. createPresenter reads its
    // inputs from this activity's intent, which lets subclasses swap the data source.
    mPresenter = createPresenter();
    mPresenter.subscribe();
    mPresenter.loadPicArticle();
    setGestureUsable(true);
  }

  @Override protected void onDestroy() {
    // Pairs with the subscribe call in initViewAndPresenter.
    mPresenter.unSubscribe();
    super.onDestroy();
  }

  @Override public void loadArticleComplete(UIPicArticle.UIArticleInfo articleInfo,
      UIPicArticle.UIArticleShareInfo shareInfo,
      ArrayList<UIPicArticle.UIArticleRecommendPic> recommendPics,
      ArrayList<UIPicArticle.UIArticlePic> pics) {
    mShareInfo = shareInfo;
    mArticleInfo = articleInfo;
    // Null article info leaves the title and comment bar untouched, but the pictures are still
    // shown.
    if (mArticleInfo != null) {
      mTitleView.setText(mArticleInfo.title);
      mCommentBar.setCommentNum(mArticleInfo.comment);
      mCommentBar.setIsCommentable(mArticleInfo.isCommentable);
    }
    mRecommendPics = recommendPics;
    mPicItems = pics;
    mAdapter.setItems(mPicItems, mRecommendPics);
    // onPageSelected is called directly so the first page's labels get filled even if the pager
    // reports no page change for item 0.
    mViewPager.setCurrentItem(0);
    onPageSelected(0);
    // The listener is attached only after a load completes, so the bar does nothing before article
    // data arrives.
    if (mEnableCommentBarFunc) {
      mCommentBar.setOnItemClickListener(this);
    }
  }

  protected PicArticleContract.Presenter createPresenter() {
    String articleId = getIntent().getStringExtra(INTENT_KEY_ARTICLEID);
    PicArticlePresenter presenter =
        new PicArticlePresenter(this, this, articleId);
    return presenter;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * getPicItem returns null for positions past the last picture, which marks the recommendation
   * page. Example: with 5 pictures plus recommendations, position 5 shows the recommendation title
   * and hides the intro panel without animation, while positions 0 to 4 show index+1 and "/5".
   */
  @Override public void onPageSelected(int position) {
    UIPicArticle.UIArticlePic pic = mAdapter.getPicItem(position);
    if (pic == null) {
      mTitleBar.getTitleView().setTextColor(getResources().getColor(R.color.font_7_day_normal));
      mTitleBar.getTitleView().setText(R.string.pic_content_rec_title);
      // The intro panel is hidden on the recommendation page whatever the full-screen mode is.
      adjustUI(true, false, false);
    } else {
      // Shows both bars, or keeps them hidden, according to full-screen mode.
      adjustUI(!mIsOnlyShowPic, !mIsOnlyShowPic, true);
      mTitleBar.getTitleView().setText("");
      mIntroView.setText(pic.alt);
      // indexOf finds the picture because the adapter and mPicItems hold the same list, both set
      // in loadArticleComplete. So index normally equals position.
      int index = mPicItems.indexOf(pic);
      if (index != -1) {
        mCurPageView.setText(Integer.toString(index + 1));
        mTotalPageView.setText("/" + mPicItems.size());
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override public void onCommentEditTextClick() {
    mPresenter.doComment();
  }

  @Override public void onCollectionClick() {
    mPresenter.doCollection();
  }

  @Override public void onShareClick() {
    mPresenter.goShare();
  }

  @Override public void onCommentClick() {
    mPresenter.goCommentPage();
  }

  @Override public void onCloseClick() {

  }

  @Override public void onItemClick(UIPicArticle.UIArticleRecommendPic item) {
    mPresenter.goPicContentPage(item);
  }

  @Override public void showLoading() {
    mLoadingView.showLoading();
  }

  @Override public void showFinish() {
    mLoadingView.showFinish();
  }

  @Override public void showError() {
    mLoadingView.showError();
  }

  /**
   * Retries the whole article load.
   */
  @Override public void onReloadClick(SinaLoadingView v) {
    mPresenter.loadPicArticle();
  }

  @Override public boolean onFlingLeft() {
    return false;
  }

  /**
   * A right fling on the first page closes the activity, and returning true marks the gesture as
   * consumed. On other pages false leaves it unhandled here.
   */
  @Override public boolean onFlingRight() {
    if (mViewPager.getCurrentItem() == 0) {
      finish();
      return true;
    }
    return false;
  }

  /**
   * Pages 0 to mPics.size()-1 are picture views. The page at index mPics.size() is the
   * recommendation grid, which exists only when recommendations are non-empty.
   */
  private class ImageAdapter extends PagerAdapter {

    private ArrayList<UIPicArticle.UIArticleRecommendPic> mRecommendPics;
    /**
     * Starts empty so getCount and getPicItem work before any data loads.
     */
    private ArrayList<UIPicArticle.UIArticlePic> mPics = new ArrayList<>();

    public ImageAdapter() {
    }

    public void setItems(ArrayList<UIPicArticle.UIArticlePic> pics,
        ArrayList<UIPicArticle.UIArticleRecommendPic> recommendPics) {
      mRecommendPics = recommendPics;
      mPics = pics;
      notifyDataSetChanged();
    }

    public UIPicArticle.UIArticlePic getPicItem(int position) {
      // Returns null for the trailing recommendation page, and callers use that null to tell the
      // two kinds of page apart.
      return position < mPics.size() ? mPics.get(position) : null;
    }

    @Override public int getCount() {
      // Example: 5 pictures with 3 recommendations give 6 pages, while 5 pictures with null or
      // empty recommendations give 5.
      return mPics.size() + (mRecommendPics != null && mRecommendPics.size() > 0 ? 1 : 0);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the key object, so an identity check is
      // enough.
      return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      FrameLayout layout;
      if (position == mPics.size()) {
        PicArticleRecommendView view = new PicArticleRecommendView(PicArticleActivity.this);
        layout = view;
        view.setData(mRecommendPics);
        view.setListener(PicArticleActivity.this);
        container.addView(layout);
      } else {
        SinaHdpicItemView view = new SinaHdpicItemView(PicArticleActivity.this);
        layout = view;
        // Every picture page loads as non-GIF.
        view.loadImageFrom(mPics.get(position).pic, false);
        view.setOnClickListener(mOnPicItemClickListener);
        container.addView(layout);
      }
      return layout;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(((View) object));
    }
  }

  /**
   * Shared by all picture pages. It flips full-screen mode and animates both bars to match, always
   * with animation.
   */
  private View.OnClickListener mOnPicItemClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      mIsOnlyShowPic = !mIsOnlyShowPic;
      adjustUI(!mIsOnlyShowPic, !mIsOnlyShowPic, true);
    }
  };

  /**
   * Pending animations are cancelled first, so each request starts from the bar's current
   * position. Cancelling a hide runs onAnimationCancel, which still sets the view GONE; the show
   * branch can then reveal it again. A duration of 0 applies the change without visible motion.
   * Only a bar whose visibility actually has to change is animated.
   */
  private void adjustUI(boolean isShowTitle, boolean isShowBottomBar, boolean isAnimate) {
    mTitleBar.animate().cancel();
    mIntroContainer.animate().cancel();
    int duration = isAnimate ? 300 : 0;
    if (isShowTitle && mTitleBar.getVisibility() != View.VISIBLE) {
      mTitleBar.setVisibility(View.VISIBLE);
      // setListener(null) clears any hide listener left on this view's reused animator. Without
      // it, that listener would set the bar GONE when this show ends.
      mTitleBar.animate().translationY(0f).setDuration(duration).setListener(null).start();
    } else if (!isShowTitle && mTitleBar.getVisibility() == View.VISIBLE) {
      // Slides up by its own height and becomes GONE only at the end, so it stays visible while
      // moving.
      mTitleBar.animate()
          .translationY(-mTitleBar.getHeight())
          .setDuration(duration)
          .setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              mTitleBar.setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) {
              onAnimationEnd(animation);
            }
          })
          .start();
    }

    if (isShowBottomBar && mIntroContainer.getVisibility() != View.VISIBLE) {
      mIntroContainer.setVisibility(View.VISIBLE);
      mIntroContainer.animate().translationY(0f).setDuration(duration).setListener(null).start();
    } else if (!isShowBottomBar && mIntroContainer.getVisibility() == View.VISIBLE) {
      // Slides down by its own height, off the bottom edge.
      mIntroContainer.animate()
          .translationY(mIntroContainer.getHeight())
          .setDuration(duration)
          .setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              mIntroContainer.setVisibility(View.GONE);
            }

            @Override public void onAnimationCancel(Animator animation) {
              onAnimationEnd(animation);
            }
          })
          .start();
    }
  }
}

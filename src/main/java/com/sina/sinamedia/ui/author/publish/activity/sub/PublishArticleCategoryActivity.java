/*
 * Shows a grid of article categories, marks the one passed in as selected, and returns the one the
 * user taps to the calling fragment. On setup it reads the incoming category and builds a
 * four-column grid over mCategoryList. It then asks the presenter to load categories while a
 * loading view is shown. The presenter answers through loadComplete, which fills the same list
 * that the adapter and the span lookup read. A tap sends the category back under "category_type"
 * with the article type response code; back and the title bar's left button finish without setting
 * a result.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.PublishCategoryContract;
import com.sina.sinamedia.presenter.presenter.PublishCategoryPresenter;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.adapter.sub.PublishCategoryAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.List;

public class PublishArticleCategoryActivity extends BaseActivity implements PublishCategoryContract.View,
        SinaCommonTitleBar.OnCommonTitleBarClickListener,
        PublishCategoryAdapter.OnCategoryItemClickedListener,
        SinaLoadingView.OnReloadListener {
    /**
     * The result comes back to the given fragment's onActivityResult. The current category goes in
     * as a Serializable extra and is returned under the same key.
     */
    public static void startActivityForResult(Fragment fragment, Context context, int requestCode,
                                              UICategory uiCategory) {
        Intent intent = new Intent(context, PublishArticleCategoryActivity.class);
        intent.putExtra("category_type", uiCategory);
        fragment.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.category_first_class)
    RecyclerView mRecyclerView;
    @BindView(R.id.category_title)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.loading_view)
    SinaLoadingView mLoadingView;

    private PublishCategoryAdapter mAdapter;
    private List<UICategory> mCategoryList;
    private PublishCategoryPresenter mPresenter;

    /**
     * Stays null when no category was passed in; then nothing is highlighted after loading.
     */
    private UICategory mCurrentCategory = null;

    @Override
    protected int getLayout() {
        return R.layout.activity_article_category;
    }

    @Override
    protected void initViewAndPresenter() {
        parseIntent();
        mTitleBar.setListener(this);
        mCategoryList = new ArrayList<>();
        initRecyclerView();
        mPresenter = new PublishCategoryPresenter(this, this);
        mPresenter.loadCategory();
        mLoadingView.setOnReloadListener(this);
        mLoadingView.showLoading();
    }

    private void parseIntent() {
        UICategory uiCategory = (UICategory) getIntent().getSerializableExtra("category_type");
        if (uiCategory != null) {
            mCurrentCategory = uiCategory;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onCloseClick() {

    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize;
                switch (mCategoryList.get(position).type) {
                    case 0:
                    case 2:
                        spanSize = 1;
                        break;
                    case 1:
                        spanSize = 4;
                        break;
                    default:
                        throw new IllegalStateException("No Match Type");
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list instance, so later changes to mCategoryList show up after
        // a notify call.
        mAdapter = new PublishCategoryAdapter(this, mCategoryList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void exitCurrentActivity() {
        Intent intent = new Intent();
        intent.putExtra("category_type", mCurrentCategory);
        setResult(PublishConstant.ArticleTypeParameters.response, intent);
        finish();
    }

    @Override
    public void loadComplete(List<UICategory> categoryList) {
        if (categoryList != null) {
            mCategoryList.clear();
            mCategoryList.addAll(categoryList);
            // Marking runs after the list is replaced and before the notify, so the highlight is
            // there when the rows are first bound.
            setCurrentCategoryState();
            mAdapter.notifyDataSetChanged();
            mLoadingView.showFinish();
        } else {
            if (mCategoryList.size() > 0) {
                mLoadingView.showFinish();
            } else {
                mLoadingView.showError();
            }
        }
    }

    @Override
    public void onCategoryItemClicked(int position) {
        // Choosing an item ends the screen at once; there is no separate confirm step.
        mCurrentCategory = mCategoryList.get(position);
        exitCurrentActivity();
    }

    /**
     * Matching uses UICategory.equals, so each loaded entry equal to the incoming category is
     * flagged, not only the first.
     */
    private void setCurrentCategoryState() {
        if (mCurrentCategory != null) {
            for (UICategory category : mCategoryList) {
                if (category.equals(mCurrentCategory)) {
                    category.isSelected = true;
                }
            }
        }
    }

    /**
     * Puts the loading state back and repeats the request; the answer arrives again through
     * loadComplete.
     */
    @Override
    public void onReloadClick(SinaLoadingView loadingView) {
        mLoadingView.showLoading();
        mPresenter.loadCategory();
    }
}

/*
 * Shows a grid of publish categories loaded by a presenter and returns the one the user taps to
 * the calling fragment. The caller passes its currently chosen category in the intent. When
 * categories arrive through loadComplete, any list entry equal to that category is flagged as
 * selected before the adapter redraws. The adapter and the span lookup both hold mCategoryList, so
 * it is cleared and refilled in place, never replaced. A loading view covers the grid until data
 * arrives, and its reload button asks the presenter again.
 */
package com.sina.sinamedia.ui.author.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.PublishCategoryContract;
import com.sina.sinamedia.presenter.presenter.PublishCategoryPresenter;
import com.sina.sinamedia.ui.author.publish.adapter.PublishCategoryAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.List;

public class PublishArticleCategoryActivity extends BaseActivity implements PublishCategoryContract.View, SinaCommonTitleBar.OnCommonTitleBarClickListener, PublishCategoryAdapter.OnCategoryItemClickedListener, SinaLoadingView.OnReloadListener {

    @BindView(R.id.category_first_class)
    RecyclerView mRecyclerView;

    @BindView(R.id.category_title)
    SinaCommonTitleBar mTitleBar;

    @BindView(R.id.loading_view)
    SinaLoadingView mLoadingView;

    private PublishCategoryPresenter mPresenter;
    private PublishCategoryAdapter mAdapter;
    private List<UICategory> mCategoryList;
    private UICategory mCurrentCategory = null;


    /**
     * Launches through the fragment so the result reaches that fragment's onActivityResult. The
     * category may be null, which means nothing is preselected.
     */
    public static void startActivityForResult(Fragment fragment, Context context, int requestCode, UICategory category) {
        Intent intent = new Intent(context, PublishArticleCategoryActivity.class);
        intent.putExtra(PublishConstant.PUBLISH_RESULT_CATEGORY, category);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_article_category;
    }

    @Override
    protected void initViewAndPresenter() {
        // parseIntent runs first so the preselected category is known before any load completes.
        // mCategoryList must exist before initRecyclerView, because the adapter and the span
        // lookup keep a reference to this same list.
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
        Intent intent = getIntent();
        // A missing extra leaves mCurrentCategory null, so no entry gets highlighted.
        UICategory currentCategory = (UICategory) intent.getSerializableExtra(PublishConstant.PUBLISH_RESULT_CATEGORY);
        if (currentCategory != null) {
            mCurrentCategory = currentCategory;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the left title button finish without calling setResult. The caller therefore
        // gets the standard cancelled result and keeps its previous category.
        finish();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    private void initRecyclerView() {
        // The grid has four columns. Type 1 entries take a whole row, while types 0 and 2 take one
        // column each, so up to four of them share a row. Any other type throws, so the presenter
        // may only supply these three types.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                switch (mCategoryList.get(position).type) {
                    case 0:
                        spanSize = 1;
                        break;
                    case 1:
                        spanSize = 4;
                        break;
                    case 2:
                        spanSize = 1;
                        break;
                    default:
                        throw new IllegalStateException("No Match Type");
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PublishCategoryAdapter(this, mCategoryList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void exitCurrentActivity() {
        Intent intent = new Intent();
        intent.putExtra(PublishConstant.PUBLISH_RESULT_CATEGORY, mCurrentCategory);
        // The result code is PhotosTypeParameters.response (101), not RESULT_OK, and the caller
        // has to check for that value.
        setResult(PublishConstant.PhotosTypeParameters.response, intent);
        finish();
    }

    @Override
    public void loadComplete(List<UICategory> categories) {
        // A null list from the presenter counts as a failed load. If earlier data is still held,
        // it stays on screen; otherwise the error view with its reload option is shown.
        if (categories != null) {
            mCategoryList.clear();
            mCategoryList.addAll(categories);
            // Selection flags are set before notifyDataSetChanged so the adapter draws the
            // highlight. The match relies on UICategory.equals.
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
        // The tapped entry replaces the preselected one and is returned at once, with no confirm
        // step.
        mCurrentCategory = mCategoryList.get(position);
        exitCurrentActivity();
    }

    private void setCurrentCategoryState() {
        if (mCurrentCategory != null) {
            for (UICategory category : mCategoryList) {
                if (category.equals(mCurrentCategory)) {
                    category.isSelected = true;
                }
            }
        }
    }

    @Override
    public void onReloadClick(SinaLoadingView v) {
        // Shows the spinner again; the new data comes back through loadComplete.
        mLoadingView.showLoading();
        mPresenter.loadCategory();
    }
}

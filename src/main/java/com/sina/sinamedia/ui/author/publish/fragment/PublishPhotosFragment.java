/*
 * Screen for writing a photo article: a three-column grid of chosen pictures, a title field, a
 * category picker, and preview and publish actions. The pictures live in mPublishPics, which is
 * shared with the adapter, and whose last element is a placeholder flagged isSpecial that serves
 * as the add cell; the index loops here stop at size() - 1 to skip it. Category choice,
 * multi-photo selection and photo editing open other screens for a result, and onActivityResult
 * merges each reply into the category or the list. Publishing and saving a draft both go through
 * publishPhotos, which validates the input and then hands a placeholder-free copy of the list to
 * PublishGlobalPresenter.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.presenter.PublishGlobalPresenter;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.activity.PublishMultiPhotosSelectActivity;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishArticleCategoryActivity;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishEditPhotoActivity;
import com.sina.sinamedia.ui.author.publish.adapter.PublishPhotosAdapter;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.bean.UIPublishPic;
import com.sina.sinamedia.ui.common.article.LocalPicArticleActivity;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.utils.view.DensityUtils;
import com.sina.sinamedia.utils.view.SoftKeyboardUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaEditTextFilter;
import com.sina.sinamedia.widget.SinaFeedPopupView;
import com.sina.sinamedia.widget.SinaGridRecyclerViewDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PublishPhotosFragment extends PublishFragment
        implements View.OnClickListener, SinaCommonTitleBar.OnCommonTitleBarClickListener, SinaFeedPopupView.OnItemClickListener, PublishPhotosAdapter.OnPublishPhotosClickedListener {
    /**
     * Bundle keys. SELECT_PICS holds a Parcelable array for a new article, or an ArrayList of
     * UIPublishPic when an existing article is edited.
     */
    private static final String SELECT_PICS = "select_pics";
    private static final String ARTICLE_ID = "article_id";
    private static final String TITLE = "title";
    private static final String CATEGORY = "category";

    @BindView(R.id.publish_photos_title)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.publish_photos_pic)
    RecyclerView mRecyclerView;

    @BindView(R.id.select_photos_type)
    RelativeLayout mPhotosType;
    @BindView(R.id.type_name)
    TextView mTypeName;
    @BindView(R.id.edit_photo_text)
    EditText mEditText;
    @BindView(R.id.preview_photos)
    RelativeLayout mPreviewPhotos;
    @BindView(R.id.publish_photos)
    RelativeLayout mPublic;

    private PublishPhotosAdapter mAdapter;
    private UICategory mCategory = null;
    private List<UIPublishPic> mPublishPics;
    private String mArticleId;
    private String mTitle;

    /**
     * For a new article: no article id is stored, so parseArgument takes the gallery path and
     * converts UIGallery items.
     */
    public static PublishPhotosFragment newInstance(Parcelable[] parcelables) {
        PublishPhotosFragment fragment = new PublishPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray(SELECT_PICS, parcelables);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For editing an existing article: the pictures, title and category are restored from these
     * arguments.
     */
    public static PublishPhotosFragment newInstance(ArrayList<Parcelable> parcelables, String articleId, String title, UICategory category) {
        PublishPhotosFragment fragment = new PublishPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SELECT_PICS, parcelables);
        bundle.putString(ARTICLE_ID, articleId);
        bundle.putString(TITLE, title);
        bundle.putSerializable(CATEGORY, category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_publish_photos;
    }

    @Override
    protected void initViewAndPresenter() {
        parseArgument();

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key is consumed so the title stays on one line. Editor actions with a
                // null event return false and are handled by default.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    return true;
                return false;
            }
        });
        // Caps the title at MAX_TITLE_LENGTH as measured by SinaEditTextFilter.
        mEditText.setFilters(new InputFilter[]{new SinaEditTextFilter(PublishConstant.MAX_TITLE_LENGTH)});
        mTitleBar.getRightView().setTextAppearance(mActivity, R.style.Font3C);
        mTitleBar.getLeftView().setTextAppearance(mActivity, R.style.Font1C);
        mTitleBar.setListener(this);
        mPhotosType.setOnClickListener(this);
        mPreviewPhotos.setOnClickListener(this);
        SoftKeyboardUtils.hideKeyboardOnTouch(mActivity, mPublic);
    }

    private void parseArgument() {
        Bundle bundle = getArguments();
        mArticleId = bundle.getString(ARTICLE_ID);
        // A null or empty id picks the new-article path. Items that are not UIGallery are
        // dropped.
        if (TextUtils.isEmpty(mArticleId)) {
            mPublishPics = new ArrayList<>();

            Parcelable[] parcelables = bundle.getParcelableArray(SELECT_PICS);
            mPublishPics.addAll(getUIPublishPicsFromParcelable(parcelables));
        } else {
            mPublishPics = new ArrayList<>();
            // Only UIPublishPic items are kept on the edit path; UIGallery items are not converted
            // here.
            ArrayList<Parcelable> parcelables = bundle.getParcelableArrayList(SELECT_PICS);
            for (Parcelable parcelable : parcelables) {
                if (parcelable instanceof UIPublishPic) {
                    mPublishPics.add((UIPublishPic) parcelable);
                }
            }

            // Restores the saved title and category into the views so the user edits them in
            // place.
            mTitle = bundle.getString(TITLE);
            mEditText.setText(mTitle);

            mCategory = (UICategory) bundle.getSerializable(CATEGORY);
            mTypeName.setText(mCategory.name);
        }

        // Trailing placeholder item used by the adapter as the "add image" cell
        UIPublishPic specialPic = new UIPublishPic();
        specialPic.isSpecial = true;
        mPublishPics.add(specialPic);

        // The adapter holds this same list, so every later change to mPublishPics is followed by a
        // notify call.
        mAdapter = new PublishPhotosAdapter(mContext, mPublishPics, this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The item spacing of 3 dp is converted to pixels to match the three grid columns.
        mRecyclerView.addItemDecoration(new SinaGridRecyclerViewDecoration(3,
                DensityUtils.dip2px(3), false));
        ItemTouchHelper.Callback callback = mAdapter.new GridItemDraggedCallback();
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is handled only together with its matching response code, so other
        // results, such as a cancel, change nothing.
        if (requestCode == PublishConstant.ArticleTypeParameters.request && resultCode == PublishConstant.ArticleTypeParameters.response) {
            processPhotosTypeResult(data);
        } else if (requestCode == PublishConstant.MultiPhotosParameters.request && resultCode == PublishConstant.MultiPhotosParameters.response) {
            processMultiPhotosResult(data);
        } else if (requestCode == PublishConstant.EditPhotoParameters.request && resultCode == PublishConstant.EditPhotoParameters.response) {
            processEditPhotosResult(data);
        }
    }

    private void processPhotosTypeResult(Intent data) {
        // If the category extra is missing or null, the previous choice is kept.
        UICategory category = (UICategory) data.getSerializableExtra("category_type");
        if (category != null) {
            mCategory = category;
            mTypeName.setText(mCategory.name);
        }
    }

    private void processMultiPhotosResult(Intent data) {
        Parcelable[] parcelables = data.getParcelableArrayExtra("select_pics");
        // Inserting at size() - 1 keeps the placeholder last; for example, [a, b, +] with two new
        // pictures becomes [a, b, c, d, +].
        mPublishPics.addAll(mPublishPics.size() - 1, getUIPublishPicsFromParcelable(parcelables));
        mAdapter.notifyDataSetChanged();
    }

    private void processEditPhotosResult(Intent data) {
        // The edit screen returns the full picture list, so the old list, placeholder included, is
        // replaced and the placeholder is then added again.
        List<Parcelable> parcelables = data.getParcelableArrayListExtra("current_edit_photos");
        mPublishPics.clear();
        for (Parcelable parcelable : parcelables) {
            mPublishPics.add((UIPublishPic) parcelable);
        }

        UIPublishPic specialPic = new UIPublishPic();
        specialPic.isSpecial = true;
        mPublishPics.add(specialPic);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Converts gallery items into local pictures (isNetPic false, showPath equal to path) and
     * skips any item that is not a UIGallery. The empty description is later filled with the title
     * by publishPhotos.
     */
    private List<UIPublishPic> getUIPublishPicsFromParcelable(Parcelable[] parcelables) {
        List<UIPublishPic> uiPublishPics = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            if (parcelable instanceof UIGallery) {
                UIGallery galleryPicture = (UIGallery) parcelable;
                UIPublishPic publishPic = new UIPublishPic();
                publishPic.name = galleryPicture.name;
                publishPic.path = galleryPicture.path;
                publishPic.size = galleryPicture.size;
                publishPic.type = galleryPicture.type;
                publishPic.isTitlePic = false;
                publishPic.isSpecial = false;
                publishPic.picDescription = "";
                publishPic.isNetPic = false;
                publishPic.showPath = galleryPicture.path;

                uiPublishPics.add(publishPic);
            }
        }
        return uiPublishPics;
    }

    /**
     * Back does not leave at once; it offers the save-to-draft choice first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_photos_type:
                PublishArticleCategoryActivity.startActivityForResult(this, mContext, PublishConstant.ArticleTypeParameters.request, mCategory);
                break;
            case R.id.preview_photos:
                List<UIPublishPic> publishPics = new ArrayList<>();
                // The preview gets every picture except the placeholder, together with the trimmed
                // title.
                for (int i = 0; i < mPublishPics.size() - 1; i++) {
                    publishPics.add(mPublishPics.get(i));
                }
                LocalPicArticleActivity.startActivity(mActivity, publishPics, mEditText.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onLeftClick() {
        showExitDialog();
    }

    /**
     * Deliberately empty; the close button of the title bar has no action on this screen.
     */
    @Override
    public void onCloseClick() {
    }

    @Override
    public void onRightClick() {
        // On false, a toast has already explained why, and the screen stays open.
        if (publishPhotos(false)) {
            ToastHelper.showToast(R.string.has_publish);
            exitPublishPhotosActivity();
        }
    }

    /**
     * Checks run in order: network, category, title length, minimum picture count. The first
     * failure shows its toast and returns false. Drafts pass the same checks, and isDraft is
     * passed on unchanged.
     */
    private boolean publishPhotos(boolean isDraft) {
        if (!Reachability.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(R.string.error_network);
            return false;
        }

        if (mCategory == null) {
            ToastHelper.showToast(R.string.must_add_category);
            return false;
        }

        if (SinaEditTextFilter.getStringLength(mEditText.getText().toString().trim()) < PublishConstant.MIN_TITLE_LENGTH) {
            ToastHelper.showToast(R.string.must_add_title);
            return false;
        }

        // The placeholder is excluded from the count; for example, a list size of 4 means 3 real
        // pictures.
        if ((mPublishPics.size() - 1) < PublishConstant.PUBLISH_MIN_PICS) {
            ToastHelper.showToast(String.format(getString(R.string.at_least_mix_pics), String.valueOf(PublishConstant.PUBLISH_MIN_PICS)));
            return false;
        }

        // Each picture without a description takes the trimmed title. This changes the shared
        // picture objects, so the grid and any later preview see the new descriptions.
        for (int i = 0; i < mPublishPics.size() - 1; i++) {
            if (SinaEditTextFilter.getStringLength(mPublishPics.get(i).picDescription) == 0)
                mPublishPics.get(i).picDescription = mEditText.getText().toString().trim();
        }

        List<UIPublishPic> publishPics = new ArrayList<>();
        for (int i = 0; i < mPublishPics.size() - 1; i++) {
            publishPics.add(mPublishPics.get(i));
        }

        // Returns true as soon as the work is handed to the presenter; the upload result is not
        // awaited here.
        PublishGlobalPresenter.getInstance().publishPhotos(publishPics, mCategory, mEditText.getText().toString().trim(), isDraft, mArticleId);
        return true;
    }

    private void showExitDialog() {
        SoftKeyboardUtils.hideKeyboard(mContext, mEditText);
        // Short delay so the keyboard is hidden before the popup is shown
        Observable.timer(100L, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // A new popup is built on each call; its clicks come back to onItemClick
                        // with the string resource id.
                        SinaFeedPopupView popupView = new SinaFeedPopupView(mActivity);
                        popupView.addItem(R.string.save_to_draft);
                        popupView.addItem(R.string.not_save_to_draft);
                        popupView.setOnItemClickListener(PublishPhotosFragment.this);
                        popupView.show(mActivity.getWindow().getDecorView());

                    }
                });
    }

    /**
     * Not saving finishes the activity directly. Saving finishes it only if publishPhotos accepted
     * the draft; otherwise the user stays to fix the input.
     */
    @Override
    public void onItemClick(int resId) {
        switch (resId) {
            case R.string.not_save_to_draft:
                exitPublishPhotosActivity();
                break;
            case R.string.save_to_draft:
                if (publishPhotos(true)) {
                    ToastHelper.showToast(R.string.has_saved);
                    exitPublishPhotosActivity();
                }
                break;
        }
    }

    private void exitPublishPhotosActivity() {
        mActivity.finish();
    }

    @Override
    public void onImageViewClicked(int position) {
        List<UIPublishPic> publishPics = new ArrayList<>();
        // The edit screen gets the pictures without the placeholder and the tapped position; its
        // reply replaces the list in processEditPhotosResult.
        for (int i = 0; i < mPublishPics.size() - 1; i++) {
            publishPics.add(mPublishPics.get(i));
        }
        PublishEditPhotoActivity.startActivityForResult(this, mContext, PublishConstant.EditPhotoParameters.request, publishPics, position);
    }

    @Override
    public void onCloseViewClicked(int position) {
        // The position is an index into mPublishPics; the whole grid is refreshed after the
        // removal.
        mPublishPics.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddImageClicked() {
        // allPics excludes the placeholder, and leftMax is the number that may still be picked;
        // for example, a limit of 9 with 4 pictures allows 5 more.
        int allPics = mPublishPics.size() - 1;
        if (allPics >= PublishConstant.PUBLISH_MAX_PICS) {
            ToastHelper.showToast(String.format(mContext.getString(R.string.at_most_max_pics),
                    String.valueOf(PublishConstant.PUBLISH_MAX_PICS)));
            return;
        }
        int leftMax = PublishConstant.PUBLISH_MAX_PICS - allPics;
        PublishMultiPhotosSelectActivity.startActivityForResult(this, mContext, "PublishPhotosFragment",
                PublishConstant.MultiPhotosParameters.request,
                0,
                leftMax);
    }
}

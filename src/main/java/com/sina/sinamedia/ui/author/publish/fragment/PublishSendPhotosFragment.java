/*
 * Builds and submits a photo-gallery article: the user picks a category, enters a title, and
 * arranges a grid of pictures, which are then handed to PublishService as a draft or for
 * publishing. Setup reads the fragment arguments, which hold either gallery selections for a new
 * article or existing pictures, title and category for an edit, into mPublishPics, and binds that
 * list to a three-column draggable grid. Results from the category picker, the gallery picker and
 * the photo editor come back through onActivityResult and update the shared list. The list always
 * ends with a placeholder item marked isSpecial, so every loop over real pictures stops at size()
 * - 1.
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
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.activity.PublishLocalGalleryActivity;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishArticleCategoryActivity;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishEditPhotoActivity;
import com.sina.sinamedia.ui.author.publish.adapter.PublishSendPhotosAdapter;
import com.sina.sinamedia.ui.author.publish.service.PublishService;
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

public class PublishSendPhotosFragment extends PublishFragment implements View.OnClickListener, SinaCommonTitleBar.OnCommonTitleBarClickListener, SinaFeedPopupView.OnItemClickListener, PublishSendPhotosAdapter.OnPublishPhotosClickedListener {

    /**
     * Bundle key for the selected pictures; processMultiPhotosResult also reads the gallery
     * picker's result extra under this key.
     */
    private static final String SELECT_PICS = "select_pics";
    private static final String TITLE = "title";
    private static final String ARTICLE_ID = "article_id";
    private static final String CATEGORY = "category";

    @BindView(R.id.publish_photos)
    RelativeLayout mPublic;
    @BindView(R.id.publish_photos_title)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.select_photos_type)
    RelativeLayout mPhotosType;
    @BindView(R.id.type_name)
    TextView mTypeName;
    @BindView(R.id.preview_photos)
    RelativeLayout mPreviewPhotos;
    @BindView(R.id.publish_photos_pic)
    RecyclerView mRecyclerView;
    @BindView(R.id.edit_photo_text)
    EditText mEditText;

    /**
     * Real pictures come first, followed by exactly one trailing isSpecial placeholder that every
     * method here keeps last; for example three pictures give size 4, with the placeholder at
     * index 3.
     */
    private List<UIPublishPic> mPublishPics;
    private PublishSendPhotosAdapter mAdapter;
    /**
     * Stays null until a category arrives from the arguments or the picker; publishPhotos refuses
     * to submit while it is null.
     */
    private UICategory mCategory = null;
    private String mTitle;
    /**
     * Empty or null for a new article; otherwise it marks edit mode in parseArgument and is
     * forwarded to PublishService.
     */
    private String mArticleId;

    /**
     * Arguments for a new article: gallery selections as a plain array, with no article id, so
     * parseArgument takes the new-article path.
     */
    public static PublishSendPhotosFragment newInstance(Parcelable[] parcelables){
        PublishSendPhotosFragment fragment = new PublishSendPhotosFragment();
        Bundle args = new Bundle();
        args.putParcelableArray(SELECT_PICS, parcelables);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments for editing an existing article: its pictures as an ArrayList, plus its id, title
     * and category.
     */
    public static PublishSendPhotosFragment newInstance(ArrayList<Parcelable> gallery, String articleId, String title, UICategory category){
        PublishSendPhotosFragment fragment = new PublishSendPhotosFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(SELECT_PICS, gallery);
        args.putString(ARTICLE_ID, articleId);
        args.putString(TITLE, title);
        args.putSerializable(CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_publish_photos;
    }

    @Override
    protected void initViewAndPresenter() {
        // Must run before the listeners below are set, because it fills mPublishPics and creates
        // the adapter and grid.
        parseArgument();
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes Enter key events, so Enter does not act on the
                // single-field title; other editor actions return false and fall through.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Caps the title at PublishConstant.MAX_TITLE_LENGTH, measured by SinaEditTextFilter,
        // which the title check in publishPhotos also uses.
        mEditText.setFilters(new InputFilter[]{new SinaEditTextFilter(PublishConstant.MAX_TITLE_LENGTH)});
        mTitleBar.getRightView().setTextAppearance(mActivity, R.style.Font3C);
        mTitleBar.getLeftView().setTextAppearance(mActivity, R.style.Font1C);
        mTitleBar.setListener(this);
        mPhotosType.setOnClickListener(this);
        mPreviewPhotos.setOnClickListener(this);
        SoftKeyboardUtils.hideKeyboardOnTouch(mActivity, mPublic);
    }

    /**
     * Parse fragment arguments: new pictures, or an existing article to edit.
     */
    private void parseArgument() {
        Bundle bundle = getArguments();
        mArticleId = bundle.getString(ARTICLE_ID);

        // A new article's array holds UIGallery items that need converting. An edit's list already
        // holds UIPublishPic items, so it is filtered by type and the stored title and category
        // are shown; this branch reads the category's name, so edit arguments must carry a
        // category.
        if (TextUtils.isEmpty(mArticleId)) {
            mPublishPics = new ArrayList<>();
            Parcelable[] data = bundle.getParcelableArray(SELECT_PICS);
            mPublishPics.addAll(getUIPublishPicsFromParcelable(data));
        } else {
            mPublishPics = new ArrayList<>();
            ArrayList<Parcelable> data = bundle.getParcelableArrayList(SELECT_PICS);
            for (Parcelable parcelable : data) {
                if (parcelable instanceof UIPublishPic) {
                    mPublishPics.add((UIPublishPic) parcelable);
                }
            }
            mTitle = bundle.getString(TITLE);
            mEditText.setText(mTitle);
            mCategory = (UICategory) bundle.getSerializable(CATEGORY);
            mTypeName.setText(mCategory.name);
        }
        // Appends the placeholder that the adapter receives as the last item; every other list
        // operation here keeps it at the end.
        final UIPublishPic uiPublishPic = new UIPublishPic();
        uiPublishPic.isSpecial = true;
        mPublishPics.add(uiPublishPic);

        mAdapter = new PublishSendPhotosAdapter(mContext, mPublishPics, this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerView.addItemDecoration(new SinaGridRecyclerViewDecoration(3, DensityUtils.dip2px(3.0F), false));
        // Enables drag-to-reorder through the adapter's callback, which works on the same
        // mPublishPics list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mAdapter.new GridItemDraggedCallback());
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is handled only when both its request code and result code match, so a
        // cancelled picker leaves the state as it was.
        if (requestCode == PublishConstant.ArticleTypeParameters.request && resultCode == PublishConstant.ArticleTypeParameters.response) {
            processPhotosTypeResult(data);
        } else if (requestCode == PublishConstant.MultiPhotosParameters.request && resultCode == PublishConstant.MultiPhotosParameters.response) {
            processMultiPhotosResult(data);
        } else if (requestCode == PublishConstant.EditPhotoParameters.request && resultCode == PublishConstant.EditPhotoParameters.response) {
            processEditPhotosResult(data);
        }
    }

    /**
     * Process photos type.
     */
    private void processPhotosTypeResult(Intent data) {
        UICategory category = (UICategory) data.getSerializableExtra("category_type");
        // A missing category extra keeps whatever category was chosen before.
        if (category == null) return;
        mCategory = category;
        mTypeName.setText(mCategory.name);
    }

    /**
     * Add new pics to end of list except the last pic which is special.
     */
    private void processMultiPhotosResult(Intent data) {
        Parcelable[] pics = data.getParcelableArrayExtra(SELECT_PICS);
        // Inserts at index size() - 1, just before the placeholder; with three pictures plus the
        // placeholder (size 4) the new pictures start at index 3 and the placeholder moves to the
        // end.
        mPublishPics.addAll(mPublishPics.size() - 1, getUIPublishPicsFromParcelable(pics));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Process edited photos.
     */
    private void processEditPhotosResult(Intent data) {
        List<Parcelable> editedPhotos = data.getParcelableArrayListExtra("current_edit_photos");
        // The editor returns the whole edited set, possibly reordered or with changed
        // descriptions, so the list is rebuilt from it and the placeholder is appended again.
        mPublishPics.clear();
        for (Parcelable parcelable : editedPhotos) {
            mPublishPics.add((UIPublishPic) parcelable);
        }
        final UIPublishPic uiPublishPic = new UIPublishPic();
        uiPublishPic.isSpecial = true;
        mPublishPics.add(uiPublishPic);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Transform UIGallery to UIPublishPic.
     */
    private List<UIPublishPic> getUIPublishPicsFromParcelable(Parcelable[] data) {
        List<UIPublishPic> uiPublishPics = new ArrayList<>();
        for (Parcelable parcelable : data) {
            // Items that are not UIGallery are skipped, so the output can be shorter than the
            // input.
            if (!(parcelable instanceof UIGallery)) continue;
            UIGallery galleryPicture = (UIGallery) parcelable;
            UIPublishPic uiPublishPic = new UIPublishPic();
            // Cloud pictures are already online, so their path also serves as uploadUrl; local
            // ones get isNetPic false and no uploadUrl.
            if (galleryPicture.isCloud) {
                uiPublishPic.isNetPic = true;
                uiPublishPic.uploadUrl = galleryPicture.path;
            } else {
                uiPublishPic.isNetPic = false;
            }
            uiPublishPic.name = galleryPicture.name;
            uiPublishPic.path = galleryPicture.path;
            uiPublishPic.size = galleryPicture.size;
            uiPublishPic.type = galleryPicture.type;
            // Each converted picture starts as an ordinary item: not the title picture, not the
            // placeholder, and with an empty description that publishPhotos may later fill with
            // the title.
            uiPublishPic.isTitlePic = false;
            uiPublishPic.isSpecial = false;
            uiPublishPic.picDescription = "";
            uiPublishPic.showPath = galleryPicture.path;
            uiPublishPics.add(uiPublishPic);
        }
        return uiPublishPics;
    }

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
                List<UIPublishPic> uiPublishPics = new ArrayList<>();
                // Copies every picture except the trailing placeholder for the preview, together
                // with the trimmed title.
                for (int i = 0; i < mPublishPics.size() - 1; i++) {
                    uiPublishPics.add(mPublishPics.get(i));
                }
                LocalPicArticleActivity.startActivity(mActivity, uiPublishPics, mEditText.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onLeftClick() {
        showExitDialog();
    }

    @Override
    public void onRightClick() {
        // The title bar's right button publishes for real; the exit dialog's draft option calls
        // the same check with true.
        checkPublishAvailable(false);
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void isPublishAvailable(int startEventStatus, boolean isToDraft) {
        // Status 0 and 1 each stop the action with their own toast; any other value tries to
        // submit. Only when publishPhotos returns true is the click event logged, the toast shown
        // and the activity finished.
        if (startEventStatus == 0) {
            ToastHelper.showToast(getString(R.string.silent_tip));
        } else if (startEventStatus == 1) {
            ToastHelper.showToast(getString(R.string.force_out_tip));
        } else {
            if (publishPhotos(isToDraft)) {
                if (isToDraft) {
                    SimaManager.getInstance().sendSimaCustomEvent("cl_save_draft", "CLICK", "publish_gallery", "", "", "");
                    ToastHelper.showToast(R.string.has_saved);
                } else {
                    SimaManager.getInstance().sendSimaCustomEvent("cl_publish", "CLICK", "publish_gallery", "", "", "");
                    ToastHelper.showToast(R.string.has_publish);
                }
                exitPublishPhotosActivity();
            }
        }
    }

    /**
     * Publish photos.
     */
    private boolean publishPhotos(boolean isToDraft) {
        boolean isSuccess = false;
        // Checks run in order and stop at the first failure, so only one toast shows: network,
        // then category, then title length, then picture count, which is size() - 1 so the
        // placeholder is not counted.
        if (!Reachability.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(R.string.error_network);
        } else if (mCategory == null) {
            ToastHelper.showToast(R.string.must_add_category);
        } else if (SinaEditTextFilter.getStringLength(mEditText.getText().toString().trim()) < PublishConstant.MIN_TITLE_LENGTH) {
            ToastHelper.showToast(R.string.must_add_title);
        } else if (mPublishPics.size() - 1 < PublishConstant.PUBLISH_MIN_PICS) {
            ToastHelper.showToast(String.format(getString(R.string.at_least_mix_pics), String.valueOf(PublishConstant.PUBLISH_MIN_PICS)));
        } else {
            // Any picture whose description is still empty takes the trimmed title. This changes
            // the list items themselves, so the text stays if the submit is repeated.
            for (int i = 0; i < mPublishPics.size() - 1; i++) {
                if (SinaEditTextFilter.getStringLength(mPublishPics.get(i).picDescription) == 0) {
                    mPublishPics.get(i).picDescription = mEditText.getText().toString().trim();
                }
            }
            ArrayList<UIPublishPic> uiPublishPics = new ArrayList<>();
            // The placeholder is left out of what is sent to the service.
            for (int i = 0; i < mPublishPics.size() - 1; i++) {
                uiPublishPics.add(mPublishPics.get(i));
            }
            Intent intent = new Intent(mActivity, PublishService.class);
            // Job type 2 is the value this screen sends to PublishService; the same intent carries
            // both drafts and publishes, told apart by is_draft, and article_id is null or empty
            // for a new article.
            intent.putExtra("job_type", 2);
            intent.putParcelableArrayListExtra("publish_photos", uiPublishPics);
            intent.putExtra("article_category", mCategory);
            intent.putExtra("article_title", mEditText.getText().toString().trim());
            intent.putExtra("is_draft", isToDraft);
            intent.putExtra("article_id", mArticleId);
            mActivity.startService(intent);
            // True means only that the service was asked to start, not that the upload succeeded.
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Show exit dialog.
     */
    private void showExitDialog() {
        // The popup is shown 100 ms later on the main thread, after the keyboard has been asked to
        // hide, so it is not laid out while the keyboard is still closing.
        SoftKeyboardUtils.hideKeyboard(mContext, mEditText);
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                SinaFeedPopupView popupView = new SinaFeedPopupView(mActivity);
                popupView.addItem(R.string.save_to_draft);
                popupView.addItem(R.string.not_save_to_draft);
                popupView.setOnItemClickListener(PublishSendPhotosFragment.this);
                popupView.show(mActivity.getWindow().getDecorView());
            }
        });
    }

    @Override
    public void onItemClick(int titleId) {
        switch (titleId) {
            case R.string.save_to_draft:
                // Saving a draft goes through the same availability check and validation as
                // publishing, so a draft without a category or title is refused with a toast and
                // the screen stays open.
                checkPublishAvailable(true);
                break;
            case R.string.not_save_to_draft:
                // Leaves without saving; nothing is sent to the service.
                exitPublishPhotosActivity();
                break;
        }
    }

    /**
     * Exit publish activity.
     */
    private void exitPublishPhotosActivity() {
        mActivity.finish();
    }

    @Override
    public void onImageViewClicked(int position) {
        // The editor gets only the real pictures and the tapped position; its changes come back
        // through processEditPhotosResult.
        List<UIPublishPic> uiPublishPics = new ArrayList<>();
        for (int i = 0; i < mPublishPics.size() - 1; i++) {
            uiPublishPics.add(mPublishPics.get(i));
        }
        PublishEditPhotoActivity.startActivityForResult(PublishSendPhotosFragment.this, mContext, PublishConstant.EditPhotoParameters.request, uiPublishPics, position);
    }

    @Override
    public void onCloseViewClicked(int position) {
        // The adapter reports the grid position, which indexes mPublishPics directly because the
        // real pictures come before the placeholder.
        mPublishPics.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddImageClicked() {
        // picsSize leaves out the placeholder.
        int picsSize = mPublishPics.size() - 1;
        if (picsSize >= PublishConstant.PUBLISH_MAX_PICS) {
            ToastHelper.showToast(String.format(mContext.getString(R.string.at_most_max_pics), String.valueOf(PublishConstant.PUBLISH_MAX_PICS)));
        } else {
            // The gallery may return at most the number of free slots: PUBLISH_MAX_PICS minus the
            // current count, so with four pictures it offers PUBLISH_MAX_PICS - 4.
            int count = PublishConstant.PUBLISH_MAX_PICS - picsSize;
            PublishLocalGalleryActivity.startActivityForResult(this, mContext, "PublishSendPhotosFragment", PublishConstant.MultiPhotosParameters.request, 0, count, 1, true);
        }
    }
}

/*
 * Lets the user page through a post's pictures, write a description for each, add or remove
 * pictures and mark at most one as the title picture, then hands the edited list back to the
 * calling fragment. The list and a pager adapter over it are built from the intent. setCurrent
 * keeps mCurrentPos, mCurrentPic, the title toggle, the page counter and the description box in
 * step with the visible page. mHasTitlePic and mTitlePicPos track the title picture by its
 * one-based position, and each add and delete adjusts them.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.activity.PublishLocalGalleryActivity;
import com.sina.sinamedia.ui.author.publish.adapter.sub.PublishEditPhotosAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.ui.bean.UIPublishPic;
import com.sina.sinamedia.utils.view.SoftKeyboardUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaEditTextFilter;
import com.sina.sinamedia.widget.SinaViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PublishEditPhotoActivity extends BaseActivity implements View.OnClickListener,
        SinaCommonTitleBar.OnCommonTitleBarClickListener, TextWatcher, ViewPager.OnPageChangeListener {

    /**
     * The list must be an ArrayList for the cast; currentPos is a zero-based index into it.
     */
    public static void startActivityForResult(Fragment fragment,
                                              Context context,
                                              int requestCode,
                                              List<UIPublishPic> publishPics,
                                              int currentPos) {
        Intent intent = new Intent(context, PublishEditPhotoActivity.class);
        intent.putParcelableArrayListExtra("current_edit_photos", (ArrayList<? extends Parcelable>) publishPics);
        intent.putExtra("current_edit_position", currentPos);
        fragment.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.edit_photo_content)
    RelativeLayout mEditPhotoContent;
    @BindView(R.id.edit_photo_title)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.view_pager)
    SinaViewPager mViewPager;
    @BindView(R.id.edit_add_photo)
    ImageView mAddPhoto;
    @BindView(R.id.edit_delete_photo)
    ImageView mDeletePhoto;
    @BindView(R.id.edit_photo_text)
    EditText mDescription;
    @BindView(R.id.edit_photo_set_title)
    TextView mSetTitle;


    /**
     * The adapter shares this list, so each insert or removal is followed by notifyDataSetChanged.
     */
    private List<UIPublishPic> mPublishPics = new ArrayList<>();
    private PublishEditPhotosAdapter mAdapter;
    private int mCurrentPos;
    private UIPublishPic mCurrentPic;

    private boolean mHasTitlePic = false;
    /**
     * One-based, the form shown to the user, and -1 when no picture is the title.
     */
    private int mTitlePicPos = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_publish_edit_photo;
    }

    @Override
    protected void initViewAndPresenter() {
        parseIntent();
        // Returning true for an Enter key event consumes it, so its default action does not run;
        // other editor actions return false and keep their default handling.
        mDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive without a key event
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        // Caps the description length at PublishConstant.MAX_PIC_LENGTH through the custom filter.
        mDescription.setFilters(new InputFilter[]{new SinaEditTextFilter(PublishConstant.MAX_PIC_LENGTH)});
        mSetTitle.setOnClickListener(this);
        mTitleBar.setListener(this);
        mDescription.addTextChangedListener(this);
        mAddPhoto.setOnClickListener(this);
        mDeletePhoto.setOnClickListener(this);
        SoftKeyboardUtils.hideKeyboardOnTouch(this, mEditPhotoContent);
    }

    private void parseIntent() {
        ArrayList<Parcelable> uiPublishPics = getIntent().getParcelableArrayListExtra("current_edit_photos");
        for (Parcelable parcelable : uiPublishPics) {
            if (parcelable instanceof UIPublishPic) {
                UIPublishPic publishPic = (UIPublishPic) parcelable;
                if (publishPic.isTitlePic) {
                    mHasTitlePic = true;
                    // indexOf gives the zero-based place in the intent list, and adding 1 makes it
                    // one-based: the third picture gives 3.
                    mTitlePicPos = uiPublishPics.indexOf(parcelable) + 1;
                }
                mPublishPics.add(publishPic);
            }
        }

        int currentPos = getIntent().getIntExtra("current_edit_position", 0);
        // Selecting page 0 on a fresh pager fires no onPageSelected, since the pager already sits
        // there, so the first page is loaded by hand. Any other start page arrives through the
        // listener registered below.
        if (currentPos == 0) {
            setCurrent(currentPos);
        }
        mAdapter = new PublishEditPhotosAdapter(this, mPublishPics);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(currentPos);
    }

    /**
     * Returns the whole edited list, descriptions and title flag included, under the key it came
     * in with.
     */
    private void exitCurrentActivity() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("current_edit_photos", (ArrayList<? extends Parcelable>) mPublishPics);
        setResult(PublishConstant.EditPhotoParameters.response, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        exitCurrentActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_photo_set_title:
                setTitlePic();
                break;
            case R.id.edit_add_photo:
                addPhoto();
                break;
            case R.id.edit_delete_photo:
                deletePhoto();
                break;
            default:break;
        }
    }

    private void setTitlePic() {
        // Tapping on the title picture clears it. On another picture, it becomes the title only if
        // none is set; otherwise a toast names the current title picture's position.
        if (mCurrentPic.isTitlePic) {
            mSetTitle.setSelected(false);
            mCurrentPic.isTitlePic = false;
            mHasTitlePic = false;
            mTitlePicPos = -1;
        } else {
            if (mHasTitlePic) {
                showToast(String.format(getString(R.string.show_title_pic_tip), String.valueOf(mTitlePicPos)));
            } else {
                mSetTitle.setSelected(true);
                mCurrentPic.isTitlePic = true;
                mHasTitlePic = true;
                mTitlePicPos = mCurrentPos + 1;
            }
        }
    }

    private void addPhoto() {
        int allPics = mPublishPics.size();
        if (allPics >= PublishConstant.PUBLISH_MAX_PICS) {
            ToastHelper.showToast(String.format(getString(R.string.at_most_max_pics), String.valueOf(PublishConstant.PUBLISH_MAX_PICS)));
        } else {
            // Only the remaining room is offered to the picker: if the maximum were 9 and 7
            // pictures were present, the picker would allow 2.
            int maxCount = PublishConstant.PUBLISH_MAX_PICS - allPics;
            PublishLocalGalleryActivity.startActivityForResult(this, this, "PublishEditPhotoActivity", PublishConstant.MultiPhotosParameters.request, 0, maxCount, 1, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PublishConstant.MultiPhotosParameters.request && resultCode == PublishConstant.MultiPhotosParameters.response) {
            processMultiPhotosResult(data);
        }
    }

    private void processMultiPhotosResult(Intent data) {
        Parcelable[] addedPublishPics = data.getParcelableArrayExtra("select_pics");
        int countBefore = mPublishPics.size();
        // New pictures go in right after the current page. A title picture behind that point
        // shifts by the number added: with the current index 1 and the title at 4, adding three
        // moves the title to 7.
        mPublishPics.addAll(mCurrentPos + 1, getUIPublishPicsFromParcelable(addedPublishPics));
        if (mHasTitlePic && mTitlePicPos > mCurrentPos + 1) {
            mTitlePicPos += mPublishPics.size() - countBefore;
        }
        mAdapter.notifyDataSetChanged();
        // The pager still shows the same index, so reloading from it updates the counter's total.
        setCurrent(mViewPager.getCurrentItem());
    }

    private List<UIPublishPic> getUIPublishPicsFromParcelable(Parcelable[] parcelables) {
        List<UIPublishPic> addedPublishPics = new ArrayList<>();
        // Entries that are not gallery items are skipped. Cloud pictures become network pictures
        // and keep their path as the upload URL. Each new picture starts with an empty description
        // and is not the title.
        for (Parcelable parcelable : parcelables) {
            if (parcelable instanceof UIGallery) {
                UIGallery galleryPicture = (UIGallery) parcelable;
                UIPublishPic publishPic = new UIPublishPic();
                if (galleryPicture.isCloud) {
                    publishPic.isNetPic = true;
                    publishPic.uploadUrl = galleryPicture.path;
                } else {
                    publishPic.isNetPic = false;
                }
                publishPic.name = galleryPicture.name;
                publishPic.path = galleryPicture.path;
                publishPic.size = galleryPicture.size;
                publishPic.type = galleryPicture.type;
                publishPic.isTitlePic = false;
                publishPic.isSpecial = false;
                publishPic.picDescription = "";
                publishPic.showPath = galleryPicture.path;
                addedPublishPics.add(publishPic);
            }
        }
        return addedPublishPics;
    }

    private void deletePhoto() {
        // At least one picture must remain.
        if (mPublishPics.size() == 1) {
            showToast(getString(R.string.only_one_pic));
        } else {
            // Deleting the title picture clears it, and deleting one before it moves it back a
            // place: with the title at 5, deleting index 1 makes it 4.
            if (mCurrentPic.isTitlePic) {
                mHasTitlePic = false;
                mTitlePicPos = -1;
            } else if (mHasTitlePic && mTitlePicPos > mCurrentPos + 1) {
                mTitlePicPos--;
            }
            mPublishPics.remove(mCurrentPos);
            mAdapter.notifyDataSetChanged();
            // Reloads from the pager's index, so the picture that moved into the deleted slot
            // fills the views and the counter drops by one.
            setCurrent(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onLeftClick() {
        // The keyboard is hidden first, and the result is sent 100 ms later on the main thread.
        SoftKeyboardUtils.hideKeyboard(this, mDescription);
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        exitCurrentActivity();
                    }
                });
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, including the setText in setCurrent. Because mCurrentPic is
        // switched before that call, the text written back is the new picture's own description.
        mCurrentPic.picDescription = s.toString();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The fields are updated before the views, so the text watcher fired by setText below writes
     * to the newly shown picture.
     */
    private void setCurrent(int currentPos) {
        mCurrentPos = currentPos;
        mCurrentPic = mPublishPics.get(currentPos);
        if (mCurrentPic.isTitlePic) {
            mSetTitle.setSelected(true);
        } else {
            mSetTitle.setSelected(false);
        }
        // One-based counter: index 1 of five pictures shows "2/5".
        mTitleBar.getRightView().setText(mCurrentPos + 1 + "/" + mPublishPics.size());
        mDescription.setText(mCurrentPic.picDescription);
    }
}

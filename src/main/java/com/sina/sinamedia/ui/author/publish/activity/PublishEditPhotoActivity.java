/*
 * Lets the user page through the pictures of a gallery being published, edit each picture's
 * description, mark one picture as the title picture, insert newly picked pictures after the
 * current one, and delete the current one. The picture list arrives in the intent, and the whole
 * edited list is returned on back or on the left title button. setCurrent ties the pager position
 * to mCurrentPos and mCurrentPic, which every edit action and the text watcher write through. It
 * also refreshes the title toggle, the counter and the description field. mHasTitlePic and
 * mTitlePicPos track the single title picture by its 1-based position, which the toast reports,
 * and they shift when pictures are inserted or removed ahead of it.
 */
package com.sina.sinamedia.ui.author.publish.activity;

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
import com.sina.sinamedia.ui.author.publish.adapter.PublishEditPhotosAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UIGalleryPicture;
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

public class PublishEditPhotoActivity extends BaseActivity implements View.OnClickListener, SinaCommonTitleBar.OnCommonTitleBarClickListener, TextWatcher, ViewPager.OnPageChangeListener {

    @BindView(R.id.edit_photo_content)
    RelativeLayout mEditPhotoContent;
    @BindView(R.id.view_pager)
    SinaViewPager mViewPager;
    @BindView(R.id.edit_photo_set_title)
    TextView mSetTitle;
    @BindView(R.id.edit_photo_title)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.edit_photo_text)
    EditText mDescription;
    @BindView(R.id.edit_add_photo)
    ImageView mAddPhoto;
    @BindView(R.id.edit_delete_photo)
    ImageView mDeletePhoto;

    /**
     * The list is owned here and shared with the adapter. Edits change these picture objects
     * directly, and the same list is sent back as the result.
     */
    private List<UIPublishPic> mPublishPics = new ArrayList<>();
    private UIPublishPic mCurrentPic;
    private PublishEditPhotosAdapter mAdapter;
    private int mCurrentPos;
    private boolean mHasTitlePic = false;
    /**
     * The title picture's 1-based position; -1 means no title picture is marked.
     */
    private int mTitlePicPos = -1;

    public static void startActivityForResult(Fragment fragment, Context context, int requestCode, List<UIPublishPic> pics, int position) {
        Intent intent = new Intent(context, PublishEditPhotoActivity.class);
        intent.putParcelableArrayListExtra(PublishConstant.PUBLISH_CURRENT_EDIT_PHOTOS, (ArrayList<? extends Parcelable>) pics);
        intent.putExtra(PublishConstant.PUBLISH_CURRENT_EDIT_POSITION, position);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_publish_edit_photo;
    }

    @Override
    protected void initViewAndPresenter() {
        parseIntent();
        mDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Swallows the Enter key so the description stays on one line; other editor
                // actions fall through to the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        mDescription.setFilters(new InputFilter[]{new SinaEditTextFilter(100)});
        mSetTitle.setOnClickListener(this);
        mTitleBar.setListener(this);
        mDescription.addTextChangedListener(this);
        mAddPhoto.setOnClickListener(this);
        mDeletePhoto.setOnClickListener(this);
        SoftKeyboardUtils.hideKeyboardOnTouch(this, mEditPhotoContent);
    }

    private void parseIntent() {
        // The extra must be present. Only UIPublishPic entries are kept; any other entry is
        // skipped.
        List<Parcelable> temp = getIntent().getParcelableArrayListExtra(PublishConstant.PUBLISH_CURRENT_EDIT_PHOTOS);
        for (Parcelable parcelable : temp) {
            if (parcelable instanceof UIPublishPic) {
                UIPublishPic pic = (UIPublishPic) parcelable;
                if (pic.isTitlePic) {
                    mHasTitlePic = true;
                    // Stored 1-based: a title picture at index 2 is recorded as 3. If several
                    // pictures are flagged, the last one wins.
                    mTitlePicPos = temp.indexOf(pic) + 1;
                }
                mPublishPics.add(pic);
            }
        }
        int position = getIntent().getIntExtra(PublishConstant.PUBLISH_CURRENT_EDIT_POSITION, 0);
        // Position 0 is set up directly, because selecting item 0 on a fresh pager fires no
        // page-selected callback. For any other position, setCurrentItem fires onPageSelected,
        // which is registered just before it, and that calls setCurrent.
        if (position == 0) {
            setCurrent(position);
        }
        mAdapter = new PublishEditPhotosAdapter(this, mPublishPics);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(position);
    }

    private void exitCurrentActivity() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(PublishConstant.PUBLISH_CURRENT_EDIT_PHOTOS, (ArrayList<? extends Parcelable>) mPublishPics);
        // Result code is EditPhotoParameters.response (1001). The whole list, including
        // descriptions and the title flag, goes back to the caller.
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
        }
    }

    /**
     * 设置或取消标题图
     */
    private void setTitlePic() {
        // Turning the flag off clears both trackers. Turning it on while another picture holds it
        // only shows a toast naming that picture's position, for example "3".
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
        // Counts against the configured maximum. For example, with a maximum of 20 and 15 pictures
        // held, leftMax is 5, which limits how many the picker may add. The picker's result
        // arrives in onActivityResult.
        if (allPics >= PublishConstant.PUBLISH_MAX_PICS) {
            ToastHelper.showToast(String.format(getString(R.string.at_most_max_pics), String.valueOf(PublishConstant.PUBLISH_MAX_PICS)));
        } else {
            int leftMax = PublishConstant.PUBLISH_MAX_PICS - allPics;
            PublishMultiPhotosSelectActivity.startActivityForResult(this, this, "PublishEditPhotoActivity", PublishConstant.MultiPhotosParameters.request, PublishConstant.MultiPhotosParameters.request, leftMax);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results carrying MultiPhotosParameters.response (1) are handled.
        if (requestCode == PublishConstant.MultiPhotosParameters.request && resultCode == PublishConstant.MultiPhotosParameters.response) {
            processMultiPhotosResult(data);
        }
    }

    private void processMultiPhotosResult(Intent data) {
        Parcelable[] parcelables = data.getParcelableArrayExtra(PublishConstant.PUBLISH_RESULT_PARCELABLE);
        List<UIPublishPic> addedPics = getUIPublishPicsFromParcelable(parcelables);
        // New pictures go in right after the current page, so a title picture further along moves
        // by the number added. Example: current index 1 (position 2), title at position 4, three
        // added, so the title moves to 7. A title at or before the current page keeps its
        // position.
        if (mHasTitlePic && mTitlePicPos > mCurrentPos + 1) {
            mTitlePicPos += addedPics.size();
        }
        mPublishPics.addAll(mCurrentPos + 1, addedPics);
        mAdapter.notifyDataSetChanged();
        // The pager keeps its item index. setCurrent re-reads the picture there and updates the
        // counter to the new total, for example "2/8".
        setCurrent(mViewPager.getCurrentItem());
    }

    private List<UIPublishPic> getUIPublishPicsFromParcelable(Parcelable[] parcelables) {
        List<UIPublishPic> uiPublishPics = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            // Entries that are not UIGalleryPicture are dropped. Each converted picture starts as
            // a local, non-title picture with an empty description, and its path also serves as
            // showPath.
            if (parcelable instanceof UIGalleryPicture) {
                UIGalleryPicture galleryPicture = (UIGalleryPicture) parcelable;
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

    private void deletePhoto() {
        // The last remaining picture cannot be deleted, so the list never becomes empty.
        if (mPublishPics.size() == 1) {
            showToast(getString(R.string.only_one_pic));
        } else {
            // Deleting the title picture clears the flag. Deleting a picture before the title
            // moves the title down by one: with the current index at 0 and the title at 3, the
            // title becomes 2.
            if (mCurrentPic.isTitlePic) {
                mHasTitlePic = false;
            } else if (mTitlePicPos > mCurrentPos + 1) {
                mTitlePicPos--;
            }
            mPublishPics.remove(mCurrentPos);
            mAdapter.notifyDataSetChanged();
            // Re-reads the picture at the pager's item after the removal, so the fields and
            // counter follow the shortened list.
            setCurrent(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onLeftClick() {
        SoftKeyboardUtils.hideKeyboard(this, mDescription);
        // Exits 100 ms later on the main thread, after the hide request, which gives the keyboard
        // time to close before the activity finishes.
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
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
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each change is written straight into the current picture, so switching pages keeps the
        // text. The setText in setCurrent also passes through here and writes the same text back.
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

    private void setCurrent(int position) {
        mCurrentPos = position;
        mCurrentPic = mPublishPics.get(position);
        if (mCurrentPic.isTitlePic) {
            mSetTitle.setSelected(true);
        } else {
            mSetTitle.setSelected(false);
        }
        // The counter is 1-based over the total, for example "3/10".
        mTitleBar.getRightView().setText(mCurrentPos + 1 + "/" + mPublishPics.size());
        mDescription.setText(mCurrentPic.picDescription);
    }

}

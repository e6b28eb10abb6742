/*
 * Shows a full-screen pager of pictures, with a page counter and a save button; the list of
 * pictures is stored as a JSON array in a shared-preferences entry. parseIntent reads the start
 * page and the bottom-bar flag from the intent and decodes the stored list, and initData builds
 * the pager and the counter from them. mCurPos is the shared current index: page changes update
 * it, and both the save button's visibility and the save action read the entry it points at. The
 * presenter saves network pictures to the album and reports back through onSaveFileComplete.
 */
package com.sina.sinamedia.ui.author.publish.activity.sub;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.PreviewPicsSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.presenter.contract.PreviewPicContract;
import com.sina.sinamedia.presenter.presenter.PreviewPicPresenter;
import com.sina.sinamedia.ui.author.publish.adapter.sub.PublishPreviewCloudPicAdapter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UIPreviewPic;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaViewPager;

import java.util.ArrayList;

public class PublishPreviewCloudPicActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener,
        PublishPreviewCloudPicAdapter.OnPagerClickedListener,
        PreviewPicContract.View {

    @BindView(R.id.view_group)
    RelativeLayout mViewGroup;
    @BindView(R.id.preview_indicator)
    RelativeLayout mViewBottom;
    @BindView(R.id.view_pager)
    SinaViewPager mViewPager;
    @BindView(R.id.all_pics)
    TextView mAllPics;
    @BindView(R.id.cur_pic)
    TextView mCurPic;
    @BindView(R.id.download_img)
    ImageView mDownloadImage;

    private PublishPreviewCloudPicAdapter mAdapter;

    private ArrayList<UIPreviewPic> mPics = new ArrayList<>();
    /**
     * Zero-based index into mPics. It must stay in range, since resetDownloadState and
     * saveCurPicToSdcard read mPics at this index.
     */
    private int mCurPos;
    private boolean mIsShowBottom;
    public static final String CUR_POSITION = "cur_position";
    public static final String IS_SHOW_BOTTOM = "is_show_bottom";
    public static final String ALL_PICS = "all_pics";
    private PreviewPicPresenter mPresenter;

    /**
     * position is one-based; parseIntent subtracts one.
     */
    public static void startActivity(final Context context,
                                     final int position,
                                     final boolean isShowBottom) {
        final Intent intent = new Intent(context, PublishPreviewCloudPicActivity.class);
        intent.putExtra(CUR_POSITION, position);
        intent.putExtra(IS_SHOW_BOTTOM, isShowBottom);
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_publish_preview_pic;
    }

    @Override
    protected void initViewAndPresenter() {
        // parseIntent must run first because initData needs mPics and mCurPos. The presenter is
        // created last, as it is used only on a save click.
        parseIntent();
        initData();
        mPresenter = new PreviewPicPresenter(this, this);
        mDownloadImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_img:
                saveCurPicToSdcard();
                break;
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Example: a caller passing 3 opens page index 2 and the counter shows 3. With no extra,
        // the default of 1 opens the first page.
        mCurPos = intent.getIntExtra(CUR_POSITION, 1) - 1;
        mIsShowBottom = intent.getBooleanExtra(IS_SHOW_BOTTOM, true);
        JsonParser parser = new JsonParser();
        // Gson maps each array element to a UIPreviewPic, and the stored order becomes the page
        // order.
        JsonArray picArray = parser.parse(SpManager.getInstance().getSpInstance(PreviewPicsSp.class).getPics())
                .getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement pic : picArray) {
            UIPreviewPic previewPic = gson.fromJson(pic, UIPreviewPic.class);
            mPics.add(previewPic);
        }
    }

    private void initData() {
        mAdapter = new PublishPreviewCloudPicAdapter(PublishPreviewCloudPicActivity.this, mPics, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurPos);
        mViewPager.addOnPageChangeListener(this);
        // Example: with five pictures and a start at page index 2, the indicator reads 3 and /5.
        mAllPics.setText("/" + String.valueOf(mPics.size()));
        mCurPic.setText(String.valueOf(mCurPos + 1));
        if (mIsShowBottom) {
            mViewBottom.setVisibility(View.VISIBLE);
        } else {
            mViewBottom.setVisibility(View.GONE);
        }
        resetDownloadState();
    }

    private void saveCurPicToSdcard() {
        UIPreviewPic previewPic = mPics.get(mCurPos);
        // Only network pictures are saved, and GIFs go through a separate call. For a local
        // picture nothing happens, and resetDownloadState hides its save button anyway.
        if (previewPic.isNetPic) {
            if (previewPic.isGif) {
                mPresenter.saveGifToAlbum(previewPic.path);
            }
            else {
                mPresenter.savePicToAlbum(previewPic.path);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurPos = position;
        mCurPic.setText(String.valueOf(mCurPos + 1));
        // Checked again on each page change because the pages may mix network and local pictures.
        resetDownloadState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void resetDownloadState() {
        if (mPics.get(mCurPos).isNetPic) {
            mDownloadImage.setVisibility(View.VISIBLE);
        } else {
            mDownloadImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPagerClicked() {
        finish();
    }

    @Override
    public void onSaveFileComplete(int state) {
        int string = -1;
        // state: 0 saved, 1 file exists, 2 save incomplete, 3 nothing to save
        switch (state) {
            case 0:
                string = R.string.save_image_ok;
                break;
            case 1:
                string = R.string.file_existed;
                break;
            case 2:
                string = R.string.save_image_fail;
                break;
            case 3:
                string = R.string.save_image_null;
                break;
        }
        // A state outside 0 to 3 leaves string at -1 and is only logged, with no toast.
        if (string == -1) {
            SinaLog.d("PublishPreviewCloudPicActivity : save pic error");
        } else {
            ToastHelper.showToast(string);
        }
    }
}

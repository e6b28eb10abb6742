/*
 * Shows a video's thumbnail, size and length, collects a title, intro and category for it, and
 * starts PublishService to publish it or save it as a draft. It handles two cases: a newly picked
 * local video passed as one Parcelable, or an existing article being edited, passed as separate
 * fields with isCloud set. initViewAndPresenter calls parseArgument, which fills mVideo, mCategory
 * and mArticleId and then calls bindVideoInfo. The right title-bar button calls
 * checkPublishAvailable(false), and "save to draft" in the exit popup calls
 * checkPublishAvailable(true). isPublishAvailable then runs publishVideo, which checks the input,
 * starts the service and closes the activity on success.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.activity.sub.PublishArticleCategoryActivity;
import com.sina.sinamedia.ui.author.publish.service.PublishService;
import com.sina.sinamedia.ui.bean.UICategory;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.file.ThumbUtils;
import com.sina.sinamedia.utils.other.DateUtils;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.utils.view.SoftKeyboardUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaEditTextFilter;
import com.sina.sinamedia.widget.SinaFeedPopupView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PublishSendVideoFragment extends PublishFragment implements
        SinaFeedPopupView.OnItemClickListener,
        SinaCommonTitleBar.OnCommonTitleBarClickListener,
        View.OnClickListener {
    /**
     * Bundle keys shared by the two factories and parseArgument; SELECT_VIDEO is used only for a
     * new video, and the others only when editing an article.
     */
    private static final String ARTICLE_ID = "article_id";
    private static final String SELECT_VIDEO = "select_video";
    private static final String VIDEO_URL = "video_url";
    private static final String VIDEO_THUMB = "video_thumb";
    private static final String VIDEO_SUMMARY = "video_summary";
    private static final String VIDEO_SIZE = "video_size";
    private static final String VIDEO_DURATION = "video_duration";
    private static final String VIDEO_WIDTH = "video_width";
    private static final String VIDEO_HEIGHT = "video_height";
    private static final String VIDEO_TITLE = "video_title";
    private static final String VIDEO_CATEGORY = "video_category";
    @BindView(R.id.publish_video)
    RelativeLayout mPublic;
    @BindView(R.id.publish_video_title)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.video_icon)
    SinaAspectRatioImageView mVideoIcon;
    @BindView(R.id.video_play_icon)
    ImageView mVideoPlayIcon;
    @BindView(R.id.video_size)
    TextView mVideoSize;
    @BindView(R.id.video_duration)
    TextView mVideoDuration;
    @BindView(R.id.edit_video_title)
    EditText mVideoTitle;
    @BindView(R.id.edit_video_intro)
    EditText mVideoIntro;
    @BindView(R.id.select_video_type)
    ViewGroup mVideoType;
    @BindView(R.id.type_name)
    TextView mTypeName;
    @BindView(R.id.preview_video)
    ViewGroup mPreview;

    /**
     * The video being published, read by bindVideoInfo, publishVideo and the preview clicks;
     * isCloud tells whether path holds a local file or a server URL with its own thumb.
     */
    private UIGallery mVideo;
    /**
     * Stays null until a category is picked or supplied for editing; publishVideo refuses to
     * continue while it is null.
     */
    private UICategory mCategory = null;
    /**
     * Empty or null for a new video, which is how parseArgument chooses its branch; it is passed
     * unchanged to the service as "article_id".
     */
    private String mArticleId;

    /**
     * Factory for a new video: parseArgument casts this Parcelable to UIGallery, so another type
     * fails with a ClassCastException.
     */
    public static PublishSendVideoFragment newInstance(Parcelable video) {
        PublishSendVideoFragment fragment = new PublishSendVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable(SELECT_VIDEO, video);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for editing an existing article; category must be a non-null UICategory, because
     * parseArgument reads its name at once.
     */
    public static PublishSendVideoFragment newInstance(String articleId, String videoUrl,
                                                       String videoThumb, String videoSummary,
                                                       long size, long duration, long width,
                                                       long height, String title, Serializable category) {
        PublishSendVideoFragment fragment = new PublishSendVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARTICLE_ID, articleId);
        args.putString(VIDEO_URL, videoUrl);
        args.putString(VIDEO_THUMB, videoThumb);
        args.putString(VIDEO_SUMMARY, videoSummary);
        args.putLong(VIDEO_SIZE, size);
        args.putLong(VIDEO_DURATION, duration);
        args.putLong(VIDEO_WIDTH, width);
        args.putLong(VIDEO_HEIGHT, height);
        args.putString(VIDEO_TITLE, title);
        args.putSerializable(VIDEO_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_publish_video;
    }

    @Override
    protected void initViewAndPresenter() {
        // Runs after the views are bound, because parseArgument writes straight into mTypeName,
        // mVideoTitle, mVideoIntro and the size and duration labels.
        parseArgument();
        // filter enter
        mVideoTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only Enter key events, so a hardware Enter cannot break the title into
                // lines; IME actions with a null event return false and keep their default
                // handling.
                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
        mVideoTitle.setFilters(new InputFilter[] {new SinaEditTextFilter(PublishConstant.MAX_TITLE_LENGTH)});
        mTitleBar.getRightView().setTextAppearance(mActivity, R.style.Font3C);
        mTitleBar.getLeftView().setTextAppearance(mActivity, R.style.Font1C);
        mTitleBar.setListener(this);
        mVideoPlayIcon.setOnClickListener(this);
        mVideoType.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        SoftKeyboardUtils.hideKeyboardOnTouch(mActivity, mPublic);
    }

    /**
     * Chooses the new-video or edit branch from mArticleId, then always ends with bindVideoInfo,
     * so mVideo must be non-null by then.
     */
    private void parseArgument() {
        Bundle arguments = getArguments();
        mArticleId = arguments.getString(ARTICLE_ID);
        //new video
        if (TextUtils.isEmpty(mArticleId)) {
            Parcelable parcelable = arguments.getParcelable(SELECT_VIDEO);
            mVideo = (UIGallery) parcelable;
        //edit
        } else {
            // Editing assumes a category was supplied; a null here throws on the next line when
            // its name is read.
            mCategory = (UICategory) arguments.getSerializable(VIDEO_CATEGORY);
            mTypeName.setText(mCategory.name);
            mVideoTitle.setText(arguments.getString(VIDEO_TITLE));
            mVideoIntro.setText(arguments.getString(VIDEO_SUMMARY));
            mVideo = new UIGallery();
            // Marks the fields as server values, so bindVideoInfo and onClick use thumb instead of
            // deriving a thumbnail from a local path, and bindVideoInfo scales duration.
            mVideo.isCloud = true;
            mVideo.path = arguments.getString(VIDEO_URL);
            mVideo.thumb = arguments.getString(VIDEO_THUMB);
            mVideo.duration = arguments.getLong(VIDEO_DURATION);
            mVideo.size = arguments.getLong(VIDEO_SIZE);
            mVideo.width = arguments.getLong(VIDEO_WIDTH);
            mVideo.height = arguments.getLong(VIDEO_HEIGHT);
        }
        bindVideoInfo();
    }

    /**
     * Cloud videos load the stored thumb URL, and their duration is multiplied by 1000 to match
     * the unit of local durations; for example, a cloud duration of 90 becomes 90000 before
     * generatePlayTime.
     */
    private void bindVideoInfo() {
        String path;
        long duration;
        if (mVideo.isCloud) {
            path = mVideo.thumb;
            duration = mVideo.duration * 1000;
        } else {
            path = mVideo.path;
            duration = mVideo.duration;
        }
        Glide.with(mContext).load(path).asBitmap().centerCrop().into(mVideoIcon);
        DecimalFormat df = new DecimalFormat("0.00");
        // Divides the size by 1024*1024, then "0.00" gives two decimals; for example, a size of
        // 5242880 gives 5.0, shown as "5.00".
        float total = (float)mVideo.size / (1024 * 1024);
        mVideoSize.setText(String.format(mContext.getString(R.string.file_size), df.format(total)));
        mVideoDuration.setText(DateUtils.generatePlayTime(duration));
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // The keyboard is hidden first, and the popup is shown 100 ms later on the main thread, so
        // the keyboard is out of the way before the popup is anchored to the decor view.
        SoftKeyboardUtils.hideKeyboard(mContext, mVideoTitle);
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        SinaFeedPopupView feedPopupView = new SinaFeedPopupView(mActivity);
                        feedPopupView.addItem(R.string.save_to_draft);
                        feedPopupView.addItem(R.string.not_save_to_draft);
                        feedPopupView.setOnItemClickListener(PublishSendVideoFragment.this);
                        feedPopupView.show(mActivity.getWindow().getDecorView());
                    }
                });
    }

    @Override
    public void onItemClick(int resId) {
        switch (resId) {
            case R.string.not_save_to_draft:
                exitPublishVideoActivity();
                break;
            case R.string.save_to_draft:
                checkPublishAvailable(true);
                break;
        }
    }

    private void exitPublishVideoActivity() {
        mActivity.finish();
    }

    @Override
    public void isPublishAvailable(int status, boolean draft) {
        if (status == 0) {
            ToastHelper.showToast(getString(R.string.silent_tip));
        } else if (status == 1) {
            ToastHelper.showToast(getString(R.string.force_out_tip));
        } else {
            if (publishVideo(draft)) {
                if (draft) {
                    SimaManager.getInstance().sendSimaCustomEvent("cl_save_draft",
                                "CLICK", "publish_video", "", "", "");
                    ToastHelper.showToast(R.string.has_saved);
                } else {
                    SimaManager.getInstance().sendSimaCustomEvent("cl_publish",
                                "CLICK", "publish_video", "", "", "");
                    ToastHelper.showToast(R.string.has_publish);
                }
                exitPublishVideoActivity();
            }
        }
    }

    /**
     * Checks run in order (network, category, then trimmed title length against MIN_TITLE_LENGTH),
     * and only the first failure shows its toast. Drafts must pass the same checks. When all
     * checks pass, one PublishService job of type 1 is started and true is returned.
     */
    private boolean publishVideo(boolean draft) {
        boolean video = false;
        if (!Reachability.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(R.string.error_network);
        } else if (mCategory == null) {
            ToastHelper.showToast(R.string.must_add_category);
        } else if (SinaEditTextFilter.getStringLength(mVideoTitle.getText().toString().trim()) < PublishConstant.MIN_TITLE_LENGTH) {
            ToastHelper.showToast(R.string.must_add_title);
        } else {
            Intent intent = new Intent(mActivity, PublishService.class);
            intent.putExtra("job_type", 1);
            intent.putExtra("publish_video", mVideo);
            intent.putExtra("article_category", mCategory);
            // The title is trimmed here as in the length check above.
            intent.putExtra("article_title", mVideoTitle.getText().toString().trim());
            intent.putExtra("video_intro", mVideoIntro.getText().toString().trim());
            intent.putExtra("is_draft", draft);
            intent.putExtra("article_id", mArticleId);
            mActivity.startService(intent);
            video = true;
        }
        return video;
    }

    @Override
    public void onLeftClick() {
        showExitDialog();
    }

    @Override
    public void onRightClick() {
        checkPublishAvailable(false);
    }

    /**
     * Nothing happens on close; leaving is handled by the left button and the back key.
     */
    @Override
    public void onCloseClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_icon:
                if (mVideo.isCloud) {
                    ArticleRNActivity.startActivity(mActivity, "VideoPreview",
                            mVideo.path, mVideo.thumb);
                } else {
                    ArticleRNActivity.startActivity(mActivity, "VideoPreview",
                            mVideo.path, ThumbUtils.getThumbPath(mVideo.path));
                }
                break;
            case R.id.select_video_type:
                // The chosen category comes back through onActivityResult, with the current one
                // passed in as the selection.
                PublishArticleCategoryActivity.startActivityForResult(this, mContext, PublishConstant.ArticleTypeParameters.request, mCategory);
                break;
            case R.id.preview_video:
                UserInfoSp infoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
                if (mVideo.isCloud) {
                    ArticleRNActivity.startActivity(mActivity, "VideoArticlePreview",
                            mVideo.path, mVideo.thumb, infoSp.getUserNickName(), infoSp.getUserAvatar(),
                            mVideoTitle.getText().toString().trim(), mVideoIntro.getText().toString().trim());
                } else {
                    ArticleRNActivity.startActivity(mActivity, "VideoArticlePreview",
                            mVideo.path, ThumbUtils.getThumbPath(mVideo.path), infoSp.getUserNickName(),
                            infoSp.getUserAvatar(), mVideoTitle.getText().toString().trim(),
                            mVideoIntro.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match, so a cancelled picker leaves
        // mCategory unchanged.
        if (requestCode == PublishConstant.ArticleTypeParameters.request && resultCode == PublishConstant.ArticleTypeParameters.response) {
            processVideoTypeResult(data);
        }
    }

    private void processVideoTypeResult(Intent data) {
        // A missing "category_type" extra keeps the earlier category and label rather than
        // clearing them.
        UICategory category =
                (UICategory) data.getSerializableExtra("category_type");
        if (category != null) {
            mCategory = category;
            mTypeName.setText(mCategory.name);
        }
    }

}

/*
 * Hosts two pagers, one for authors and one for readers, and shows only one at a time: the
 * presenter picks a mode by calling loadAuthorUI or loadReaderUI, which clears the other pager's
 * adapter and rebinds the shared bottom indicator. Indicator page changes trigger review-status
 * checks and analytics events. A publish request goes from the indicator button to a popup, then
 * to the presenter's availability check, back into isAuthorPublishAvailable, through a
 * storage-permission gate, and on to the gallery screen. Lifecycle and key events go to the video
 * player helper first. Two static flags, shared by every instance in the process, decide whether
 * the review-status checks run again.
 */
package com.sina.sinamedia.ui.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.hybrid.ui.HybridWebViewFragment;
import com.sina.sinamedia.presenter.contract.MainContract;
import com.sina.sinamedia.presenter.presenter.MainPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.publish.PublishConstant;
import com.sina.sinamedia.ui.author.publish.activity.PublishLocalGalleryActivity;
import com.sina.sinamedia.ui.author.publish.service.PublishService;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.ui.main.adapter.AuthorMainPagerAdapter;
import com.sina.sinamedia.ui.main.adapter.ReaderMainPagerAdapter;
import com.sina.sinamedia.video.VideoPlayerHelper;
import com.sina.sinamedia.video.VideoPreBufferHelper;
import com.sina.sinamedia.widget.SinaPublishPopupView;
import com.sina.sinamedia.widget.SinaViewPager;
import com.sina.sinamedia.widget.SinaViewPagerIndicator;

/**
 * 前后台模式主页
 */
public class MainActivity extends BaseActivity implements MainContract.View,
        SinaViewPagerIndicator.OnPublishClickedListener,
        SinaPublishPopupView.OnItemClickedListener,
        SinaViewPagerIndicator.OnPageChangedListener {

    /**
     * Type codes sent to checkIsPublishAvailable and received back in isAuthorPublishAvailable.
     * PUBLISH_TXT has no case in that switch, so it falls through to default and nothing is
     * started.
     */
    public static final int PUBLISH_PHOTOS = 0;
    public static final int PUBLISH_VIDEO = 1;
    public static final int PUBLISH_TXT = 2;
    // 上传（需要读数据）
    private static final int PUBLISH_UPLOAD_PERMISSON = 101;
    // 发图集（需要读数据）
    private static final int PUBLISH_TUJI_PERMISSION = 102;
    // 发视频（需要读数据）
    private static final int PUBLISH_SHIPIN_PERMISSION = 103;
    /**
     * Window in milliseconds for the double-back exit. A press at 10000 stores the time; a second
     * press at 11500 (gap 1500) exits, while one at 12500 (gap 2500) shows the toast again and
     * stores the new time.
     */
    private static final long EXIT_DELAY = 2000;
    /**
     * Static, so the values outlive this activity. This class only reads them and resets them to
     * false; the status checks below run only while a flag is false.
     */
    public static boolean sReaderHasShowCheckDialog = false;
    public static boolean sAuthorHasShowCheckDialog = false;
    @BindView(R.id.view_pager_author)
    SinaViewPager mAuthorPager;
    @BindView(R.id.view_pager_reader)
    SinaViewPager mReaderPager;
    @BindView(R.id.pager_indicator)
    SinaViewPagerIndicator mIndicator;
    private AuthorMainPagerAdapter mAuthorAdapter = null;
    private ReaderMainPagerAdapter mReaderAdapter = null;
    private MainContract.Presenter mPresenter;
    /**
     * Set only by the author pager listener when the selected page is a HybridWebViewFragment, and
     * null otherwise. When the main tab is hidden, back presses go to it.
     */
    private BaseFragment mTopFragment = null;
    private long mLastExitTime = 0;
    /**
     * Toggled by showMainTab and hideMainTab. While true, back always goes to the double-press
     * exit and never to mTopFragment.
     */
    private boolean mIsMainPage = true;
    private VideoPlayerHelper mPlayerHelper;
    /**
     * Notifies the newly selected reader page through onSelected. The null check covers the time
     * after loadAuthorUI has dropped the reader adapter.
     */
    private ViewPager.SimpleOnPageChangeListener mReaderPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (mReaderAdapter != null) {
                Fragment fragment = mReaderAdapter.getItem(position);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onSelected();
                }
            }
        }
    };
    /**
     * Author version of the reader listener. It also tracks whether the selected page needs the
     * special WebView back handling.
     */
    private ViewPager.SimpleOnPageChangeListener mAuthorPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            if (mAuthorAdapter != null) {
                Fragment fragment = mAuthorAdapter.getItem(position);
                //WebView页面的返回按钮要特殊处理
                if (fragment instanceof HybridWebViewFragment) {
                    mTopFragment = (BaseFragment) fragment;
                } else {
                    mTopFragment = null;
                }
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onSelected();
                }
            }
        }
    };

    /**
     * Launches with a plain explicit intent that has no extras or flags.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mPresenter must already be set when super.onCreate returns, because it is used right
        // after. It is created in initViewAndPresenter.
        super.onCreate(savedInstanceState);
        // Uses the two-argument array overload with a null second argument, not the private
        // three-argument method further down. The result of this request reaches
        // onRequestPermissionsResult's default branch.
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, null);
        // 检查读者审核状态
        if (!sReaderHasShowCheckDialog) {
            mPresenter.checkReaderStatus();
        }
        // 检查作者审核状态
        if (!sAuthorHasShowCheckDialog) {
            mPresenter.checkAuthorStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for new messages on every return to the foreground. The null checks below and in
        // the other lifecycle callbacks skip the player once onDestroy has cleared it.
        mPresenter.checkNewMsg();
        if (mPlayerHelper != null) {
            mPlayerHelper.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerHelper != null) {
            mPlayerHelper.onActivityPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayerHelper != null) {
            mPlayerHelper.onActivityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with subscribe in initViewAndPresenter. The page-scoped pre-buffer helper is
        // stopped before it is destroyed, and then the player is released and nulled.
        mPresenter.unSubscribe();
        VideoPreBufferHelper videoPreBufferHelper = VideoPreBufferHelper.getPageInstance(this);
        videoPreBufferHelper.stopBufferVideo();
        videoPreBufferHelper.onDestroy();
        mPlayerHelper.onAppExit();
        mPlayerHelper = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded to the presenter's auth callback, whatever it is.
        mPresenter.invokeAuthCallBack(requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Landscape is kept after restore only while a video is playing. With no helper, or with
        // playback stopped, the screen is forced back to portrait.
        if ((mPlayerHelper == null || !mPlayerHelper.isVideoPlaying())
                && getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the key first; if it consumes the key, this returns true. Otherwise back
        // goes, in order, to leaving full screen (switch to portrait), to the double-press exit
        // (main page or no WebView page), or to the WebView fragment. Back is always reported as
        // handled, and any other key goes to super.
        boolean handled = true;
        if (mPlayerHelper == null || !mPlayerHelper.onKeyDown(this, keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(mPlayerHelper != null && mPlayerHelper.isFullScreen()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (mIsMainPage || mTopFragment == null) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - mLastExitTime < EXIT_DELAY) {
                        exitMainActivity();
                    } else {
                        mLastExitTime = currentTime;
                        showToast(getString(R.string.exit_sina_media));
                    }
                } else {
                    mTopFragment.onBackPressed();
                }
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayerHelper != null) {
            mPlayerHelper.onActivityConfigurationChanged(this, newConfig);
        }
    }

    /**
     * Stops the publish service before the activity finishes. This happens only on a confirmed
     * double back press, not when the activity is destroyed by other means.
     */
    private void exitMainActivity() {
        PublishService.stopPublishService();
        finish();
    }

    @Override
    protected void initViewAndPresenter() {
        // Subscribes before binding the login, publish and assistant events and before running the
        // checks. The player helper is fetched last, so the callbacks that null-check it tolerate
        // its absence until then.
        mPresenter = new MainPresenter(this, this, this);
        mPresenter.subscribe();
        mPresenter.bindWeiboLoginEvent(this);
        mPresenter.bindPublishGlobalEvent();
        mPresenter.bindAssistantEvent();
        mPresenter.checkLoginType();
        mPresenter.checkVersion();
        mPresenter.initPush();
        mPlayerHelper = VideoPlayerHelper.getPlayerInstance(this);
    }

    @Override
    public void loadAuthorUI() {
        //获取账户类型，埋点需要
        mPresenter.getUserConfig();
        // Hides the reader pager, clears its fragments and drops the adapter, so switching back
        // builds a new one. Resetting the reader flag lets the reader status check run again
        // later.
        mReaderPager.setVisibility(View.GONE);
        if (mReaderAdapter != null) {
            mReaderAdapter.clearFragments();
            mReaderAdapter = null;
        }
        sReaderHasShowCheckDialog = false;
        mAuthorPager.setVisibility(View.VISIBLE);
        if (mAuthorAdapter == null) {
            mAuthorAdapter = new AuthorMainPagerAdapter(getSupportFragmentManager(), this);
        }
        // Keeps three pages on each side of the current one, so positions 0 to 3 stay alive while
        // the user switches between them.
        mAuthorPager.setOffscreenPageLimit(3);
        // Setting the same adapter again would re-add its still active fragments.
        if (mAuthorPager.getAdapter() != mAuthorAdapter) {
            mAuthorPager.setAdapter(mAuthorAdapter);
        }
        // The author pager gets false here, while the reader pager gets true in loadReaderUI.
        mAuthorPager.setIsScroll(false);
        // Removing first means repeated calls to loadAuthorUI never register the same listener
        // twice.
        mAuthorPager.removeOnPageChangeListener(mAuthorPageChangeListener);
        mAuthorPager.addOnPageChangeListener(mAuthorPageChangeListener);
        // Only the author mode registers the publish button callback; loadReaderUI does not set
        // it.
        mIndicator.setPublishClickListener(this);
        mIndicator.setPageChangedListener(this);
        mIndicator.setViewPager(mAuthorPager);
    }

    @Override
    public void loadReaderUI() {
        // Mirror of loadAuthorUI: it drops the author adapter and resets the author flag so the
        // author check can run again.
        mAuthorPager.setVisibility(View.GONE);
        if (mAuthorAdapter != null) {
            mAuthorAdapter.clearFragments();
            mAuthorAdapter = null;
        }
        sAuthorHasShowCheckDialog = false;
        mReaderPager.setVisibility(View.VISIBLE);
        if (mReaderAdapter == null) {
            mReaderAdapter = new ReaderMainPagerAdapter(getSupportFragmentManager(), this);
        }
        mReaderPager.setOffscreenPageLimit(3);
        // Setting the same adapter again would re-add its still active fragments.
        if (mReaderPager.getAdapter() != mReaderAdapter) {
            mReaderPager.setAdapter(mReaderAdapter);
        }
        mReaderPager.setIsScroll(true);
        mReaderPager.removeOnPageChangeListener(mReaderPageChangeListener);
        mReaderPager.addOnPageChangeListener(mReaderPageChangeListener);
        mIndicator.setPageChangedListener(this);
        mIndicator.setViewPager(mReaderPager);
    }

    @Override
    public void showPublishTip(String publishTip) {
        showToast(publishTip);
    }

    @Override
    public void showMainTab() {
        // Marks the main page as shown, which makes back use the double-press exit.
        mIsMainPage = true;
        mIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMainTab() {
        mIsMainPage = false;
        mIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showNewMsgHint(boolean isShow) {
        // The hint is shown only when the indicator's adapter is in author mode. Index 2 is the
        // tab that onPageChanged logs as "message" for authors.
        if (mIndicator.getAdapter() != null && mIndicator.getAdapter().isAuthor()) {
            mIndicator.isShowRedPoint(2, isShow);
        }
    }

    @Override
    public void isAuthorPublishAvailable(int type, int statusCode) {
        // 当服务端传回不可发文状态，不管是发图文还是视频，统一提示
        if (statusCode == 0) {
            showToast(getString(R.string.silent_tip));
        } else if (statusCode == 1) {
            showToast(getString(R.string.force_out_tip));
        } else {
            switch (type) {
                case PUBLISH_PHOTOS:
                    SimaManager.getInstance().sendSimaCustomEvent("cl_publish_fuc", "CLICK", "publish", "", "publish_type", "publish_photos");
                    gotoPublishPhotos();
                    break;
                case PUBLISH_VIDEO:
                    SimaManager.getInstance().sendSimaCustomEvent("cl_publish_fuc", "CLICK", "publish", "", "publish_type", "publish_video");
                    gotoPublishVideo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPublishClicked() {
        // 检查作者审核状态
        if (!sAuthorHasShowCheckDialog) {
            mPresenter.checkAuthorStatus();
        }
        // A new popup is built on each click and anchored to the window's decor view. Its item
        // clicks come back through the three on...Clicked methods below.
        SinaPublishPopupView popupView = new SinaPublishPopupView(this);
        popupView.setOnItemClickedListener(this);
        popupView.show(getWindow().getDecorView());
    }

    @Override
    public void onSendPhotosClicked() {
        // Photos and video wait for the presenter's availability answer. Upload skips that check
        // and goes straight to the permission gate.
        mPresenter.checkIsPublishAvailable(PUBLISH_PHOTOS);
    }

    @Override
    public void onSendVideoClicked() {
        mPresenter.checkIsPublishAvailable(PUBLISH_VIDEO);
    }

    @Override
    public void onUploadCloudClicked() {
        SimaManager.getInstance().sendSimaCustomEvent("cl_publish_fuc", "CLICK", "publish", "", "publish_type", "publish_upload");
        gotoUploadCloud();
    }

    private void gotoPublishPhotos() {
        // The runtime check applies only from API 16 up. A missing read permission starts a
        // request whose grant re-enters this same method, which then reaches the launch branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    PUBLISH_TUJI_PERMISSION);
        } else {
            PublishLocalGalleryActivity.startActivity(this,
                    "PublishSendPhotosActivity", 3,
                    PublishConstant.PUBLISH_MAX_PICS,
                    1,
                    true);
        }
    }

    private void gotoPublishVideo() {
        // Same gate as photos but with its own request code. The gallery arguments differ for each
        // flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    PUBLISH_SHIPIN_PERMISSION);
        } else {
            PublishLocalGalleryActivity.startActivity(this,
                    "PublishSendVideoActivity", 1,
                    1,
                    2,
                    true);
        }
    }

    private void gotoUploadCloud() {
        // Same permission gate, used for the upload flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.mis_permission_rationale),
                    PUBLISH_UPLOAD_PERMISSON);
        } else {
            PublishLocalGalleryActivity.startActivity(this,
                    "PublishOfflineUploadActivity", 1,
                    -1,
                    0,
                    false);
        }
    }

    private void requestPermission(final String permission,
                                   final String rationale,
                                   final int requestCode) {
        // When the system says a rationale is due, the request is sent only after the dialog's
        // positive button. Cancel closes the dialog and nothing more happens until the user taps
        // again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty grantResults array, as when a request is interrupted, or a denial leaves the
        // flow stopped. Codes not listed here go to the base class.
        switch (requestCode) {
            case PUBLISH_UPLOAD_PERMISSON:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoUploadCloud();
                }
                break;
            case PUBLISH_TUJI_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoPublishPhotos();
                }
                break;
            case PUBLISH_SHIPIN_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoPublishVideo();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onPageChanged(int pos) {
        // 如果弹过作者审核，就不用弹了。
        if (!sReaderHasShowCheckDialog) {
            mPresenter.checkReaderStatus();
        }
        if (!sAuthorHasShowCheckDialog) {
            mPresenter.checkAuthorStatus();
        }
        // The log name for positions 1 and 2 depends on the stored author flag. For example, an
        // author on position 1 logs "assistant" and a reader logs "subscribe". Positions outside 0
        // to 3 log nothing.
        switch (pos) {
            case 0://首页
                uploadMainPageSima("mainpage", getUserType());
                break;
            case 1://订阅+管家
                if (SpManager.getInstance().getSpInstance(UserInfoSp.class).getIsAuthor()) {
                    uploadMainPageSima("assistant", getUserType());
                } else {
                    uploadMainPageSima("subscribe", getUserType());
                }
                break;
            case 2://私信+结算
                if (SpManager.getInstance().getSpInstance(UserInfoSp.class).getIsAuthor()) {
                    uploadMainPageSima("message", getUserType());
                } else {
                    uploadMainPageSima("settle", getUserType());
                }
                break;
            case 3://我的
                uploadMainPageSima("usercenter", getUserType());
                break;
            default:
                break;
        }
    }

    /**
     * The VIP flag is read only for authors. Author plus VIP gives "author_vip", author alone
     * gives "author", and anyone else gives "reader".
     */
    private String getUserType() {
        return SpManager.getInstance().getSpInstance(UserInfoSp.class).getIsAuthor() ?
                SpManager.getInstance().getSpInstance(UserInfoSp.class).getIsVip() ? "author_vip" : "author" :
                "reader";
    }

    private void uploadMainPageSima(String eventSrc, String userType) {
        // Sends every tab selection under the same event id, with the tab name as the source and
        // the user type as the extra value.
        SimaManager.getInstance().sendSimaCustomEvent("CL_1", "CLICK", eventSrc, "", "user_type", userType);
    }
}

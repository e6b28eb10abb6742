/*
 * Shows the About screen: the title bar's left button closes the activity, the version label reads
 * "V" plus the application's version name, and the logo listens for clicks. Logo taps are counted
 * across calls through the last-tap time and tap counter fields. Once the streak is long enough,
 * the device id, saved push client id and Weibo user id are copied to the clipboard as plain text
 * and the phone vibrates.
 */
package com.sina.sinamedia.ui.common.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.push.util.Utils;
import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.other.DeviceUtil;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

import java.util.Locale;

public class AboutActivity extends BaseActivity implements SinaCommonTitleBar.OnCommonTitleBarClickListener, View.OnClickListener {
    @BindView(R.id.return_button)
    SinaCommonTitleBar mReturn;
    @BindView(R.id.app_version)
    TextView mAppVersion;
    @BindView(R.id.sina_logo_image)
    ImageView mSinaLogo;
    /**
     * Longest gap in milliseconds between two logo taps for them to count as one streak.
     */
    private static final long sMinDelayTime = 1000;
    /**
     * Counter value that triggers the copy. The first tap leaves the counter at 0, so it takes
     * five taps, each under a second after the previous one, to reach 4.
     */
    private static final int sMaxClickTimes = 4;
    /**
     * Zero means no tap has been recorded yet, so the first tap neither counts nor resets the
     * streak.
     */
    private long mLstClickTime = 0;
    private int mClickTimes = 0;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViewAndPresenter() {
        mReturn.setListener(this);
        mAppVersion.setText("V" + SinaMediaApplication.getVersionName());
        mSinaLogo.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sina_logo_image:
                onLogoClicked(v);
                break;
            default:
                break;
        }
    }

    private void onLogoClicked(View v) {
        if (v.getId() == R.id.sina_logo_image) {
            long curTime = System.currentTimeMillis();
            // Trace: taps at 0, 400, 800, 1200 and 1600 ms raise the counter to 1, 2, 3 and 4 on
            // the second through fifth taps. A gap of 1000 ms or more sets it back to 0 instead.
            if (curTime - mLstClickTime < sMinDelayTime) {
                mClickTimes++;
            } else if (mLstClickTime != 0) {
                mClickTimes = 0;
            }
            mLstClickTime = curTime;
            // Both fields are cleared before copying, so the next streak starts as if no tap had
            // happened.
            if (mClickTimes == sMaxClickTimes) {
                mClickTimes = 0;
                mLstClickTime = 0;

                String userId = SinaWeibo.getInstance().getUserId();
                // A missing Weibo uid is written as the text null, so the uid line is never blank.
                if (TextUtils.isEmpty(userId)) {
                    userId = "null";
                }
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip is labelled pushToken, and its text holds three lines formatted with
                // the default locale.
                ClipData clipData = ClipData.newPlainText("pushToken", String.format(Locale
                        .getDefault(), "deviceId: %s\npushToken: %s\nweiboUid:%s", DeviceUtil
                        .getDeviceID(), Utils.getSavedClientId(), userId));
                clipboardManager.setPrimaryClip(clipData);

                // A 300 ms vibration signals that the clipboard was filled.
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(300);
            }
        }
    }
}

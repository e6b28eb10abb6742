/*
 * Lets the user write and send a Weibo post in one of three modes chosen from intent extras: a
 * repost of an existing Weibo, a news share, or a user suggestion. Static starters pack the
 * extras, and initViewAndPresenter reads the mode flags, builds the title bar, derives the
 * prefilled text and the appended extra, and then wires the editor. Each edit recomputes a
 * weighted length of the editor text plus the extra against a 2000 limit, which drives the
 * counter, the overflow flag and the send button. News shares are sent through the presenter and
 * answered by shareEnd. Other modes go through SinaWeibo and are answered by onComplete or
 * onWeiboException, and every one of these paths ends in onShareEnd.
 */
package com.sina.sinamedia.sns.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.presenter.contract.ShareContract;
import com.sina.sinamedia.presenter.presenter.SharePresenter;
import com.sina.sinamedia.sns.share.ShareHelper.ShareFromValue;
import com.sina.sinamedia.sns.share.ShareHelper.ShareInentKeys;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.ui.bean.UIShare;
import com.sina.sinamedia.ui.common.WeiboAuthActivity;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.GsonHelper;
import com.sina.sinamedia.utils.file.SafeParseUtil;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.utils.other.Util;
import com.sina.sinamedia.utils.view.SoftKeyboardUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SendWeiboActivity extends BaseActivity implements TextWatcher, RequestListener, SinaCommonTitleBar.OnCommonTitleBarClickListener, ShareContract.View {

    /**
     * Upper bound on the weighted length from getStringLength for content plus extra;
     * setRemainChar shows 2000 minus the current length.
     */
    private static final int MAX_WORDS_FOR_WEIBO = 2000;
    private int mShareFrom = -1;
    private boolean mIsRepost = false;
    /**
     * Weighted length of the editor text plus mShareExtra; reset to 0 before each edit and
     * recomputed after it, and also increased by the extra's length in updateRemainCharNum.
     */
    private double mCurWords;
    /**
     * Original color of the counter, captured before any red warning is applied so setRemainChar
     * can restore it.
     */
    private int mColor;
    private String mShareContent;
    /**
     * Text appended after the editor text when sending or counting; setShareExtra keeps it either
     * empty or starting with a space.
     */
    private String mShareExtra;
    private String mShareTitle;
    private SinaWeibo mSinaWeibo;
    private ProgressDialog mProgressDialog;
    private String mWeiboContent;
    private String mWeiboId;
    private String mWeiboUsername;
    /**
     * True while the remaining count is negative; blocks sending in ready() and makes the
     * full-content toast show once per overflow rather than on every key.
     */
    private boolean mOverFlow;
    @BindView(R.id.send_weibo_content)
    RelativeLayout mSendWeibo;
    @BindView(R.id.left_num)
    TextView mRemainWords;
    @BindView(R.id.share_news_title)
    TextView mShareTitleText;
    @BindView(R.id.send_weibo_edit_text)
    EditText mEditText;
    @BindView(R.id.send_weibo_title)
    SinaCommonTitleBar mSendTitle;
    private String mWeiboRetweetedId;
    private String mTitle;
    private String mLink;
    private String mPic;

    private TextView mTitleTV;
    private TextView mRight;
    /**
     * Set when a send starts and cleared only inside onShareEnd's delayed callback, so ready()
     * rejects repeated taps while a request is out.
     */
    private boolean mInSending;
    private ShareContract.Presenter mPresenter;

    /**
     * Opens the editor in suggestion mode; no title, link or image extras are passed.
     */
    public static void startFromSuggestion(Context context) {
        Intent intent = new Intent(context, SendWeiboActivity.class);
        intent.putExtra(ShareInentKeys.sShareFrom, ShareFromValue.UserSuggest);
        context.startActivity(intent);
    }

    // 重复代码
    public static void startActivty(Context context, String title, String url, String picUrl, int sharefrom) {
        // Packs title, link, image and mode; the activity reads sUrl only in news-share mode.
        Intent intent = new Intent();
        intent.putExtra(ShareInentKeys.sTitle, title);
        intent.putExtra(ShareInentKeys.sUrl, url);
        intent.putExtra(ShareInentKeys.sImgPath, picUrl);
        intent.putExtra(ShareInentKeys.sShareFrom, sharefrom);
        intent.setClass(context, SendWeiboActivity.class);
        context.startActivity(intent);
    }

    // 重复代码
    public static void startActivity(Context context, String title,  String picPath, int sharefrom) {
        // Same as startActivty but without a link, so sUrl is absent from the intent.
        Intent intent = new Intent();
        intent.putExtra(ShareInentKeys.sTitle, title);
        intent.putExtra(ShareInentKeys.sImgPath, picPath);
        intent.putExtra(ShareInentKeys.sShareFrom, sharefrom);
        intent.setClass(context, SendWeiboActivity.class);
        context.startActivity(intent);
    }

    public static void startFromRepostWeibo(Context context, String weiboContent,
                                       String userName, String weiboId, String retweetedWeiboId) {
        // Without a Weibo id nothing is started, since the repost call parses this id into a long.
        if(!TextUtils.isEmpty(weiboId)) {
            Intent intent = new Intent(context, SendWeiboActivity.class);
            intent.putExtra(ShareInentKeys.sWeiboContent, weiboContent);
            intent.putExtra(ShareInentKeys.sUserName, userName);
            intent.putExtra(ShareInentKeys.sWeiboId, weiboId);
            intent.putExtra(ShareInentKeys.sRetweetedWeiboId, retweetedWeiboId);
            intent.putExtra(ShareInentKeys.sFromRepost, true);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_send_weibo;
    }

    @Override
    protected void initViewAndPresenter() {
        mPresenter = new SharePresenter(this);
        mSinaWeibo = SinaWeibo.getInstance();
        mColor = mRemainWords.getCurrentTextColor();
        // Mode flags are read before the init steps below, which all branch on them; a missing
        // share-from extra defaults to ShareNews.
        mIsRepost = getIntent().getBooleanExtra(ShareInentKeys.sFromRepost, false);
        mShareFrom = getIntent().getIntExtra(ShareInentKeys.sShareFrom, ShareFromValue.ShareNews);
        // initTitleViews must run before initData, because initData reaches updateRightButton
        // through setShareExtra, and that method uses mRight set here.
        initTitleViews();
        initData();
        // initEditText registers the text watcher only after the extra is known, so any prefilled
        // text it sets is counted together with mShareExtra.
        initEditText();
        SoftKeyboardUtils.showKeyboard(this, mEditText);
        SoftKeyboardUtils.hideKeyboardOnTouch(this, mSendWeibo);
    }

    // 重复的代码
    @Override
    public void onLeftClick() {
        // Hides the keyboard first and finishes 100 ms later on the main thread, the same pattern
        // used by onKeyDown and onShareEnd.
        SoftKeyboardUtils.hideKeyboard(this, mEditText);
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        finish();
                    }
                });
    }

    @Override
    public void onRightClick() {
        shareByWeibo();
    }

    @Override
    public void onCloseClick() {

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            SinaLog.d("parseIntent: intent is null.");
            return;
        }
        // Repost mode prefills the quoted original as //@user:content only when the reposted Weibo
        // itself retweeted another one; the extra is left empty.
        if(mIsRepost) {
            //转发和评论
            mWeiboId = getIntent().getStringExtra(ShareInentKeys.sWeiboId);
            mWeiboContent = getIntent().getStringExtra(ShareInentKeys.sWeiboContent);
            mWeiboUsername = getIntent().getStringExtra(ShareInentKeys.sUserName);
            mWeiboRetweetedId = getIntent().getStringExtra(ShareInentKeys.sRetweetedWeiboId);
            if(!TextUtils.isEmpty(mWeiboRetweetedId))
                mShareContent = "//@" + mWeiboUsername + ":" + mWeiboContent;
            setShareExtra(null);
        } else if(mShareFrom == ShareFromValue.ShareNews) {
            mPic = intent.getStringExtra(ShareInentKeys.sImgPath);
            mTitle = intent.getStringExtra(ShareInentKeys.sTitle);
            mLink = intent.getStringExtra(ShareInentKeys.sUrl);
            // 新闻标题不为空，mShareTitle为新闻标题
            if (!TextUtils.isEmpty(mTitle)) {
                // The title is wrapped by the share_brackets_format resource and becomes both the
                // visible heading and the initial content; the extra is the link, a space and that
                // wrapped title.
                mShareTitle = String.format(getString(R.string.share_brackets_format), mTitle);
            } else {
                mShareTitle = "";
            }
            mShareTitleText.setText(mShareTitle);
            mShareContent = mShareTitle;
            setShareExtra(String.format("%s %s", mLink, mShareTitle));
        }
        //user suggestion
        else if(mShareFrom == ShareFromValue.UserSuggest) {
            // Suggestion mode appends the app and device details built by buildSuggestShareExtra.
            setShareExtra(buildSuggestShareExtra());
        }
    }

    private void initTitleViews() {
        mTitleTV = mSendTitle.getTitleView();
        if(mIsRepost) {
            mTitleTV.setText(R.string.news_content_weibo_repost);
        } else if(mShareFrom == ShareFromValue.UserSuggest) {
            mTitleTV.setText(R.string.suggest_title);
        } else {
            mTitleTV.setText(R.string.platform_sina_weibo);
        }
        mRight = mSendTitle.getRightView();
        // The right title-bar view acts as the send button in every mode; updateRightButton later
        // toggles its clickability.
        mRight.setText(getString(R.string.send_suggest));
        mRight.setVisibility(View.VISIBLE);
        mSendTitle.setListener(this);
    }

    private void initEditText() {
        mEditText.addTextChangedListener(this);
        // News shares and suggestions start with an empty box and a hint; other cases, including
        // reposts, get mShareContent as text, which fires the watcher and updates the counter.
        if (mShareFrom == ShareFromValue.ShareNews && !mIsRepost) {
            mEditText.setHint(getString(R.string.share_weibo_hint));
        } else if(mShareFrom == ShareFromValue.UserSuggest) {
            mEditText.setHint(getString(R.string.suggest_hint));
        } else {
            mEditText.setText(mShareContent);
            // A repost keeps the cursor before the quoted text, so the user's own words go in
            // front of it.
            if(mIsRepost) {
                //光标移动到最前面
                mEditText.setSelection(0);
            } else {
                mEditText.setSelection(mShareContent.length());
            }
        }
    }

    /**
     * A null extra becomes empty; any other value gets a leading space so it stays separated from
     * the editor text when concatenated, e.g. "abc" becomes " abc".
     */
    private void setShareExtra(String shareExtra) {
        mShareExtra  = shareExtra;
        mShareExtra = mShareExtra == null ? "" : " " + mShareExtra;
        updateRemainCharNum();
    }

    private void updateRemainCharNum() {
        // Adds the extra's weighted length to mCurWords rather than replacing it; before the
        // watcher first fires mCurWords is still 0, so the counter then reflects the extra alone.
        double shareExtraLength = getStringLength(mShareExtra);
        // 新闻分享链接
        mCurWords += shareExtraLength;
        setRemainChar();
    }

    private String buildSuggestShareExtra() {
        StringBuilder sb = new StringBuilder();
        // Produces text of the form @<app name> #<topic># (<version label><version>,<model
        // label><model>,<os label><release>,<network>); spaces in the device model are replaced by
        // underscores.
        sb.append("@").append(getString(R.string.app_name)).append(" ")
                .append("#").append(getString(R.string.suggest_extra_topic))
                .append("# (").append(getString(R.string.suggest_extra_version))
                .append(SinaMediaApplication.getVersionName())
                .append(",").append(getString(R.string.suggest_extra_model))
                .append(Build.MODEL.replace(" ", "_"))
                .append(",").append(getString(R.string.suggest_extra_os))
                .append(Build.VERSION.RELEASE)
                .append(",").append(getAgency())
                .append(")");
        return sb.toString();
    }

    private String getAgency() {
        // Reports wifi when the active network is Wi-Fi; otherwise, including when there is no
        // active network, falls back to the APN name from Util.
        NetworkInfo networkInfo = Reachability.getActiveNetworkInfo(this);
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return Util.getApnName(this);
    }

    private void shareByWeibo() {
        // Without a valid account the user is sent to authorization and nothing is sent in this
        // call.
        if (!mSinaWeibo.isAccountValid()) {
            WeiboAuthActivity.startWeiboAuth(this);
        } else {
            // When the box is blank on a news share, the text becomes a fixed prefix followed by the news title.
            String content = TextUtils.isEmpty(mEditText.getText().toString().trim())
                    && mShareFrom == ShareFromValue.ShareNews && !mIsRepost
                    ? getString(R.string.share_weibo_text_before_title) + mShareTitle
                    : mEditText.getText().toString().trim();
            // Only suggestions reject empty text; news shares were given fallback text above, and
            // reposts go out with whatever text is present.
            if(mShareFrom == ShareFromValue.UserSuggest && content.equals("")) {
                ToastHelper.showToast(R.string.warning_empty_content);
            } else if (ready()) {
                mInSending = true;
                if(mIsRepost) {
                    // Reposts are answered through this activity's RequestListener callbacks; no
                    // progress dialog is shown for them.
                    mSinaWeibo.repost(SafeParseUtil.parseLong(mWeiboId), content, 0, this);
                } else {
                    switch (mShareFrom) {
                        // News shares go to the presenter with the trimmed text and the raw title,
                        // link and image; the result returns through shareEnd.
                        case ShareFromValue.ShareNews:
                            UIShare shareData = new UIShare();
                            shareData.content = content;
                            shareData.link = mLink;
                            shareData.title = mTitle;
                            shareData.pic = mPic;
                            mPresenter.doShare(shareData);
                            break;
                        default:
                            // Any other mode, such as suggestions, sends the untrimmed editor text
                            // plus the extra, not the trimmed content computed above.
                            mSinaWeibo.sendWeibo(mShareContent + mShareExtra, SendWeiboActivity.this);
                            break;
                    }
                    showProgressDialog();
                }
            }
        }
    }

    private boolean ready() {
        boolean isReady = false;
        // Checks in order: a send already in progress, then overflow; each failing case shows a
        // toast and returns false.
        if (mInSending) {
            ToastHelper.showToast(R.string.submitted_in);
        } else if (mOverFlow) {
            ToastHelper.showToast(R.string.content_full);
        } else {
            isReady = true;
        }
        return isReady;
    }

    private void showProgressDialog() {
        // The dialog is created once and reused for later sends.
        if(mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(SendWeiboActivity.this);
        }
        mProgressDialog.setMessage(getString(R.string.submitted_in));
        mProgressDialog.show();
    }

    /**
     * Common end of every send: dismisses the dialog and keyboard, then after 100 ms on the main
     * thread optionally finishes and clears mInSending; callers pass false when the user should
     * stay to retry or re-authorize.
     */
    private void onShareEnd(final boolean finishActivity) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        SoftKeyboardUtils.hideKeyboard(this, mEditText);
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (finishActivity) {
                            finish();
                        }
                        mInSending = false;
                    }
                });
    }

    // ------------------------- 输入文字处理 ----------------------------

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Resets the count so afterTextChanged recomputes it from scratch rather than adding to
        // the previous value.
        mCurWords = 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String resultContent;
        // The editor text replaces mShareContent on every change, so for news shares the initial
        // title content is dropped as soon as the user types.
        mShareContent = s.toString();
        if(TextUtils.isEmpty(mShareContent)) {
            resultContent = mShareExtra;
        } else {
            resultContent = mShareContent + mShareExtra;
        }
        //计算剩余字数
        if(TextUtils.isEmpty(resultContent)) {
            mCurWords = 0;
            setRemainChar();
        } else {
            mCurWords = getStringLength(resultContent);
            setRemainChar();
        }
    }

    // 获取字符串长度(非ASCII字符算1，ASCII字符算0.5，结果向上取整)
    private int getStringLength(String s) {
        // Worked examples: "ab中" sums 1+1+2=4, giving 2; "abc" sums 3, giving (3+1)/2=2; a null
        // string gives 0, and a character outside the BMP is two chars, so it counts 2.
        int length = 0;
        if (s != null) {
            int i;
            char[] temp = s.toCharArray();
            int sum = 0;
            for (i = 0; i < temp.length; i++) {
                if (temp[i] < 0x80) {
                    sum += 1;
                } else {
                    sum += 2;
                }
            }
            length = (sum + 1) / 2;
        }
        return length;
    }

    private void setRemainChar() {
        // Remaining count; e.g. 2005 weighted units gives -5, which turns the counter red, sets
        // mOverFlow and shows the toast only on the change from not overflowing.
        int curWords = (int) (MAX_WORDS_FOR_WEIBO - mCurWords);
        // Opaque red in ARGB.
        int wordsLimitWarnColor = 0xffff0000;
        if (curWords < 0) {
            if (!mOverFlow) ToastHelper.showToast(R.string.content_full);
            mRemainWords.setTextColor(wordsLimitWarnColor);
            mOverFlow = true;
        } else {
            mRemainWords.setTextColor(mColor);
            mOverFlow = false;
        }
        mRemainWords.setText(String.valueOf(curWords));
        updateRightButton();
    }

    public void updateRightButton() {
        // Reads the remaining count back from the counter text, so it must run after setRemainChar
        // writes it; sending is enabled when that count is at least 0 and there is editor text or
        // a news title.
        boolean enable = SafeParseUtil.parseInt(mRemainWords.getText().toString()) >= 0 && (!TextUtils.isEmpty(mShareContent) || !TextUtils.isEmpty(mShareTitle));
        if (enable) {
            mRight.setTextAppearance(this, R.style.Font1C);
            mRight.setClickable(true);
        } else {
            mRight.setTextAppearance(this, R.style.Font6C);
            mRight.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses and drops the dialog once the activity is gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    // ------------------------- 微博分享接口回调 ----------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, with the soft input mode unspecified, hides the keyboard, finishes after a delay
        // and returns false instead of passing the key on; other keys and modes get default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                SoftKeyboardUtils.hideKeyboard(this, mEditText);
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                finish();
                            }
                        });
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onComplete(String s) {
        // Picks a success message by mode and always finishes.
        if(mIsRepost) {
            ToastHelper.showToast(R.string.news_weibo_repost__succeed);
        } else if(mShareFrom == ShareFromValue.UserSuggest) {
            ToastHelper.showToast(R.string.suggest_succeed);
        } else {
            ToastHelper.showToast(R.string.notify_share_succeed);
        }
        onShareEnd(true);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Offline failures keep the activity open. Online, the exception message is parsed as JSON
        // into SinaWeiboBaseData; unparsable messages and non-token errors show a generic failure
        // and finish, while token errors show the SSO note and keep the activity open.
        boolean isOnline = Reachability.isNetworkAvailable(this);
        if (!isOnline) {
            ToastHelper.showToast(R.string.error_network);
            onShareEnd(false);
        } else {
            String notifyMsg = getString(R.string.news_weibo_failed);
            SinaWeiboBaseData result = GsonHelper.parse(e.getMessage(), SinaWeiboBaseData.class);
            if (null == result) {
                ToastHelper.showToast(notifyMsg);
                onShareEnd(true);
                return;
            }
            boolean isToken = mSinaWeibo.isTokenError(Integer.valueOf(result.getErrorCode()));
            if (isToken) {
                mSinaWeibo.showSsoNote(this);
                onShareEnd(false);
                return;
            }
            // 发表微博失败
            ToastHelper.showToast(notifyMsg);
            onShareEnd(true);
        }
    }

    // 上报分享数量返回的结果
    @Override
    public void shareEnd(boolean isSuccess) {
        // Result of the presenter's news share: success finishes, while failure keeps the editor
        // open with its text.
        if (isSuccess) {
            ToastHelper.showToast(R.string.share_success);
            onShareEnd(true);
        } else {
            ToastHelper.showToast(R.string.share_failed);
            onShareEnd(false);
        }
    }
}

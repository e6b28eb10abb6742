/*
 * Lets the user type a suggestion and keeps a live count of the characters left under a limit of
 * 140. Each edit runs through afterTextChanged, which joins the typed text with any extra data and
 * weighs it with getStringLength. It then calls setRemainChar, which updates the counter label,
 * warns once when the text crosses the limit, and calls updateRight to enable or disable the title
 * bar's right button. The presenter is created during view setup, and the right and close clicks
 * do nothing in this class.
 */
package com.sina.sinamedia.ui.common.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.FeedbackContract;
import com.sina.sinamedia.presenter.presenter.FeedbackPresenter;
import com.sina.sinamedia.ui.base.activity.BaseActivity;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaCommonTitleBar;

public class FeedbackActivity extends BaseActivity
        implements FeedbackContract.View, TextWatcher, SinaCommonTitleBar.OnCommonTitleBarClickListener {
    @BindView(R.id.return_button)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.edit_suggest_text)
    EditText mEditText;
    @BindView(R.id.left_num)
    TextView mLeftWords;
    private FeedbackPresenter mPresenter;
    /**
     * The counter label's original text color, captured in initViewAndPresenter so that
     * setRemainChar can restore it after the red warning.
     */
    private int mColor;
    final private static int MAX_WORDS_FOR_WEIBO             = 140;
    /**
     * True while the text is over the limit, so the full toast shows only on the edit that crosses
     * the limit and not on every later one.
     */
    private boolean          mOverFlow;

    private String mSuggestText;                // 用户输入的建议正文
    private String mSuggestExtra;               // 建议的附加数据

    private int mCurWords;                      // 当前已写入的字符
    private InputMethodManager mInputMethodManager;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViewAndPresenter() {
        mPresenter = new FeedbackPresenter(this);
        initEditText();

        mTitleBar.setListener(this);
        mTitleBar.getRightView().setTextAppearance(this, R.style.Font3C);
        mColor = mLeftWords.getCurrentTextColor();

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initEditText() {
        mEditText.addTextChangedListener(this);
        mEditText.setHint(R.string.suggest_hint);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Reset here and recomputed in afterTextChanged for the same edit.
        mCurWords = 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        mSuggestText = s.toString();

        String allText;                                     // allText包括mSuggestText和mSuggestExtra
        // With no typed text, only the extra data is counted; if that is null too, the count stays
        // 0.
        if (TextUtils.isEmpty(mSuggestText)) {
            allText = mSuggestExtra;
        } else {
            allText = mSuggestExtra == null ? mSuggestText : mSuggestText + mSuggestExtra;
        }

        if (TextUtils.isEmpty(allText)) {
            mCurWords = 0;
            setRemainChar();
        } else {
            mCurWords = getStringLength(allText);
            setRemainChar();
        }
    }

    /**
     * 获取字符长度，英文半个，汉字一个
     * @param content 要计算的字符串
     * @return 计算出来的字数
     */
    private int getStringLength(String content) {
        if (content == null) return 0;
        int ACount = 0;
        char[] chars = content.toCharArray();
        for(int i=0; i < chars.length; i++){
            // Characters below 0x80 weigh 1 half unit and all others weigh 2, so one non-ASCII
            // character counts as much as two ASCII ones.
            ACount += (((int)chars[i] < 0x80) ? 1 : 2);
        }
        // Halves the total, rounding up: "ab中" gives 1+1+2=4, and (4+1)/2=2; a single "a" gives 1,
        // and (1+1)/2=1.
        return (ACount+1)/2;
    }

    /**
     * 设置剩余字符
     */
    private void setRemainChar() {
        getResources();
        String leftText;
        int warnWordNum;
        int wordsLimitWarnColor;

        // The remaining count goes negative once the text is over the limit; for example, 150
        // counted characters display -10.
        warnWordNum = MAX_WORDS_FOR_WEIBO - mCurWords;
        wordsLimitWarnColor = Color.RED;

        if (warnWordNum < 0) {
            // The toast shows only when entering overflow; mOverFlow stays true until the count
            // drops back within the limit.
            if (!mOverFlow) {
                ToastHelper.showToast(R.string.content_full);
            }
            mLeftWords.setTextColor(wordsLimitWarnColor);
            mOverFlow = true;
        } else {
            mLeftWords.setTextColor(mColor);
            mOverFlow = false;
        }
        leftText = warnWordNum + "";
        mLeftWords.setText(leftText);

        // Runs on every update, so the send state follows both the limit and whether the typed
        // text is blank.
        updateRight(warnWordNum);
    }

    private void updateRight(int warnWordNum) {
        // Disabled means selected and not clickable. That happens when the text is over the limit
        // or the typed text is empty or blank, so the extra data alone never enables the button.
        if (warnWordNum < 0 || TextUtils.isEmptyOrBlank(mSuggestText)) {
            mTitleBar.getRightView().setSelected(true);
            mTitleBar.getRightView().setClickable(false);
        } else {
            mTitleBar.getRightView().setSelected(false);
            mTitleBar.getRightView().setClickable(true);
        }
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
}

/*
 * A title bar with a left button, a centred title, a right button and a close button, inflated
 * from the common title bar layout and bound through the generated binding class. Both
 * constructors run init, which inflates, binds and connects the two text views and the close
 * button to this view's click handler. The attribute constructor then reads the title and the left
 * and right backgrounds and texts. Setting either background or text for a side also makes that
 * side's whole area clickable. Every tap goes through onClick, which maps view ids to the three
 * OnCommonTitleBarClickListener callbacks.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.utils.file.TextUtils;

/**
 * 通用的自定义TitleBar
 * <p/>
 * 左侧、右侧：文字内容或背景，设置后整个区域可点击
 * <p/>
 * 中间区域展示标题文本，另有可隐藏的close按钮
 * <p/>
 * 注意：点击事件通过 OnCommonTitleBarClickListener接口实现
 */


public class SinaCommonTitleBar extends FrameLayout implements View.OnClickListener {

    private OnCommonTitleBarClickListener mListener;

    @BindView(R.id.tv_left_btn)
    TextView mLeftView;
    @BindView(R.id.common_bar_title)
    TextView mTitleView;
    @BindView(R.id.tv_right_btn)
    TextView mRightView;
    @BindView(R.id.left_area)
    View mLeftArea;
    @BindView(R.id.right_area)
    View mRightArea;
    @BindView(R.id.tv_close_btn)
    ImageView mCloseBtn;

    public SinaCommonTitleBar(Context context) {
        super(context);
        init();
    }

    public SinaCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        // init has to run first because the attribute values are written into the views it binds.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SinaCommonTitleBar);
        String title = typedArray.getString(0);
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        Drawable leftDrawable = typedArray.getDrawable(1);
        if (leftDrawable != null) {
            mLeftView.setBackground(leftDrawable);
            // A side's surrounding area becomes clickable only when that side has a background or
            // a text. Otherwise only its text view responds.
            mLeftArea.setOnClickListener(this);
        }

        String leftTitle = typedArray.getString(2);
        if (!android.text.TextUtils.isEmpty(leftTitle)) {
            mLeftView.setText(leftTitle);
            mLeftArea.setOnClickListener(this);
        }

        Drawable RightDrawable = typedArray.getDrawable(3);
        if (RightDrawable != null) {
            mRightView.setBackground(RightDrawable);
            mRightArea.setOnClickListener(this);
        }

        String rightTitle = typedArray.getString(4);
        if (!android.text.TextUtils.isEmpty(rightTitle)) {
            mRightView.setText(rightTitle);
            mRightArea.setOnClickListener(this);
        }
        typedArray.recycle();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_title_bar, this);
        ButterKnife.bind(this, this);

        // These three listeners are always attached, so the buttons dispatch taps even when no
        // attributes were set.
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }


    public void setListener(OnCommonTitleBarClickListener listener) {
        mListener = listener;
    }


    /**
     * 设置 是否显示close按钮
     * @param isVisible
     */
    public void setCloseBtnVisible (boolean isVisible) {
        if (isVisible) {
            mCloseBtn.setVisibility(VISIBLE);
        } else {
            mCloseBtn.setVisibility(GONE);
        }
    }

    public void setTitleText (String titlePre) {
        mTitleView.setText(titlePre);
    }


    /**
     * Exposes the bound views so callers can change their text, style or visibility after
     * construction.
     */
    public TextView getRightView() {
        return mRightView;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, all taps are ignored.
        if (mListener != null) {
            // The text view and its surrounding area share one callback, so a side behaves the
            // same whichever of the two receives the tap.
            if (v.getId() == R.id.tv_left_btn || v.getId() == R.id.left_area) {
                mListener.onLeftClick();
            } else if (v.getId() == R.id.tv_right_btn || v.getId() == R.id.right_area) {
                mListener.onRightClick();
            } else if (v.getId() == R.id.tv_close_btn) {
                mListener.onCloseClick();
            }
        }
    }

    public interface OnCommonTitleBarClickListener {
        void onLeftClick();

        void onRightClick();

        void onCloseClick();
    }

}

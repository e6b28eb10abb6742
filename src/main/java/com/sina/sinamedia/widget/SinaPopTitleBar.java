/*
 * Builds a three-slot title bar with left, center and right parts by inflating a layout into this
 * LinearLayout and binding its child views with ButterKnife. It then applies optional text, text
 * appearances, drawables and a background color read from XML attributes. Taps on the left and
 * right slots and on the center text all go through one onClick, which maps the clicked view id to
 * one of three callbacks on the listener given to setOnTitleItemClickedListener. The public
 * setters change the bound child views, so they depend on the constructor having run init first.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.utils.file.TextUtils;

public class SinaPopTitleBar extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.title_bar_layout)
    RelativeLayout mParentGroup;
    @BindView(R.id.left_text_view)
    TextView mLeftTextView;
    @BindView(R.id.right_text_view)
    TextView mRightTextView;
    @BindView(R.id.center_text_view)
    TextView mCenterTextView;
    @BindView(R.id.left_area)
    View mLeftArea;
    @BindView(R.id.right_area)
    View mRightArea;
    @BindView(R.id.title_bar_bottom_line)
    View mBottomLine;

    @NonNull
    private SinaPopTitleBar.onTitleItemClickedListener mListener;

    public SinaPopTitleBar(Context context) {
        this(context, null);
    }

    public SinaPopTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before the attributes are read, because every attribute branch writes into
     * views that exist only after inflation and binding. With null attrs, as from the one-argument
     * constructor, only the layout and the text-view click wiring are set up.
     */
    public SinaPopTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        if (attrs != null) {
            // Indices into R.styleable.SinaPopTitleBar
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.SinaPopTitleBar);
            // The code reads each slot from three indices in turn (text, text appearance,
            // drawable): left uses 0 to 2, right uses 3 to 5 and center uses 6 to 8, and index 9
            // holds the background color. An empty or missing text keeps whatever text the layout
            // already has.
            String leftText = typeArray.getString(0);
            if (!TextUtils.isEmpty(leftText)) {
                mLeftTextView.setText(leftText);
                // The wider left area gets a listener only when there is text or a drawable to
                // show, so an empty slot's area does not respond; the text view already has a
                // listener from init.
                mLeftArea.setOnClickListener(this);
            }
            String rightText = typeArray.getString(3);
            if (!TextUtils.isEmpty(rightText)) {
                mRightTextView.setText(rightText);
                mRightArea.setOnClickListener(this);
            }
            String centerText = typeArray.getString(6);
            if (!TextUtils.isEmpty(centerText)) {
                mCenterTextView.setText(centerText);
            }

            // The appearance style is always applied; when the attribute is absent the fallback
            // style is used, so XML may leave it out.
            int lefttextColor = typeArray.getResourceId(1, R.style.Font1C);
            mLeftTextView.setTextAppearance(context, lefttextColor);

            int rightTextColor = typeArray.getResourceId(4, R.style.Font3C);
            mRightTextView.setTextAppearance(context, rightTextColor);

            int centerTextColor = typeArray.getResourceId(7, R.style.Font1I);
            mCenterTextView.setTextAppearance(context, centerTextColor);

            Drawable leftDrawable = typeArray.getDrawable(2);
            if (leftDrawable != null) {
                // The left icon is placed at the end of the left text and the right icon at the
                // start of the right text, so both icons sit on the side facing the center.
                mLeftTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, leftDrawable, null);
                // A drawable alone also makes the area clickable, so an icon-only slot still fires
                // its callback.
                mLeftArea.setOnClickListener(this);
            }

            Drawable centerDrawable = typeArray.getDrawable(8);
            if (centerDrawable != null) {
                mCenterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, centerDrawable, null);
            }
            Drawable rightDrawable = typeArray.getDrawable(5);
            if (rightDrawable != null) {
                mRightTextView.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                mRightArea.setOnClickListener(this);
            }
            // When index 9 is absent, the color resource background_1_day_normal is used instead.
            int backgroundColor = typeArray.getColor(9, context.getResources().getColor(R.color.background_1_day_normal));
            mParentGroup.setBackgroundColor(backgroundColor);
            // Recycling must come after the last read, because a TypedArray may not be used once
            // it is recycled.
            typeArray.recycle();
        }
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views as children, so
        // ButterKnife.bind(this) can find their ids under this view.
        LayoutInflater.from(context).inflate(R.layout.vw_titlebar_with_combobox, this);
        ButterKnife.bind(this);
        // Setting a listener also makes each text view clickable, so the center text responds
        // until setCenterTextClicked(false) is called.
        mLeftTextView.setOnClickListener(this);
        mCenterTextView.setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
    }

    public void setOnTitleItemClickedListener(onTitleItemClickedListener listener) {
        this.mListener = listener;
    }

    public void setCenterTextSelected(boolean selected) {
        mCenterTextView.setSelected(selected);
    }

    public void setCenterTextClicked(boolean clickable) {
        mCenterTextView.setClickable(clickable);
    }

    public void updateCenterText(String centerText) {
        mCenterTextView.setText(centerText);
    }

    /**
     * Only the left text view's visibility changes; mLeftArea keeps its own visibility and
     * listener.
     */
    public void setLeftVisible(boolean isVisible){
        if(isVisible){
            mLeftTextView.setVisibility(VISIBLE);
        }else{
            mLeftTextView.setVisibility(GONE);
        }
    }

    public void setBottomLineVisible(boolean isVisible) {
        mBottomLine.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void updateRightText(String text) {
        mRightTextView.setText(text);
    }

    /**
     * The int goes straight to setBackgroundColor, so it must be a resolved ARGB color such as
     * 0xFFFFFFFF for opaque white, not a resource id.
     */
    public void setTitleBackground(int id)
    {
        mParentGroup.setBackgroundColor(id);
    }

    /**
     * As with the background, the value is used as a color int, not a resource id.
     */
    public void setLeftTextColor(int id)
    {
        mLeftTextView.setTextColor(id);
    }

    public void setCenterTextColor(int id)
    {
        mCenterTextView.setTextColor(id);
    }

    /**
     * Passing null removes the end drawable from the center text.
     */
    public void setCenterDrawable(Drawable drawable)
    {
        mCenterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public void onClick(View view) {
        // An area and its text view share a case, so a tap fires the same callback once, whichever
        // of the two views handled it.
        switch (view.getId()) {
            case R.id.left_area:
            case R.id.left_text_view:
                mListener.onLeftItemClicked();
                break;

            case R.id.right_area:
            case R.id.right_text_view:
                mListener.onRightItemClicked();
                break;

            case R.id.center_text_view:
                mListener.onCenterItemClicked();
                // The center text stays selected after a tap until setCenterTextSelected(false) is
                // called.
                mCenterTextView.setSelected(true);
                break;

            default:
                break;
        }
    }

    public interface onTitleItemClickedListener {
        void onCenterItemClicked();

        void onLeftItemClicked();

        void onRightItemClicked();
    }
}

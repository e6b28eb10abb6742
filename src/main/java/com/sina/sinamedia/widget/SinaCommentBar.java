/*
 * A bottom bar for an article: a comment input field, a comment icon, a comment count, a collect
 * icon and a share icon. The constructor inflates the layout, binds the child views through the
 * generated binding class, reads the styled attributes into fields and then calls init. init
 * applies colours, sizes, drawables and text according to the commentable and collected flags.
 * setIsCommentable reruns all of init, while setAlreadyCollection only swaps the collect icon.
 * Taps on the field and icons are forwarded by view id to an optional OnItemClickListener.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;

/**
 *  底部评论控件：分享，收藏，评论，评论编辑框，评论数量。
 *  是否可评论：决定评论编辑框的样式及是否响应点击。
 *  是否已收藏：如果已经收藏了，图标变更。
 */
public class SinaCommentBar extends FrameLayout implements View.OnClickListener {

    /**
     * Defaults: commentable and not yet collected. The first init therefore uses the enabled input
     * style and the normal collect icon.
     */
    private boolean mIsCommentable = true;
    private boolean mAlreadyCollection = false;

    private int mShaderColor; //遮罩颜色，默认为透明色
    private int mMainBgColor;
    /**
     * The enabled and disabled input styles are stored separately so init can switch between them
     * whenever the commentable flag changes. Drawables and strings are null when their attribute
     * is absent from the layout.
     */
    private Drawable mEditTextBg;
    private int mEditTextColor;
    private float mEditTextSize;
    private String mEditTextHint;
    private Drawable mEditTextDisableBg;
    private int mEditTextDisableColor;
    private float mEditTextDisableSize;
    private String mEditTextDisableHint;
    private Drawable mCommentIcon;
    private Drawable mCollectionIcon;
    private Drawable mShareIcon;
    private Drawable mAlreadyCollectionIcon;
    private Drawable mCommentNumBg;

    /**
     * May be null; onClick then ignores every tap.
     */
    private OnItemClickListener mListener;

    @BindView(R.id.v_shader)
    View mShaderView;
    @BindView(R.id.v_main_container)
    View mMainContainerView;
    @BindView(R.id.et_comment_content)
    EditText mCommentEditView;
    @BindView(R.id.iv_comment_icon)
    ImageView mCommentIconView;
    @BindView(R.id.tv_comment_num)
    TextView mCommentNumView;
    @BindView(R.id.iv_collection_icon)
    ImageView mCollectionIconView;
    @BindView(R.id.iv_comment_share_icon)
    ImageView mShareIconView;

    public interface OnItemClickListener {
        void onCommentEditTextClick();

        void onCommentClick();

        void onCollectionClick();

        void onShareClick();
    }

    public SinaCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated straight into this FrameLayout. This must happen before binding,
        // because binding looks the child views up by id.
        LayoutInflater.from(context).inflate(R.layout.vw_comment_bottom_display, this);
        // Fills the @BindView fields from the inflated children, using SinaCommentBar_ViewBinding.
        ButterKnife.bind(this, this);
        // Indices 0 to 14 follow the order of the SinaCommentBar styleable. Colours and text sizes
        // fall back to day-theme resources; drawables and strings fall back to null.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.SinaCommentBar);
        if (mTypedArray != null) {
            mShaderColor = mTypedArray.getColor(0,0x00);//透明色
            mMainBgColor = mTypedArray.getColor(1,context.getResources().getColor(R.color.background_1_day_normal));
            mEditTextBg = mTypedArray.getDrawable(2);
            mEditTextColor = mTypedArray.getColor(3,context.getResources().getColor(R.color.font_6_day_normal));
            // getDimension returns pixels, which is why init applies both sizes with
            // COMPLEX_UNIT_PX.
            mEditTextSize = mTypedArray.getDimension(4,context.getResources().getDimension(R.dimen.font_C));
            mEditTextHint = mTypedArray.getString(5);
            mEditTextDisableBg = mTypedArray.getDrawable(6);
            mEditTextDisableColor = mTypedArray.getColor(7,context.getResources().getColor(R.color.font_6_day_normal));
            mEditTextDisableSize = mTypedArray.getDimension(8,context.getResources().getDimension(R.dimen.font_C));
            mEditTextDisableHint = mTypedArray.getString(9);
            mCommentIcon = mTypedArray.getDrawable(10);
            mCollectionIcon = mTypedArray.getDrawable(11);
            mShareIcon = mTypedArray.getDrawable(12);
            mAlreadyCollectionIcon = mTypedArray.getDrawable(13);
            mCommentNumBg = mTypedArray.getDrawable(14);
            mTypedArray.recycle();
        }
        init();
    }

    private void init(){
        // Every call sets all of the visual state again and re-attaches the click listeners, so
        // init can safely run more than once.
        mShaderView.setBackgroundColor(mShaderColor);
        mMainContainerView.setBackgroundColor(mMainBgColor);
        if (mIsCommentable) {
            mCommentEditView.setBackground(mEditTextBg);
            mCommentEditView.setTextColor(mEditTextColor);
            mCommentEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mEditTextSize);
            // The configured string is set as the field's text, so rerunning init through
            // setIsCommentable replaces anything already typed.
            mCommentEditView.setText(mEditTextHint);
        } else {
            mCommentEditView.setBackground(mEditTextDisableBg);
            mCommentEditView.setTextColor(mEditTextDisableColor);
            mCommentEditView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditTextDisableSize);
            mCommentEditView.setText(mEditTextDisableHint);

        }

        if (mAlreadyCollection) {
            mCollectionIconView.setImageDrawable(mAlreadyCollectionIcon);
        } else {
            mCollectionIconView.setImageDrawable(mCollectionIcon);
        }

        mCommentIconView.setImageDrawable(mCommentIcon);
        mShareIconView.setImageDrawable(mShareIcon);
        mCommentNumView.setBackground(mCommentNumBg);

        mCollectionIconView.setOnClickListener(this);
        mCommentIconView.setOnClickListener(this);
        mShareIconView.setOnClickListener(this);
        mCommentEditView.setOnClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    /**
     * 设置是否可评论
     */
    public void setIsCommentable(boolean isCommentable) {
        // Reruns the whole of init, which also re-applies the colours, icons and count background,
        // not just the input style.
        mIsCommentable = isCommentable;
        init();
    }

    /**
     * 设置是否已经收藏
     */
    public void setAlreadyCollection(boolean alreadyCollection) {
        mAlreadyCollection = alreadyCollection;
        // Only the collect icon changes here; the input field and the other views are left as they
        // are.
        if (mAlreadyCollection) {
            mCollectionIconView.setImageDrawable(mAlreadyCollectionIcon);
        } else {
            mCollectionIconView.setImageDrawable(mCollectionIcon);
        }
    }

    /**
     * 设置评论数量
     */
    public void setCommentNum(String commentNum) {
        // The count string is shown exactly as given, with no formatting.
        mCommentNumView.setText(commentNum);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            int id = v.getId();
            switch (id) {
                // Taps on the input field are forwarded only while the bar is commentable. The
                // three icons always forward their taps.
                case R.id.et_comment_content:
                    if (mIsCommentable) {
                        mListener.onCommentEditTextClick();
                    }
                    break;
                case R.id.iv_comment_icon:
                    mListener.onCommentClick();
                    break;
                case R.id.iv_collection_icon:
                    mListener.onCollectionClick();
                    break;
                case R.id.iv_comment_share_icon:
                    mListener.onShareClick();
                    break;
            }
        }
    }
}

/*
 * Full-screen comment editor that opens and closes with no transition animation. The launch extras
 * (title, link, comment id and an optional mid) are read once and held in fields. When the user
 * sends, they are passed to CommentPresenter together with the typed text and the mIsShareToWb
 * toggle. updateUIShow keeps the send button and the toggle's look in step with that state, and it
 * runs at start, on every text change and on each toggle. The presenter ends the screen by calling
 * sendFinish.
 */
package com.sina.sinamedia.ui.common.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.CommentContract;
import com.sina.sinamedia.presenter.presenter.CommentPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.base.activity.BaseActivity;

public class CommentActivity extends BaseActivity implements
        View.OnClickListener,CommentContract.View,TextWatcher {
    private static final String INTENT_KEY_TITLE = "title";
    private static final String INTENT_KEY_LINK = "link";
    private static final String INTENT_KEY_COMMENT_ID = "commentId";
    private static final String INTENT_KEY_MID = "mid";

    private CommentContract.Presenter mPresenter;

    @BindView(R.id.v_comment_forward_wb)
    View mForwardWBBtn;
    @BindView(R.id.v_comment_send)
    View mSendView;
    @BindView(R.id.etv_comment_content)
    EditText mCommentContentView;
    @BindView(R.id.v_comment_cancel)
    View mCancelView;

    private boolean mIsShareToWb;
    private String mTitle;
    private String mLink;
    private String mCommentId;
    private String mMid;

    /**
     * 评论
     * @param ctx
     * @param title
     * @param link
     * @param commentId
     * @param mid
     */
    public static void startActivity(Context ctx, String title, String link, String commentId, String mid) {
        Intent i = new Intent(ctx, CommentActivity.class);
        i.putExtra(INTENT_KEY_TITLE, title);
        i.putExtra(INTENT_KEY_LINK, link);
        i.putExtra(INTENT_KEY_COMMENT_ID, commentId);
        // mid is left out when it is empty, so the screen then reads it back as null.
        if(!TextUtils.isEmpty(mid)) {
            i.putExtra(INTENT_KEY_MID, mid);
        }
        ctx.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the finish override, this makes the screen neither animate in nor animate
        // out.
        overridePendingTransition(0,0);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViewAndPresenter() {
        Intent i = getIntent();
        mTitle = i.getStringExtra(INTENT_KEY_TITLE);
        mLink = i.getStringExtra(INTENT_KEY_LINK);
        mCommentId = i.getStringExtra(INTENT_KEY_COMMENT_ID);
        mMid = i.getStringExtra(INTENT_KEY_MID);
        mPresenter = new CommentPresenter(this,this);
        mCancelView.setOnClickListener(this);
        mSendView.setOnClickListener(this);
        mCommentContentView.addTextChangedListener(this);
        mForwardWBBtn.setOnClickListener(this);
        // The toggle starts off on every launch. updateUIShow then keeps send disabled until text
        // is typed.
        mIsShareToWb = false;
        updateUIShow();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.v_comment_cancel:
                finish();
                break;
            case R.id.v_comment_forward_wb:
                // Flipping the flag alone does not change the button; updateUIShow shows it as the
                // selected state.
                mIsShareToWb = ! mIsShareToWb;
                updateUIShow();
                break;
            case R.id.v_comment_send:
                sendComment();
                break;
            default:
                break;
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        String comment = mCommentContentView.getEditableText().toString();
        // Empty text is ignored without any message. The analytics event is sent only when a
        // comment actually goes to the presenter.
        if (!TextUtils.isEmpty(comment)){
            mPresenter.sendComment(mTitle,mLink,mCommentId,mMid,mIsShareToWb,comment);
            SimaManager.getInstance().sendSimaCustomEvent("cl_comment","CLICK",
                    "comment_pop_window","","","");
        }
    }

    @Override
    public void sendFinish() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so both cancel and sendFinish close the screen without
        // animation.
        overridePendingTransition(0,0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateUIShow();
    }

    /**
     * 更新UI显示
     */
    private void updateUIShow() {
        String comment = mCommentContentView.getEditableText().toString();
        if(comment == null) {
            comment = "";
        }
        // TextUtils.isEmpty checks only the length, so text made only of spaces still enables
        // send.
        mSendView.setEnabled(!TextUtils.isEmpty(comment));
        mForwardWBBtn.setSelected(mIsShareToWb);
    }
}

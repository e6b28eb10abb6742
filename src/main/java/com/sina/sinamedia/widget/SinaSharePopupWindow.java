/*
 * Shows a full-screen share sheet backed by a ShareOptionManager. The link, picture URL, title and
 * intro setters only pass their values to the manager. Tapping a share target calls the matching
 * share method on the manager and then dismisses the sheet. The WeChat targets are shown and wired
 * only when ShareOptionManager.isWechatAvailable() is true at construction time. show and dismiss
 * create and throw away the PopupWindow as needed.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.sns.share.ShareOptionManager;

public class SinaSharePopupWindow implements android.view.View.OnClickListener {
    private PopupWindow mPopupWindow = null;
    private ShareOptionManager mOptionManager;
    private View mContentView;

    @BindView(R.id.close_share_pop)
    TextView mClose;

    @BindView(R.id.share_sina_weibo)
    TextView mShareWeibo;

    @BindView(R.id.share_wechat)
    TextView mShareWechat;

    @BindView(R.id.share_wechat_circle)
    TextView mShareWechatCircle;

    public SinaSharePopupWindow(Context context) {
        mOptionManager = new ShareOptionManager(context);
        mContentView = LayoutInflater.from(context).inflate(R.layout.vw_share_pop_window, null);
        ButterKnife.bind(this, mContentView);
        // Availability is checked once here, so a later change is not reflected in an existing
        // instance.
        if(ShareOptionManager.isWechatAvailable())
        {
            mShareWechat.setVisibility(View.VISIBLE);
            mShareWechatCircle.setVisibility(View.VISIBLE);
            mShareWechat.setOnClickListener(this);
            mShareWechatCircle.setOnClickListener(this);
        }
        else
        {
            // Hidden targets also get no listener, so they cannot fire a share even if made
            // visible later.
            mShareWechat.setVisibility(View.GONE);
            mShareWechatCircle.setVisibility(View.GONE);
        }
        // The root view is clickable, so a tap anywhere on the sheet outside a target falls
        // through to dismiss.
        mContentView.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mShareWeibo.setOnClickListener(this);
    }

    public void setLink(String link) {
        mOptionManager.setLink(link);
    }

    public void setPicUrl(String picUrl) {
        mOptionManager.setPicUrl(picUrl);
    }

    public void setTitle(String title) {
        mOptionManager.setTitle(title);
    }

    public void setIntro(String intro) { mOptionManager.setIntro(intro); }

    public void show(View parent) {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, 0);
    }

    /**
     * Private, so callers cannot close the sheet directly; only clicks or the PopupWindow's own
     * outside-touch handling close it.
     */
    private void dismiss()
    {
        if(mPopupWindow != null)
        {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The close button and the root view have no case and only dismiss.
        switch (view.getId())
        {
            case R.id.share_sina_weibo:
                mOptionManager.shareToWeibo();
                break;

            case R.id.share_wechat:
                mOptionManager.shareToWechat();
                break;

            case R.id.share_wechat_circle:
                mOptionManager.shareToWechatCircle();
                break;
        }
        // The sheet closes after every share call, whether or not the share succeeds.
        dismiss();
    }
}

/*
 * Shows a full-screen popup menu with three publish actions. The constructor inflates and binds
 * the content once and sends clicks from five views to onClick. show creates the PopupWindow
 * lazily and displays it at the top-left of the parent's window. Every click dismisses the popup,
 * and the three action ids are passed to the listener first. dismiss throws the window away, so
 * the next show builds a new PopupWindow around the same content view.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;

public class SinaPublishPopupView implements View.OnClickListener {
    private PopupWindow mPopupWindow = null;
    private View mContentView;

    @BindView(R.id.publish_pop_background)
    View mPopBack;

    @BindView(R.id.send_photos)
    TextView mSendPhotos;

    @BindView(R.id.send_video)
    TextView mSendVideo;

    @BindView(R.id.upload_cloud_material)
    TextView mUploadCloud;

    @BindView(R.id.close_icon)
    ImageView mCloseIcon;

    private OnItemClickedListener mListener;

    public SinaPublishPopupView(Context context) {
        // Inflating with a null root leaves the view unattached; the PopupWindow hosts it at
        // MATCH_PARENT size.
        mContentView = LayoutInflater.from(context).inflate(R.layout.vw_publish_pop_menu, null);
        ButterKnife.bind(this, mContentView);
        mPopBack.setOnClickListener(this);
        mSendPhotos.setOnClickListener(this);
        mSendVideo.setOnClickListener(this);
        mUploadCloud.setOnClickListener(this);
        mCloseIcon.setOnClickListener(this);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        mListener = listener;
    }

    public void show(View parent) {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        // With gravity TOP|LEFT and offsets 0,0, the full-size window starts at the window origin;
        // parent only identifies which window to show in.
        mPopupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, 0, 0);
    }

    public void dismiss()
    {
        if(mPopupWindow != null)
        {
            mPopupWindow.dismiss();
            // Nulling the field means a dismissed window is never reused, and a second dismiss
            // does nothing.
            mPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The background and the close icon have no case, so a tap on them only dismisses.
        switch (v.getId()) {
            case R.id.send_photos:
                mListener.onSendPhotosClicked();
                break;
            case R.id.send_video:
                mListener.onSendVideoClicked();
                break;
            case R.id.upload_cloud_material:
                mListener.onUploadCloudClicked();
                break;
        }
        // This runs after the listener call, so the callback happens while the popup is still
        // showing.
        dismiss();
    }

    public interface OnItemClickedListener {
        void onSendPhotosClicked();

        void onSendVideoClicked();

        void onUploadCloudClicked();
    }

}

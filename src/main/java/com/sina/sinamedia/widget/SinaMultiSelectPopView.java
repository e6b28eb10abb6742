/*
 * Shows a RecyclerView list in a full-screen PopupWindow placed below an anchor and tells a
 * listener when it closes. The window is built on first show and reused. dismiss and the window's
 * own dismiss callback both check and clear mPopupWindow, which limits each close to one
 * notification. A tap on the content root also closes it.
 */
package com.sina.sinamedia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;

public class SinaMultiSelectPopView implements View.OnClickListener, PopupWindow.OnDismissListener
{
    @BindView(R.id.multi_selector_recycler)
    RecyclerView mRecyclerView;

    private PopupWindow mPopupWindow = null;
    private View mContentView;
    /**
     * This must be an Activity when shown on Android N or later, because show casts it to reach
     * the decor view.
     */
    private Context mContext;
    private onDismissListener mListener;

    public SinaMultiSelectPopView(Context context)
    {
        mContentView = LayoutInflater.from(context).inflate(R.layout.vw_publish_multi_selector_pop, null);
        ButterKnife.bind(this, mContentView);

        mContext = context;

        // Taps on the root, outside the list rows, close the pop-up through dismiss.
        mContentView.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setDismissListener(onDismissListener listener)
    {
        mListener = listener;
    }

    public void show(View anchor)
    {
        if (mPopupWindow == null)
        {
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // An empty background with outside touch enabled lets PopupWindow's own handling close
            // the window on an outside touch or back.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setOutsideTouchable(true);
        }

        // On N and later the position is computed by hand: an anchor whose top is at 200 in the
        // window, with a height of 48, puts the pop-up top at 248, at x 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            int location[] = new int[2];
            anchor.getLocationInWindow(location);
            mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY,
                    0, location[1] + anchor.getHeight());
        }
        else
        {
            mPopupWindow.showAsDropDown(anchor);
        }

        // The listener is registered on every show, and the window calls onDismiss when it is
        // closed by an outside touch or back.
        mPopupWindow.setOnDismissListener(this);
    }

    public void dismiss()
    {
        if (mPopupWindow != null)
        {
            if (mListener != null)
            {
                // The listener is notified before the window actually closes.
                mListener.onDismiss();
            }

            // 先清空引用，避免dismiss回调中再次通知监听者
            PopupWindow popupWindow = mPopupWindow;
            mPopupWindow = null;
            popupWindow.dismiss();
        }
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter)
    {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        dismiss();
    }

    @Override
    public void onDismiss()
    {
        // The field is non-null only when the window closed by itself; after dismiss() it is
        // already null, so there is no second notification.
        if (mPopupWindow != null)
        {
            if (mListener != null)
            {
                mListener.onDismiss();
            }

            mPopupWindow = null;
        }
    }

    public interface onDismissListener
    {
        void onDismiss();
    }
}

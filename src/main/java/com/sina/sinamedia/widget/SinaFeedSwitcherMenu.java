/*
 * Wraps a list menu in a PopupWindow shown near the top of the screen. The constructor inflates
 * the content and configures the RecyclerView once, and setMenuAdapter supplies the rows. showMenu
 * builds the window lazily and displays it. dismiss closes it and drops the window, so the next
 * showMenu builds a fresh one. Dismissal by either path is relayed to the registered
 * OnDismissListener.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.sina.sinamedia.utils.view.DensityUtils;

/**
 * 首页顶部领域切换菜单
 */
public class SinaFeedSwitcherMenu
{
    @BindView(R.id.menu_list)
    RecyclerView mMenuList;

    @NonNull
    private Context mContext;

    private PopupWindow mPopupWindow = null;

    private View mContentView;

    private OnDismissListener mListener = null;

    public SinaFeedSwitcherMenu(Context context)
    {
        mContext = context;

        // The layout is inflated with no parent so it can become PopupWindow content.
        mContentView = LayoutInflater.from(context).inflate(R.layout.menu_feed_switcher, null);

        ButterKnife.bind(this, mContentView);

        mMenuList.setLayoutManager(new LinearLayoutManager(mContext));

        // The decoration draws the given divider drawable between rows.
        mMenuList.addItemDecoration(new SinaListRecyclerViewDecoration(mContext, R.drawable.line_feed_switcher_recyclerview_divider));
    }

    public void setMenuAdapter(RecyclerView.Adapter adapter)
    {
        mMenuList.setAdapter(adapter);
    }

    public void showMenu(View view, int y)
    {
        // The window is created once and reused until dismiss clears it; closing by an outside
        // touch keeps the same object for the next show.
        if (mPopupWindow == null)
        {
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.feed_di_nomal));
            // With focus and outside touch enabled, a tap outside closes the window, which fires
            // the dismiss listener below.
            mPopupWindow.setOutsideTouchable(true);

            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    // The listener is read at dismiss time, so one set after showMenu is still
                    // notified.
                    if (mListener != null)
                    {
                        mListener.onDismiss();
                    }
                }
            });
        }

        int titleHeight = DensityUtils.dpToPixcel(R.dimen.height_of_menu_item_show);
        // The window is centered horizontally with its top at y plus the height read from the
        // dimension resource; for example, y of 100 and a height of 48 place the top at 148.
        mPopupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, y + titleHeight);
    }

    public void dismiss()
    {
        if (mPopupWindow != null)
        {
            // This goes through the window's own dismiss, so the dismiss listener fires on this
            // path too.
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        mListener = listener;
    }

    public interface OnDismissListener
    {
        void onDismiss();
    }
}

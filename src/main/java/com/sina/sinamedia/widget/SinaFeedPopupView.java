/*
 * Builds a pop-up menu of text rows from string resource ids and reports which row was tapped.
 * Callers queue ids with addItem, set a listener, then call show, which rebuilds the rows from the
 * queued ids and opens a full-screen PopupWindow with this view as its content. onClick is shared
 * by the rows, the cancel button and the view itself, and each of these taps closes the window. A
 * tapped view reaches the listener only if its tag is an Integer, which show sets on each row.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.view.DensityUtils;

import java.util.ArrayList;

public class SinaFeedPopupView extends FrameLayout implements View.OnClickListener
{
    @BindView(R.id.ll_item_container)
    LinearLayout mItemsContainer;

    @BindView(R.id.cancel_btn)
    View mCancelBtn;

    private PopupWindow mPopupWindow;

    private OnItemClickListener mListener;

    /**
     * Ids are kept in insertion order and are only ever appended, so ids queued before an earlier
     * show appear again on the next show.
     */
    private ArrayList<Integer> mItemResIds = new ArrayList<>();

    public SinaFeedPopupView(Context context)
    {
        super(context);

        init();
    }

    public SinaFeedPopupView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    private void init()
    {
        // Inflating into this view attaches the layout as its child, so the bound fields exist
        // before the cancel listener is set.
        LayoutInflater.from(getContext()).inflate(R.layout.vw_feed_pop_menu, this);
        ButterKnife.bind(this, this);

        mCancelBtn.setOnClickListener(this);
    }

    public void addItem(int stringResId)
    {
        mItemResIds.add(stringResId);
    }

    public void setOnItemClickListener(OnItemClickListener l)
    {
        mListener = l;
    }

    public void show(View anchor)
    {
        // Clearing first keeps a repeat show from doubling the rows.
        mItemsContainer.removeAllViews();
        for (int i = 0; i < mItemResIds.size(); i++)
        {
            TextView tv = new TextView(getContext());
            String title = getContext().getString(mItemResIds.get(i));
            // An id whose string is empty stops show with an exception before any window opens.
            if (TextUtils.isEmpty(title))
            {
                throw new IllegalArgumentException("Has no string resId");
            }

            tv.setText(title);
            tv.setTextAppearance(getContext(), R.style.Font1A);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, DensityUtils.dip2px(20), 0, DensityUtils.dip2px(20));
            tv.setBackground(getContext().getResources().getDrawable(R.drawable.bg_1_selector));
            mItemsContainer.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // A thin line goes after every row except the last, so three ids give row, line, row,
            // line, row.
            if (i < (mItemResIds.size() - 1))
            {
                View v = new View(getContext());
                v.setBackgroundColor(getContext().getResources().getColor(R.color.line_3_day_normal));
                mItemsContainer.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(0.5f)));
            }

            // The tag carries the resource id back to onClick, which uses it to tell rows from the
            // other clickable views.
            tv.setTag(mItemResIds.get(i));
            tv.setOnClickListener(this);
        }

        // A new window is made on every show, and focusable true lets it take key and touch focus.
        mPopupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, 0);
        // Taps on the backdrop outside the rows land on this view and close the menu without a
        // callback.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The field is null after a dismissal, so a second tap before the window goes away does
        // nothing.
        if (mPopupWindow != null)
        {
            mPopupWindow.dismiss();

            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer && mListener != null)
            {
                // The listener receives the resource id, not the row position.
                mListener.onItemClick((Integer) tag);
            }

            mPopupWindow = null;
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(int stringResId);
    }
}

/*
 * Footer view with three mutually exclusive states: loading, tap to retry and no more data. Each
 * show method hides all three before revealing one, and a tap on the retry view goes to the
 * registered listener.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.sinamedia.R;

public class SubscribeDetailLoadMoreItem extends FrameLayout implements View.OnClickListener {
    interface OnReloadListener {
        public void onReloadClick();
    }

    private View mLoadingView;
    private View mClickView;
    private View mNoDataView;
    private OnReloadListener mListener;

    public SubscribeDetailLoadMoreItem(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children to this frame, so the
        // returned view is this item.
        View view = LayoutInflater.from(context).inflate(R.layout.vw_loading_more, this);
        mLoadingView = view.findViewById(R.id.v_loading);
        mClickView = view.findViewById(R.id.v_click_load_more);
        mClickView.setOnClickListener(this);
        mNoDataView = view.findViewById(R.id.v_no_more_data);
        // Starts with all three states hidden until a show method is called.
        resetView();
    }

    private void resetView() {
        mLoadingView.setVisibility(View.GONE);
        mClickView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
    }

    public void showLoading() {
        resetView();
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showError() {
        resetView();
        mClickView.setVisibility(View.VISIBLE);
    }

    public void showNoMoreData() {
        resetView();
        mNoDataView.setVisibility(View.VISIBLE);
    }

    public void setOnReloadListener(OnReloadListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // Taps on other views, or with no listener set, are ignored.
        if (mListener != null && v == mClickView) {
            mListener.onReloadClick();
        }
    }
}

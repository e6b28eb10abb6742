/*
 * Stacks three containers, for the loading, error and no-data states, and its show methods leave
 * at most one of them visible. Their layouts come from defaults or from the view's styled
 * attributes, and the no-data layout can also be set in code. A tap on the visible error or
 * no-data container is reported to OnReloadListener so the caller can load again.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;

/**
 * 列表loading、加载错误重加载和无数据视图的封装
 * <p>
 * 加载中、错误和无数据的layout可通过属性自定义，
 * 点击错误或无数据视图时回调重加载
 */

public class SinaLoadingView extends FrameLayout implements View.OnClickListener
{
    @BindView(R.id.rl_loading_container)
    RelativeLayout mLoadingContainer;

    @BindView(R.id.rl_nodata_container)
    RelativeLayout mNoDataContainer;

    @BindView(R.id.rl_error_container)
    RelativeLayout mErrorContainer;

    private OnReloadListener mListener;

    private LayoutInflater mInflater;

    /**
     * A value of -1 means no layout, and the container stays empty. Loading and error have default
     * layouts, while no-data has none unless it is set by attribute or by setNoDataLayout.
     */
    int loadingLayoutId = R.layout.vw_loading_default_layout;
    int errorLayoutId = R.layout.vw_loading_error_default_layout;
    int nodataLayoutId = -1;

    public SinaLoadingView(Context context)
    {
        super(context);

        init();
    }

    public SinaLoadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        if (attrs != null)
        {
            // Indices 0, 1 and 2 are the first three attributes of the SinaLoadingView styleable,
            // read as the loading, error and no-data layouts in that order.
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.SinaLoadingView);

            int layoutId = attr.getResourceId(0, -1);
            // An attribute left unset returns -1 and keeps the default.
            if (layoutId != -1)
            {
                loadingLayoutId = layoutId;
            }

            layoutId = attr.getResourceId(1, -1);
            if (layoutId != -1)
            {
                errorLayoutId = layoutId;
            }

            layoutId = attr.getResourceId(2, -1);
            if (layoutId != -1)
            {
                nodataLayoutId = layoutId;
            }
            // Recycling returns the TypedArray to the framework's pool, so it must not be read
            // after this.
            attr.recycle();
        }

        init();
    }

    private void init()
    {
        mInflater = LayoutInflater.from(getContext());
        // The container layout must be inflated into this view before binding, which finds the
        // three containers in it.
        mInflater.inflate(R.layout.vw_loading_layout_container, this);
        ButterKnife.bind(this, this);

        reloadView();

        // All containers start hidden until a show method is called.
        resetShow();
    }

    /**
     * Empties and refills all three containers, not only the one that changed, so repeat calls
     * leave one copy of each layout.
     */
    private void reloadView()
    {
        //移除已加入的view
        mErrorContainer.removeAllViews();
        mLoadingContainer.removeAllViews();
        mNoDataContainer.removeAllViews();
        //重新加入
        if (loadingLayoutId != -1)
        {
            mInflater.inflate(loadingLayoutId, mLoadingContainer);
        }

        if (errorLayoutId != -1)
        {
            mInflater.inflate(errorLayoutId, mErrorContainer);
        }

        if (nodataLayoutId != -1)
        {
            mInflater.inflate(nodataLayoutId, mNoDataContainer);
        }
    }

    /**
     * Passing -1 empties the no-data container.
     */
    public void setNoDataLayout(int layoutId)
    {
        nodataLayoutId = layoutId;
        reloadView();
    }

    public void setOnReloadListener(OnReloadListener l)
    {
        mListener = l;
    }

    private void resetShow()
    {
        mErrorContainer.setVisibility(GONE);
        mLoadingContainer.setVisibility(GONE);
        mNoDataContainer.setVisibility(GONE);
    }

    public void showLoading()
    {
        // Every show method hides all three containers first, so only the last call's container
        // stays visible; showFinish hides them all.
        resetShow();

        mLoadingContainer.setVisibility(VISIBLE);
    }

    public void showError()
    {
        resetShow();

        mErrorContainer.setVisibility(VISIBLE);
        // The click listener is attached when the state is first shown and stays attached
        // afterwards.
        mErrorContainer.setOnClickListener(this);
    }

    public void showNoData()
    {
        resetShow();

        mNoDataContainer.setVisibility(VISIBLE);
        mNoDataContainer.setOnClickListener(this);
    }

    public void showFinish()
    {
        resetShow();
    }

    @Override
    public void onClick(View v)
    {
        // Both branches lead to the same callback; the id check only filters out other views.
        if (mListener != null && v.getId() == R.id.rl_error_container)
        {
            mListener.onReloadClick(this);
        }
        if (mListener != null && v.getId() == R.id.rl_nodata_container)
        {
            mListener.onReloadClick(this);
        }
    }

    public interface OnReloadListener
    {
        /**
         * 用户点击了重加载
         */
        void onReloadClick(SinaLoadingView v);
    }
}

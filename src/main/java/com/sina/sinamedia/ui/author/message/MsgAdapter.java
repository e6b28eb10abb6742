/*
 * RecyclerView adapter for message rows that routes taps to a single OnItemClickListener. Every
 * holder is built from the same MsgItemViewHolder layout whatever the view type. Each holder
 * stores itself as its item view's tag and uses the adapter as that view's click handler. onClick
 * reads the holder back from the tag and passes the holder's current item to the listener.
 */
package com.sina.sinamedia.ui.author.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinamedia.ui.bean.UIMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter
 */

public class MsgAdapter extends RecyclerView.Adapter<MsgItemViewHolder> implements View.OnClickListener {

    /**
     * Starts empty so getItemCount returns 0 before the first setItems call.
     */
    private List<UIMessage.MessageItem> mItems = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;

    interface OnItemClickListener {
        void onItemClick(UIMessage.MessageItem item);
    }

    public MsgAdapter(Context ctx) {
        mContext = ctx;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(viewType);
    }

    @Override
    public void onBindViewHolder(MsgItemViewHolder holder, int position) {
        UIMessage.MessageItem item = mItems.get(position);
        holder.setData(item);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setItems(List<UIMessage.MessageItem> items) {
        // Keeps the given list itself rather than a copy and refreshes every row; passing null
        // would make getItemCount throw.
        mItems = items;
        notifyDataSetChanged();
    }

    private MsgItemViewHolder createViewHolder(int viewType) {
        MsgItemViewHolder holder = MsgItemViewHolder.newInstance(mContext);
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        Object holder = v.getTag();
        if (holder != null && holder instanceof MsgItemViewHolder) {
            if (mListener != null) {
                UIMessage.MessageItem item = ((MsgItemViewHolder) holder).getData();
                mListener.onItemClick(item);
            }
        }
    }
}

/*
 * Row holder for one message. newInstance inflates the row layout, and the private constructor
 * binds its two text views with Butterknife. setData fills those views and remembers the item so
 * the adapter's click handler can fetch it through getData.
 */
package com.sina.sinamedia.ui.author.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UIMessage;

public class MsgItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time)
    TextView mTimeView;
    @BindView(R.id.tv_content)
    TextView mContentView;

    private UIMessage.MessageItem mItem;



    private MsgItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static MsgItemViewHolder newInstance(Context ctx) {
        // The row is inflated against a temporary parent without attaching, so the item root keeps
        // the layout params declared in its layout.
        View itemView = LayoutInflater.from(ctx).inflate(R.layout.vw_msg_item, new FrameLayout(ctx), false);
        return new MsgItemViewHolder(itemView);
    }

    public void setData(UIMessage.MessageItem item) {
        mItem = item;
        mTimeView.setText(item.pubDate);
        // Any type other than the two handled below leaves the prefix empty, so only the title is
        // shown.
        String type = "";
        // 2: 通知, 1: 公告
        if(item.type == UIMessage.MessageItem.TYPE_INFORM){
            type = itemView.getContext().getString(R.string.typ_inform);
        }else if(item.type == UIMessage.MessageItem.TYPE_NOTICE){
            type = itemView.getContext().getString(R.string.type_notice);
        }
        // For example, an inform item titled X shows the typ_inform string followed directly by X,
        // with no separator added here.
        mContentView.setText(type + mItem.title);
    }

    public UIMessage.MessageItem getData(){
        return mItem;
    }
}

/*
 * Row for one media item in a subscribe list: setItem fills the icon, name, intro and subscribe
 * button from a UISubscribe.MediaItem and keeps that item, and a tap on the button reports the
 * kept item to the registered listener. The layout is inflated into the view and its fields bound
 * once at construction, so setItem can be called again to show another item.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UISubscribe;
import com.sina.sinamedia.utils.image.GlideRoundTransform;
import com.sina.sinamedia.utils.image.GlideSquareTransform;

public class SubscribeItemView extends LinearLayout implements View.OnClickListener {
    public interface OnSubscribeClickListener {
        public void onSubscribeClick(UISubscribe.MediaItem item);
    }

    @BindView(R.id.iv_icon)
    ImageView mIconView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_intro)
    TextView mIntroView;
    @BindView(R.id.v_subscribe_btn)
    View mSubscribeBtn;
    private Context mContext;
    private UISubscribe.MediaItem mItem;
    private OnSubscribeClickListener mListener;

    public SubscribeItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.vw_subscribe_item, this);
        // Binds after inflating, since the bound ids live in the inflated children.
        ButterKnife.bind(this, this);
    }

    public void setItem(UISubscribe.MediaItem item) {
        mItem = item;

        // Square crop, then rounded corners of radius 3, with a placeholder while loading.
        Glide
                .with(mContext)
                .load(item.pic)
                .placeholder(R.drawable.common_picturedefault_c1logo_normal)
                .transform(new GlideSquareTransform(mContext), new GlideRoundTransform(mContext, 3))
                .into(mIconView);

        mTitleView.setText(item.name);
        mIntroView.setText(item.intro);

        Drawable bgDrawable;
        // The button background reflects the subscribed flag as it was when setItem ran and stays
        // so until setItem is called again.
        if (item.isSubscribed) {
            bgDrawable = mContext.getResources().getDrawable(R.drawable.subitem_subscribed_icon_selector);
        } else {
            bgDrawable = mContext.getResources().getDrawable(R.drawable.subitem_subscribe_icon_selector);
        }
        mSubscribeBtn.setBackground(bgDrawable);
        mSubscribeBtn.setOnClickListener(this);
    }

    public UISubscribe.MediaItem getItem() {
        return mItem;
    }

    public void setOnSubscribeClickListener(OnSubscribeClickListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // Passes the item from the latest setItem, which is null if setItem was never called.
        if (mListener != null && v == mSubscribeBtn) {
            mListener.onSubscribeClick(mItem);
        }
    }
}

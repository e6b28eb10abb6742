/*
 * Shows one media row of icon, title and introduction. The constructor inflates the row layout
 * into this LinearLayout and binds its three views. setItem then loads the item's picture with
 * Glide and fills the texts. The item is kept so that getItem can return what the row currently
 * shows.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.sina.sinamedia.R;
import com.sina.sinamedia.ui.bean.UISubscribe;
import com.sina.sinamedia.utils.image.GlideRoundTransform;
import com.sina.sinamedia.utils.image.GlideSquareTransform;

public class SubscribedItemView extends LinearLayout {
  private Context mContext;

  @BindView(R.id.iv_icon) ImageView mIconView;
  @BindView(R.id.tv_title) TextView mTitleView;
  @BindView(R.id.tv_intro) TextView mIntroView;
  private UISubscribe.MediaItem mItem;
  private OnSubscribeClickListener mListener;

  public SubscribedItemView(Context context) {
    super(context);
    mContext = context;
    init();
  }

  private void init() {
    // The view itself is passed as the root, so the layout's views become its children;
    // ButterKnife.bind must run afterwards because it looks up the ids among them.
    LayoutInflater.from(mContext).inflate(R.layout.vw_subscribed_item, this);
    ButterKnife.bind(this, this);
  }

  public void setItem(UISubscribe.MediaItem item) {
    mItem = item;
    // Transforms run in array order: a square crop first, then GlideRoundTransform with the
    // argument 3. The placeholder stays visible until the picture loads.
    Glide.with(mContext).load(item.pic)
        .placeholder(R.drawable.common_picturedefault_c1logo_normal)
        .transform(new BitmapTransformation[]{new GlideSquareTransform(mContext), new GlideRoundTransform(mContext, 3)})
        .into(mIconView);
    mTitleView.setText(item.name);
    mIntroView.setText(item.intro);
  }

  public UISubscribe.MediaItem getItem() {
    return mItem;
  }

  public interface OnSubscribeClickListener {
    void onSubscribeClick(UISubscribe.MediaItem item);
  }

}

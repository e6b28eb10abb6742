/*
 * Plain text feed holder with one aspect-ratio image view added; data and context handling come
 * from PlainTextViewHold.
 */
package com.sina.sinamedia.ui.feed;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;
import com.sina.sinamedia.widget.SinaAspectRatioImageView;

public class ImageViewHold extends PlainTextViewHold{
    @BindView(R.id.iv_pic)
    public SinaAspectRatioImageView mIvPic;

    public ImageViewHold(View itemView, Context context) {
        super(itemView, context);
        ButterKnife.bind(this, itemView);
    }



}

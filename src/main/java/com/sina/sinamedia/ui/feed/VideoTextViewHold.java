/*
 * Image holder for video-with-text items. It adds a video category icon and a second bottom
 * container, then repoints the inherited source and comment count views into that container.
 */
package com.sina.sinamedia.ui.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;

public class VideoTextViewHold extends ImageViewHold {

    @BindView(R.id.iv_video_category)
    public ImageView mIvVideoCategory;
    @BindView(R.id.ll_bottom_container_2)
    public LinearLayout mLL_bottom_container_2;

    public VideoTextViewHold(View itemView, Context context) {
        super(itemView, context);
        // Fields here are bound after the superclass constructors have run, and the container must
        // exist before the lookups below.
        ButterKnife.bind(this, itemView);
        // use the source and comment count views inside the bottom container
        mTv_source = (TextView) mLL_bottom_container_2.findViewById(R.id.tv_source);
        // If the container lacks either id, the inherited field becomes null and the view bound
        // earlier is replaced.
        mTv_comments_num = (TextView) mLL_bottom_container_2.findViewById(R.id.tv_comments_num);
    }

}

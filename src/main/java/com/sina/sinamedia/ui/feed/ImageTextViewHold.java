/*
 * Image feed holder that also binds a first bottom container. It then repoints the inherited
 * source and comment count views to the copies inside that container.
 */
package com.sina.sinamedia.ui.feed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;

public class ImageTextViewHold extends ImageViewHold {

    @BindView(R.id.ll_bottom_container_1)
    public LinearLayout mLL_bottom_container_1;

    public ImageTextViewHold(View itemView, Context context) {
        super(itemView, context);
        // Binds this class's field after the superclass constructors have bound theirs. The
        // container must be bound before the lookups below.
        ButterKnife.bind(this, itemView);
        // use the source and comment count views inside the bottom container
        mTv_source = (TextView) mLL_bottom_container_1.findViewById(R.id.tv_source);
        // Replaces the views bound earlier by PlainTextViewHold. If the container lacks either id,
        // the field becomes null.
        mTv_comments_num = (TextView) mLL_bottom_container_1.findViewById(R.id.tv_comments_num);
    }

}

package com.sina.sinavideo.coreplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the player plugin's bare video view (no controls): the same fake player as
 * {@link VDVideoView}.
 */
public class VDVideoViewDirect extends VDVideoView {

    public VDVideoViewDirect(Context context) {
        super(context);
    }

    public VDVideoViewDirect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDVideoViewDirect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

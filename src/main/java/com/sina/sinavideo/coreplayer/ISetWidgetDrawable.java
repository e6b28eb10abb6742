package com.sina.sinavideo.coreplayer;

/**
 * A widget whose drawables the host sets, one per state in the widget's order.
 */
public interface ISetWidgetDrawable {

    public void setDrawableResource(int... drawableIds);
}

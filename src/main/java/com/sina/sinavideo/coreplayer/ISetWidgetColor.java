package com.sina.sinavideo.coreplayer;

/**
 * A widget whose colour the host sets.
 */
public interface ISetWidgetColor {

    public void setColor(int color);
}

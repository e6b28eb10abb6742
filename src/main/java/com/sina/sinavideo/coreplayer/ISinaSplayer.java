package com.sina.sinavideo.coreplayer;

import android.content.res.Resources;

/**
 * The host side handed to the plugin's SPlayer.initialize: gives the plugin its resources.
 */
public interface ISinaSplayer {

    public Resources getResource();
}

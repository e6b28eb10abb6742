package com.sina.sinavideo.coreplayer.splayer;

import android.content.Context;

import com.sina.sinavideo.coreplayer.ISinaSplayer;

/**
 * Stand-in for the player plugin's entry point: keeps the host callback it is started with.
 */
public class SPlayer {

    private static ISinaSplayer sHost;

    public static void initialize(Context context, ISinaSplayer host) {
        sHost = host;
    }

}

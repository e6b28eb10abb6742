/*
 * Holds the command names and numeric ids that the view manager exposes to JavaScript; the name at
 * index i of CMD_METHODS pairs with the id equal to i + 1.
 */
package com.sina.rn.videosdk;

public class CmdConfig {
    /**
     * Order matters here: for example, "setMute" sits at index 7 and maps to CMD_SET_MUTE, which
     * is 8.
     */
    static final String[] CMD_METHODS = {"playVideo", "play", "pause", "stop", "getPosition", "setPosition", "getMute", "setMute", "getState", "getFullScreen", "setFullScreen", "getDuration", "getPlayable"};
    static final int CMD_PLAYVIDEO = 1;
    static final int CMD_PLAY = 2;
    static final int CMD_PAUSE = 3;
    static final int CMD_STOP = 4;
    static final int CMD_GET_POSITION = 5;
    static final int CMD_SET_POSITION = 6;
    static final int CMD_GET_MUTE = 7;
    static final int CMD_SET_MUTE = 8;
    static final int CMD_GET_STATE = 9;
    static final int CMD_GET_FULLSCREEN = 10;
    static final int CMD_SET_FULLSCREEN = 11;
    static final int CMD_GET_DURATION = 12;
    static final int CMD_GET_PLAYABLE = 13;


    public CmdConfig() {
    }
}

package com.sina.sinavideo.coreplayer;

/**
 * A player view made by the plugin (VDVideoViewController.create), handed around by type only.
 */
public interface ISinaVideoView {
}

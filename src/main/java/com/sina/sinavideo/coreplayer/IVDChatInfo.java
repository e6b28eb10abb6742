package com.sina.sinavideo.coreplayer;

/**
 * One chat line shown by the recorder controller's chat widget.
 */
public interface IVDChatInfo {
}

package com.sina.sinavideo.sdk.data;

/**
 * Player properties the controller hands out; callers only pass it on.
 */
public class VDPlayerInfo {
}

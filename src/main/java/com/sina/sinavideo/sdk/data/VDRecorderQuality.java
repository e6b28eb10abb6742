package com.sina.sinavideo.sdk.data;

/**
 * Recording quality of the phone camera.
 */
public enum VDRecorderQuality {
    High, Normal
}

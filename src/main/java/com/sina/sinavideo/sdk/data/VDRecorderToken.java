package com.sina.sinavideo.sdk.data;

/**
 * The live backend's sign-in token, made by the recorder API and handed back to it on every call.
 */
public class VDRecorderToken {
}

package com.sina.sinavideo.sdk.data;

import java.util.HashMap;
import java.util.Map;

/**
 * One video of a play list: its address, ids, statistics fields and where playback stands.
 */
public class VDVideoInfo {

    public String mTitle;
    public String mPlayUrl;
    public String mUrlKey;
    public String mVMSProgram_id;
    public String mVideoId;
    public String mPsrc;
    public Map<String, String> mPsrx = new HashMap<String, String>();
    public long mVideoPosition;
    public long mVideoDuration;
    public boolean mIsLive;
    public boolean mIsParsed;

    /**
     * The definition being played; a plain video has none.
     */
    public String getCurrDefinition() {
        return "";
    }
}

package com.sina.sinavideo.sdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A play list and the index of the video being played.
 */
public class VDVideoListInfo {

    private List<VDVideoInfo> mVideoList = new ArrayList<VDVideoInfo>();
    private int mIndex;

    public void addVideoInfo(VDVideoInfo info) {
        mVideoList.add(info);
    }

    public int getVideoListSize() {
        return mVideoList.size();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public VDVideoInfo getVideoInfo(int index) {
        return index >= 0 && index < mVideoList.size() ? mVideoList.get(index) : null;
    }

    /**
     * Null when the list is empty.
     */
    public VDVideoInfo getCurrInfo() {
        return getVideoInfo(mIndex);
    }
}

/*
 * Keeps one pre-buffer helper per page, keyed by the page context's hashCode in a static pool, and
 * decides which videos that page's VideoPlayerHelper should buffer. setAllVideos stores the valid
 * candidates, and bufferVideos picks a window from them around the playing position.
 * bufferVideosIfNeeded instead passes through a list the caller chose. getPageInstance must run on
 * the main thread, and onDestroy removes the page's entry from the pool.
 */
package com.sina.sinamedia.video;

import android.content.Context;
import android.util.SparseArray;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.utils.debug.DebugConfig;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.other.Util;

import java.util.ArrayList;
import java.util.List;

public class VideoPreBufferHelper {
    private static SparseArray<VideoPreBufferHelper> sBufferHelperPool = new SparseArray<>(3);

    private final VideoPlayerHelper mVideoPlayerHelper;

    private List<PreBufferVideoBean> mAllVideos;
    private List<PreBufferVideoBean> mBufferVideos;

    private List<PreBufferVideoBean> mLastBufferVideos;

    public static VideoPreBufferHelper getPageInstance(Context context) {
        if (!Util.isInUIThread()) {
            throw new UnsupportedOperationException("must call in main thread");
        }
        if (context == null) {
            // Reports a null context through DebugConfig and, if that call returns, falls back to
            // the application context.
            DebugConfig.getInstance().throwException("context is null");
            context = SinaMediaApplication.getAppContext();
        }
        // 按 context.hashCode 为每个页面缓存一个实例
        int hashCode = context.hashCode();
        if (sBufferHelperPool.get(hashCode) == null) {
            sBufferHelperPool.put(hashCode, new VideoPreBufferHelper(context));
        }
        return sBufferHelperPool.get(hashCode);
    }

    private VideoPreBufferHelper(Context context) {
        mVideoPlayerHelper = VideoPlayerHelper.getPlayerInstance(context);
        mAllVideos = new ArrayList<>();
        mBufferVideos = new ArrayList<>();
    }

    public void setAllVideos(List<PreBufferVideoBean> videoList) {
        // Null or empty input leaves the previous list in place. Otherwise, only items passing
        // isValid replace it.
        if (videoList == null || videoList.isEmpty()) {
            return;
        }

        mAllVideos.clear();
        for (PreBufferVideoBean item : videoList) {
            if (item.isValid()) {
                mAllVideos.add(item);
            }
        }
    }

    /**
     * 根据给的位置，预缓存视频
     *
     * @param index 当前位置，传-1表示预缓存第一个视频
     */
    public void bufferVideos(int index) {
        if (mAllVideos.isEmpty()) {
            return;
        }
        // The window is cleared before the range check, so an out-of-range index leaves an empty
        // window for restartBufferVideos.
        mBufferVideos.clear();
        int count = mAllVideos.size();

        if (index < -1 || index >= count) {
            return;
        }

        // 只保留前一个和后面的 X 个视频
        // (如果有前一个 则预缓存前一个和后面的 4 个， 否则缓存后面的5个)
        if (index > 0) {
            mBufferVideos.add(mAllVideos.get(index - 1));
        }
        int number = 5;
        if (mBufferVideos.size() > 0) {
            number = 4;
        }
        // With 10 videos and index 3, item 2 is added, number becomes 4, and items 4 to 6 follow.
        // Index -1 buffers items 0 to 4, and index 0 buffers items 1 to 4.
        int start = index + 1;
        int end = index + number;
        if (index == -1) {
            end++;
        }
        end = Math.min(end, count);

        for (int i = start; i < end; i++) {
            mBufferVideos.add(mAllVideos.get(i));
        }
        // 把前一个移到第二的位置，优先保证下一个视频的缓存
        if (mBufferVideos.size() > 1 && index > 0) {
            // For index 3, the window [2,4,5,6] becomes [4,2,5,6].
            mBufferVideos.add(1, mBufferVideos.remove(0));
        }
        mVideoPlayerHelper.startBufferVideos(mBufferVideos);
    }

    /**
     * 用传递过来的预缓存视频列表进行预缓存
     *
     * @param preBufferVideos 需要预缓存的视频列表
     */
    public void bufferVideosIfNeeded(List<PreBufferVideoBean> preBufferVideos) {
        if (preBufferVideos == null || preBufferVideos.isEmpty()) {
            SinaLog.w("preBufferVideos is null or empty");
            return;
        }
        // List equals compares elements through PreBufferVideoBean.equals, so an equal new list is
        // skipped even when it is a different object.
        if (preBufferVideos.equals(mLastBufferVideos)) {
            SinaLog.i("preBufferVideos not changed");
            return;
        }
        mVideoPlayerHelper.startBufferVideos(preBufferVideos);
        mLastBufferVideos = preBufferVideos;
    }

    public void restartBufferVideos() {
        // Uses the window from bufferVideos, not a list given to bufferVideosIfNeeded.
        mVideoPlayerHelper.restartBufferVideos(mBufferVideos);
    }

    public void stopBufferVideo() {
        mVideoPlayerHelper.stopBufferVideo();
    }

    public void onDestroy() {
        // 生命周期结束时主动从缓存池中移除
        int index = sBufferHelperPool.indexOfValue(this);
        if (index >= 0) {
            sBufferHelperPool.removeAt(index);
        }
    }
}

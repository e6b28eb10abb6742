/*
 * Event whose only content is a long update time, fixed at construction and read back by
 * getLastUpdateTime.
 */
package com.sina.sinamedia.ui.event;

public class MarkedReadMsgEvent extends Event{
    private final long mUpdateTime;

    public MarkedReadMsgEvent(long updateTime){
        mUpdateTime = updateTime;
    }

    public long getLastUpdateTime(){
        return mUpdateTime;
    }

}

/*
 * Event carrying one int type fixed at construction; no type codes are declared for it here.
 */
package com.sina.sinamedia.ui.event;

public class SinaWeiboAuthEvent extends Event {

    private int eventType = -1;

    public SinaWeiboAuthEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

}

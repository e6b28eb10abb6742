/*
 * Event holding one int type, meant to be one of the show or hide sub-page codes in
 * AssistantEventType.
 */
package com.sina.sinamedia.ui.event;

public class AssistantEvent extends Event {

    public interface AssistantEventType {
        int SHOW_SUB_PAGE = 0;

        int HIDE_SUB_PAGE = 1;
    }

    /**
     * The -1 is only an initial value, because the constructor always overwrites it.
     */
    private int eventType = -1;

    public AssistantEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}

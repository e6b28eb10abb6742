/*
 * Event reporting a publish outcome as an int code plus a draft flag. The draft flag defaults to
 * false and is set separately after construction.
 */
package com.sina.sinamedia.ui.event;

public class PublishGlobalEvent extends Event {

    /**
     * Codes 0 to 2. The constructor does not check that the type it is given is one of them.
     */
    public interface PublishGlobalEventType {
        int UPLOAD_SINGLE_FAILED = 0;

        int PUBLISH_FAILED = 1;

        int PUBLISH_SUCCESS = 2;

    }

    private int eventType = -1;
    private boolean isDraft = false;

    public PublishGlobalEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    public boolean getIsDraft() {
        return isDraft;
    }
}

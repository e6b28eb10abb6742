/*
 * Base class for the UI events. It holds an arbitrary payload object and an int owner id; these
 * stay null and 0 until their setters are called.
 */
package com.sina.sinamedia.ui.event;

public class Event {
    private Object customData;
    private int ownerId;

    public Object getCustomData() {
        return customData;
    }

    public void setCustomData(Object customData) {
        this.customData = customData;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }
}

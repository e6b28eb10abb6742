/*
 * Plain event that passes its name and type to SIMABaseEvent and returns itself as its model.
 */
package com.sina.simasdk.event;

public class SIMACommonEvent extends SIMABaseEvent<SIMACommonEvent> {

    public SIMACommonEvent(String eventName, String eventType) {
        super(eventName, eventType);
    }

    @Override
    protected SIMACommonEvent getModel() {
        return this;
    }
}

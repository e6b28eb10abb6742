/*
 * A separate event type with the same fields as SinaMediaSubscribeEvent: a settable fuid string
 * and subscribe flag, null and false by default.
 */
package com.sina.sinamedia.ui.event;

public class SinaUpdateSubscribeDetailEvent extends Event {

    private String fuid;
    private boolean isSubscribe;

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }
}

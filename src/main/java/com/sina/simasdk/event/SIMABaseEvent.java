/*
 * Base for events that record a name, type, channel, source, method, reference, timestamp and
 * custom attributes. It also holds user, session, network and location values copied from
 * SNLogGlobalPrams when the event is built, so later changes to those globals do not affect an
 * event already created. The type parameter is the concrete subclass returned by getModel, which
 * lets the fluent setters be chained without casts.
 */
package com.sina.simasdk.event;

import android.os.SystemClock;

import com.sina.simasdk.core.SNLogGlobalPrams;

import java.util.Map;

import org.json.JSONObject;

public abstract class SIMABaseEvent<T extends SIMABaseEvent> extends SNBaseEvent {

    private String eventChannel = "";
    private String eventSrc = "";
    private String eventMethod = "";
    private String eventRef = "";
    private long eventTimestamp = 0;
    /**
     * Package-private so code in this package can read the attribute map; any pair with a null key
     * or value is dropped on put.
     */
    final SNEventAttributes customAttributes = new SNEventAttributes();

    //session
    private String suid;// 用户id
    private String ss_id;//会话id
    private String snet;//网络类型
    private String slbs;//基站

    private final String eventName;
    private final String eventType;

    /**
     * Name and type are checked first, so a null for either throws before any global state is
     * read.
     */
    public SIMABaseEvent(String eventName, String eventType) throws NullPointerException {
        if (eventName == null) {
            throw new NullPointerException("eventName should not be null");
        }
        this.eventName = eventName;
        if (eventType == null) {
            throw new NullPointerException("eventType should not be null");
        }
        this.eventType = eventType;

        // The timestamp is set once here; setEventTimestamp can overwrite it later.
        updateTimestamp();

        SNLogGlobalPrams config = SNLogGlobalPrams.getInstance();
        this.suid = config.uid;
        this.ss_id = config.sessionId;
        this.snet = config.neType;
        this.slbs = config.lbs;
    }

    private void updateTimestamp() {
        // Adds the time elapsed since session start to the session's wall-clock base, so a later
        // change of the device clock does not shift event times. For example, a base of 1,000,000
        // ms with a base elapsed time of 5,000 ms and a current elapsed time of 7,500 ms gives
        // 1,002,500.
        this.eventTimestamp = SNLogGlobalPrams.getInstance().baseTimestamp+(SystemClock.elapsedRealtime()-SNLogGlobalPrams.getInstance().baseElapsedRealtime);
    }

    public long getTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(long eventTimestamp){
        this.eventTimestamp = eventTimestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventChannel() {
        return eventChannel;
    }

    /**
     * As with the other fluent setters, a null argument leaves the current value unchanged; that
     * value starts as an empty string.
     */
    public T setEventChannel(String eventChannel) {
        if (eventChannel != null) {
            this.eventChannel = eventChannel;
        }
        return getModel();
    }

    public String getEventSrc() {
        return eventSrc;
    }

    public T setEventSrc(String eventSrc) {
        if (eventSrc != null) {
            this.eventSrc = eventSrc;
        }
        return getModel();
    }

    public String getEventMethod() {
        return eventMethod;
    }

    public T setEventMethod(String eventMethod) {
        if (eventMethod != null) {
            this.eventMethod = eventMethod;
        }
        return getModel();
    }

    public String getEventRef() {
        return eventRef;
    }

    public T setEventRef(String eventRef) {
        if (eventRef != null) {
            this.eventRef = eventRef;
        }
        return getModel();
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getSs_id() {
        return ss_id;
    }

    public void setSs_id(String ss_id) {
        this.ss_id = ss_id;
    }

    public String getSnet() {
        return snet;
    }

    public void setSnet(String snet) {
        this.snet = snet;
    }

    public String getSlbs() {
        return slbs;
    }

    public void setSlbs(String slbs) {
        this.slbs = slbs;
    }

    private String logid;
    private String ext;

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    Map<String, Object> getCustomAttributes() {
        return customAttributes.attributes;
    }

    /**
     * Replaces the internal map with the caller's map object, so later setCustomAttribute calls
     * write into that same map.
     */
    public T setCustomAttributes(Map<String, Object> customAttributesMap) {
        customAttributes.attributes = customAttributesMap;
        return getModel();
    }

    public T setCustomAttribute(String p, Object v) {
        customAttributes.put(p, v);
        return getModel();
    }


    public JSONObject getCustomAttribute() {
        return customAttributes.toJson();
    }

    @SuppressWarnings("unchecked")
    protected abstract T getModel();

    @Override
    public String toString() {
        // Builds the text by plain concatenation, with unquoted keys and each value wrapped in
        // quotes. The attributes are written through SNEventAttributes.toString.
        String finalJsonObjectString = "{"
                + "ek:\"" + eventName + "\","
                + "et:\"" + eventType + "\", "
                + "src:\"" + eventSrc + "\", "
                + "channel:\"" + eventChannel + "\", "
                + "method:\"" + eventMethod + "\", "
                + "timestamp:\"" + eventTimestamp + "\", "
                + "suid:\"" + suid + "\", "
                + "ss_id:\"" + ss_id + "\", "
                + "snet:\"" + snet + "\", "
                + "slbs:\"" + slbs + "\", "
                + "atrribute:\"" + customAttributes + "\"}";
        return finalJsonObjectString;
    }

}

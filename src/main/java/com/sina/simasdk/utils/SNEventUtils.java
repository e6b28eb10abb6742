/*
 * Converts events to and from a flat JSON string. toJson accepts only SIMABaseEvent instances and
 * writes a fixed set of keys plus an "attribute" entry. fromJson reads those same keys back into a
 * new SIMACommonEvent. Any failure in either direction yields null instead of an exception.
 */
package com.sina.simasdk.utils;

import com.sina.simasdk.event.SIMABaseEvent;
import com.sina.simasdk.event.SIMACommonEvent;
import com.sina.simasdk.event.SNBaseEvent;

import java.util.Iterator;

import org.json.JSONObject;

public class SNEventUtils {

    public static String toJson(SNBaseEvent baseEvent) {
        // Any other SNBaseEvent subtype, and null, fall through here and return null.
        if (baseEvent instanceof SIMABaseEvent == false) {
            return null;
        }

        String json = null;
        SIMABaseEvent event = (SIMABaseEvent) baseEvent;
        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put("et", event.getEventType());
            jsonEvent.put("ek", event.getEventName());
            jsonEvent.put("method", event.getEventMethod());
            jsonEvent.put("channel", event.getEventChannel());
            jsonEvent.put("src", event.getEventSrc());
            jsonEvent.put("ref", event.getEventRef());
            jsonEvent.put("timestamp", event.getTimestamp());
            jsonEvent.put("suid", event.getSuid());
            jsonEvent.put("ss_id", event.getSs_id());
            jsonEvent.put("snet", event.getSnet());
            jsonEvent.put("slbs", event.getSlbs());
            // org.json drops a key whose value is null, so any getter returning null leaves that
            // key out, and fromJson of this string then fails on getString and returns null.
            jsonEvent.put("attribute", event.getCustomAttribute());

            json = jsonEvent.toString();
        } catch (Exception e) {}

        return json;
    }

    public static SNBaseEvent fromJson(String json) {
        SIMACommonEvent event = null;
        try {
            JSONObject jsonEvent = new JSONObject(json);
            // "ek" feeds the first constructor argument and "et" the second, the reverse of the
            // order in which toJson writes them.
            event = new SIMACommonEvent(jsonEvent.getString("ek"), jsonEvent.getString("et"));
            event.setEventMethod(jsonEvent.getString("method"));
            event.setEventChannel(jsonEvent.getString("channel"));
            event.setEventSrc(jsonEvent.getString("src"));
            event.setEventRef(jsonEvent.getString("ref"));
            event.setEventTimestamp(jsonEvent.getLong("timestamp"));
            event.setSuid(jsonEvent.getString("suid"));
            event.setSs_id(jsonEvent.getString("ss_id"));
            event.setSnet(jsonEvent.getString("snet"));
            event.setSlbs(jsonEvent.getString("slbs"));

            // Requires "attribute" to be a string holding a JSON object; its keys are copied one
            // by one with their raw values.
            JSONObject jsonCustomAttributes = new JSONObject(jsonEvent.getString("attribute"));
            Iterator<String> iterator = jsonCustomAttributes.keys();
            while( iterator.hasNext() ) {
                String key = iterator.next();
                event.setCustomAttribute(key, jsonCustomAttributes.get(key));
            }
        } catch (Exception e){
            // Any missing key, wrong type or parse error discards the partly built event, so
            // callers never see a half-filled one.
            event = null;
        }
        return event;
    }
}

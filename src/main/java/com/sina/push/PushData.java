/*
 * Parses a push message from JSON into an app id, the acts text and an optional Extra with string
 * fields, and compares messages by value. fromJson is the only place the fields are set, and the
 * getters only read them. equals compares every field, and hashCode uses a subset of the fields
 * that equal objects always share.
 */
package com.sina.push;

import com.sina.push.util.JsonUtils;
import com.sina.push.util.PushLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message body: {"app-id":..., "acts":[...], "extra":{title, content, sound, c, type, newsid, url}}.
 */
public class PushData implements Cloneable {

    private int appId;
    private String acts;
    private Extra extra;

    /**
     * Returns null when the text is not a JSON object or "extra" is present but is not an object.
     * A missing "app-id" gives 0 and a missing "acts" gives "". If "acts" holds an array,
     * optString returns that array's JSON text, such as "[1,2]".
     */
    public static PushData fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            PushData data = new PushData();
            data.appId = obj.optInt("app-id");
            data.acts = obj.optString("acts");
            // Extra stays null when the key is absent, and equals treats two messages that both
            // lack it as equal.
            if (obj.has("extra")) {
                data.extra = new Extra();
                JsonUtils.fillPrimaryFields(data.extra, obj.getJSONObject("extra"));
            }
            return data;
        } catch (JSONException e) {
            PushLog.e("bad push data", e);
            return null;
        }
    }

    public Extra getExtra() {
        return extra;
    }

    @Override
    public PushData clone() {
        try {
            // The copy is shallow: the clone and the original share one Extra instance.
            return (PushData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushData)) {
            return false;
        }
        PushData other = (PushData) o;
        return appId == other.appId && eq(acts, other.acts) && eq(extra, other.extra);
    }

    @Override
    public int hashCode() {
        // Only the app id is used, so equal messages always hash alike, while messages from the
        // same app collide.
        return appId;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static class Extra {
        private String title;
        private String content;
        private String sound;
        private String c;
        private String type;
        private String newsid;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSound() {
            return sound;
        }

        public String getC() {
            return c;
        }

        public String getType() {
            return type;
        }

        public String getNewsid() {
            return newsid;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Extra)) {
                return false;
            }
            Extra e = (Extra) o;
            return eq(title, e.title) && eq(content, e.content) && eq(sound, e.sound)
                    && eq(c, e.c) && eq(type, e.type) && eq(newsid, e.newsid)
                    && eq(url, e.url);
        }

        @Override
        public int hashCode() {
            // Only the title is hashed, which is consistent with equals because equal Extras have
            // equal titles.
            return title == null ? 0 : title.hashCode();
        }
    }
}

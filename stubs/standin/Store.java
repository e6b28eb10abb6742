/*
 * The stand-in server's store (part of the stand-in for the app's servers): the JSON tree loaded from
 * stubs/standin/data.json, changed by what the app sends, plus uploaded files kept in memory.
 * Callers synchronize on the store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class Store {
    public final JsonObject root;
    /** Uploaded or served files: name → bytes, served at /files/name. */
    public final Map<String, byte[]> files = new HashMap<>();
    private long mNextId;

    Store(JsonObject root) {
        this.root = root;
        mNextId = root.has("nextId") ? root.get("nextId").getAsLong() : 1000;
    }

    /** Loads the data file; "${base}" in it becomes this server's base URL, "files" are base64. */
    static Store load(File file, String base) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Store store = new Store(new JsonParser().parse(text.replace("${base}", base)).getAsJsonObject());
        for (Map.Entry<String, JsonElement> f : store.obj("files").entrySet()) {
            store.files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        }
        store.root.remove("files");
        return store;
    }

    public synchronized long nextId() {
        return mNextId++;
    }

    public JsonObject obj(String key) {
        if (!root.has(key)) root.add(key, new JsonObject());
        return root.getAsJsonObject(key);
    }

    public JsonArray list(String key) {
        if (!root.has(key)) root.add(key, new JsonArray());
        return root.getAsJsonArray(key);
    }

    /** First item of list key whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, field))) return o;
        }
        return null;
    }

    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}

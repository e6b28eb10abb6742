/*
 * Stand-in for the upload SDK's servers (part of the stand-in server, see StandInServer), on the "weibo" storage
 * route: /m/register.json hands out an upload token; /open/video/create.json opens an upload (store list
 * "uploads"); block_url.json names where each part goes; the part uploads (part 0 the cover, 1..n the video) keep
 * their bytes; finish_upload.json joins the parts, checks them against the size and MD5 given at create, and
 * serves the video and the cover under /files/, answering their URLs.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UploadRoutes {
    private final Store s;
    /** Parts of each upload by scid: number → bytes. */
    private final Map<String, TreeMap<Integer, byte[]>> mParts = new HashMap<>();

    private UploadRoutes(Store store) {
        s = store;
    }

    static void register(StandInServer server) {
        UploadRoutes up = new UploadRoutes(server.store());
        server.http().createContext("/m/register.json", up::handle);
        server.http().createContext("/open/video/", up::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = StandInServer.readBody(ex);
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StandInServer.params(ex, body);
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Object out;
        synchronized (s) {
            if (path.endsWith("/register.json")) out = register(p);
            else if (path.endsWith("/create.json")) out = create(p);
            else if (path.endsWith("/block_url.json")) out = blockUrl(p, base);
            else if (path.endsWith("/part")) out = part(p, body);
            else if (path.endsWith("/finish_upload.json")) out = finish(p, base);
            else out = error(404, "no such route");
        }
        StandInServer.sendJson(ex, out);
    }

    private Object register(Map<String, String> p) {
        if (p.get("userId") == null) return error(21001, "no user");
        String token = "T" + s.nextId();
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.addProperty("userId", p.get("userId"));
        s.list("uploadTokens").add(t);
        JsonObject out = new JsonObject();
        out.addProperty("status", 200);
        out.addProperty("msg", "ok");
        out.addProperty("token", token);
        out.addProperty("MPID", "");
        out.addProperty("MPToken", "");
        out.addProperty("MPExpire", "");
        return out;
    }

    private Object create(Map<String, String> p) {
        if (s.find("uploadTokens", "token", p.get("token")) == null) return error(21002, "invalid token");
        String id = String.valueOf(s.nextId());
        JsonObject u = new JsonObject();
        u.addProperty("scid", "S" + id);
        u.addProperty("uploadId", "U" + id);
        for (String k : new String[]{"title", "video_len", "file_name", "file_size", "file_md5", "width", "height"}) {
            u.addProperty(k, p.get(k));
        }
        s.list("uploads").add(u);
        mParts.put("S" + id, new TreeMap<>());
        JsonObject out = new JsonObject();
        out.addProperty("scid", "S" + id);
        out.addProperty("uploadId", "U" + id);
        out.addProperty("server", "");
        out.addProperty("base_storage", "weibo");
        out.addProperty("chunkSize", 131072);
        out.addProperty("createTime", System.currentTimeMillis() / 1000);
        out.addProperty("expireTime", System.currentTimeMillis() / 1000 + 86400);
        return out;
    }

    private Object blockUrl(Map<String, String> p, String base) {
        JsonObject u = s.find("uploads", "scid", p.get("scid"));
        if (u == null) return error(21003, "no such upload");
        JsonObject out = new JsonObject();
        out.addProperty("restart", 0);
        out.addProperty("uploadId", Store.str(u, "uploadId"));
        out.addProperty("host", base);
        out.addProperty("url", "/open/video/part?scid=" + p.get("scid") + "&number=" + p.get("number"));
        return out;
    }

    private Object part(Map<String, String> p, byte[] body) {
        TreeMap<Integer, byte[]> parts = mParts.get(p.get("scid"));
        if (parts == null) return error(21003, "no such upload");
        parts.put(Integer.parseInt(p.get("number")), body);
        JsonObject out = new JsonObject();
        out.addProperty("ret", true);
        return out;
    }

    private Object finish(Map<String, String> p, String base) {
        JsonObject u = s.find("uploads", "scid", p.get("scid"));
        TreeMap<Integer, byte[]> parts = mParts.get(p.get("scid"));
        if (u == null || parts == null || !parts.containsKey(0)) return error(21003, "no such upload");
        ByteArrayOutputStream video = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : parts.tailMap(1).entrySet()) video.write(e.getValue(), 0, e.getValue().length);
        byte[] bytes = video.toByteArray();
        if (!String.valueOf(bytes.length).equals(Store.str(u, "file_size")) || !md5(bytes).equals(Store.str(u, "file_md5"))) {
            return error(21004, "parts do not make the file");
        }
        String scid = Store.str(u, "scid");
        s.files.put(scid + ".mp4", bytes);
        s.files.put(scid + ".jpg", parts.get(0));
        u.addProperty("media_url", base + "/files/" + scid + ".mp4");
        u.addProperty("img", base + "/files/" + scid + ".jpg");
        JsonObject out = new JsonObject();
        out.addProperty("scid", scid);
        out.add("img", u.get("img"));
        out.add("media_url", u.get("media_url"));
        return out;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("error_code", code);
        out.addProperty("error", msg);
        return out;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

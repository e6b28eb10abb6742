/*
 * Routes of the stand-in for the app's servers (see StandInServer): every "?resource=" route of BaseApi,
 * the cookie server (/sso/token2cookie/), the H5 module config (.../kandian.json), module zips made from
 * the folders in h5modules/ (/h5zip/<name>.zip) and the file host (/files/).
 * Each route reads and changes the Store; answers go in the {"status","reqTime","data"} envelope.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Store.num;
import static standin.Store.str;

public class ApiRoutes {
    /** A route's answer: status and data for the envelope. */
    public static class Reply {
        final int status;
        final Object data;

        Reply(int status, Object data) {
            this.status = status;
            this.data = data;
        }
    }

    public interface Route {
        Object handle(Map<String, String> p, Request req);
    }

    /** What a route may need besides the parameters. */
    public static class Request {
        public final HttpExchange exchange;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
        }

        /** scheme://host:port the app used to reach this server. */
        public String base() {
            return "http://" + exchange.getRequestHeaders().getFirst("Host");
        }
    }

    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Store s;

    private ApiRoutes(Store store) {
        s = store;
    }

    static ApiRoutes register(StandInServer server) {
        ApiRoutes api = new ApiRoutes(server.store());
        api.addRoutes();
        server.http().createContext("/", api::root);
        server.http().createContext("/sso/token2cookie/", ex -> api.answer(ex, false, api::cookie));
        for (String h5 : new String[]{"/wap/zip/config/", "/wap/zip/config_simulate/", "/hybrid/index/"}) {
            server.http().createContext(h5, ex -> api.answer(ex, true, (p, r) -> api.h5Modules(r)));
        }
        return api;
    }

    private void root(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file;
            synchronized (s) {
                file = s.files.get(path.substring("/files/".length()));
            }
            if (file == null) StandInServer.send(ex, 404, "text/plain", new byte[0]);
            else StandInServer.send(ex, 200, "application/octet-stream", file);
            return;
        }
        if (path.startsWith("/h5zip/") && path.endsWith(".zip")) {
            File dir = new File(StandInServer.dataFile().getParentFile(), "h5modules/" + path.substring(7, path.length() - 4));
            StandInServer.send(ex, dir.isDirectory() ? 200 : 404, "application/zip", dir.isDirectory() ? zip(dir) : new byte[0]);
            return;
        }
        answer(ex, true, (p, r) -> {
            Route route = mRoutes.get(p.get("resource"));
            return route == null ? new Reply(404, null) : route.handle(p, r);
        });
    }

    private void answer(HttpExchange ex, boolean envelope, Route route) throws IOException {
        try {
            byte[] body = StandInServer.readBody(ex);
            Object out;
            synchronized (s) {
                out = route.handle(StandInServer.params(ex, body), new Request(ex, body));
            }
            if (!envelope) {
                StandInServer.sendJson(ex, out);
            } else if (out instanceof Reply) {
                StandInServer.sendJson(ex, StandInServer.envelope(((Reply) out).status, ((Reply) out).data));
            } else {
                StandInServer.sendJson(ex, StandInServer.envelope(0, out));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            StandInServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Lets another stand-in file add a "?resource=" route. */
    public void route(String resource, Route route) {
        mRoutes.put(resource, route);
    }

    private void addRoutes() {
        route("article/list", this::personalFeeds);
        route("article/author", this::authorFeeds);
        route("article/hot", this::hotFeeds);
        route("article/del", (p, r) -> {
            JsonObject a = s.find("articles", "articleId", p.get("articleId"));
            if (a == null) return fail();
            s.list("articles").remove(a);
            return msg();
        });
        route("article/settop", (p, r) -> setField("articleId", p.get("articleId"), "top", toInt(p.get("top"))));
        route("article/praise", (p, r) -> {
            JsonObject a = s.find("articles", "articleId", p.get("articleId"));
            if (a == null) return fail();
            a.addProperty("praise", num(a, "praise") + 1);
            return msg();
        });
        route("article/categorylist", (p, r) -> one("list", s.list("categories")));
        route("article/detailpic", this::picArticle);
        route("article/share", (p, r) -> {
            s.list("shares").add(StandInServer.GSON.toJsonTree(p));
            return msg();
        });
        route("comment/list", this::articleComments);
        route("comment/my", (p, r) -> myComments(p, true));
        route("comment/tome", (p, r) -> myComments(p, false));
        route("comment/agree", (p, r) -> {
            JsonObject c = s.find("comments", "mid", p.get("toMid"));
            if (c == null) return new Reply(1, agree(1, "no such comment"));
            c.addProperty("agree", num(c, "agree") + 1);
            return agree(0, "success");
        });
        route("comment/send", this::sendComment);
        route("notice/list", this::notices);
        route("notice/hasnew", (p, r) -> {
            long from = Long.parseLong(p.getOrDefault("fromtime", "0"));
            int n = 0;
            for (JsonElement e : s.list("notices")) {
                if (e.getAsJsonObject().get("time").getAsLong() > from) n++;
            }
            return one("hasnew", n);
        });
        route("publish/picupload", this::uploadPic);
        route("publish/draftpublish", (p, r) -> {
            JsonObject a = s.find("articles", "articleId", p.get("articleId"));
            if (a == null || num(a, "status") != 3) return fail();
            a.addProperty("status", 2);
            notice(a);
            return msg();
        });
        route("publish/photosadd", (p, r) -> publish(p, false));
        route("publish/miaopaiadd", (p, r) -> publish(p, true));
        route("publish/materiallib/add", this::addToGallery);
        route("publish/materiallib/del", (p, r) -> {
            for (String id : p.getOrDefault("id", "").split(",")) {
                JsonObject g = s.find("gallery", "id", id.trim());
                if (g == null) return fail();
                s.list("gallery").remove(g);
            }
            return msg();
        });
        route("publish/materiallib/list", this::gallery);
        route("publish/draftdetail", this::draftDetail);
        route("push/token", (p, r) -> {
            JsonObject push = s.obj("push");
            push.addProperty("token", p.get("token"));
            push.addProperty("pushOsType", p.get("pushOsType"));
            return msg();
        });
        route("subscribe/list", (p, r) -> one("list", subscribed(true)));
        route("subscribe/hotlist", (p, r) -> one("list", subscribed(false)));
        route("subscribe/medialist", (p, r) -> one("list", s.list("media")));
        route("subscribe/post", this::subscribe);
        route("user/info", (p, r) -> s.obj("user"));
        route("user/config", (p, r) -> s.obj("userConfig"));
        route("user/upgrade", (p, r) -> s.obj("update"));
    }

    // ---- feeds ----

    private Object personalFeeds(Map<String, String> p, Request r) {
        String uid = str(s.obj("user"), "uid");
        int status = toInt(p.get("type"));
        List<JsonObject> mine = articles(a -> uid.equals(str(a, "uid")) && num(a, "status") == status);
        mine.sort((a, b) -> num(b, "top") - num(a, "top"));
        return feedPage(mine, p, 20);
    }

    private Object authorFeeds(Map<String, String> p, Request r) {
        String fuid = p.get("fuid");
        return feedPage(articles(a -> num(a, "status") == 1 && fuid != null && fuid.equals(str(a, "uid"))),
                p, toInt(p.getOrDefault("length", "20")));
    }

    private Object hotFeeds(Map<String, String> p, Request r) {
        String channel = p.get("channelId");
        return feedPage(articles(a -> num(a, "status") == 1
                && (channel == null || channel.equals(str(a, "channelId")))), p, 10);
    }

    interface Filter {
        boolean keep(JsonObject o);
    }

    /** Articles kept by the filter, newest first (the list keeps the newest first). */
    private List<JsonObject> articles(Filter f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("articles")) {
            if (f.keep(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** pullDirection=up continues from offset; anything else starts over from the newest. */
    private JsonObject feedPage(List<JsonObject> all, Map<String, String> p, int length) {
        String dir = p.get("pullDirection");
        int from = "up".equals(dir) ? Math.min(toInt(p.get("offset")), all.size()) : 0;
        int to = Math.min(from + length, all.size());
        JsonArray feed = new JsonArray();
        for (JsonObject a : all.subList(from, to)) feed.add(a);
        JsonObject page = new JsonObject();
        page.addProperty("action", "up".equals(dir) ? "add" : "reset");
        page.addProperty("length", to - from);
        page.addProperty("offset", to);
        page.addProperty("pullDirection", dir);
        page.add("feed", feed);
        return page;
    }

    private Object setField(String key, String id, String field, int value) {
        JsonObject a = s.find("articles", key, id);
        if (a == null) return fail();
        a.addProperty(field, value);
        return msg();
    }

    private Object picArticle(Map<String, String> p, Request r) {
        JsonObject a = s.find("articles", "articleId", p.get("articleId"));
        if (a == null) return fail();
        JsonObject out = new JsonObject();
        for (String k : new String[]{"articleId", "uid", "title", "intro", "link", "commentId", "name", "content",
                "pic", "pubDate"}) {
            out.add(k, a.get(k));
        }
        for (String k : new String[]{"praise", "comment", "status"}) out.addProperty(k, String.valueOf(num(a, k)));
        out.addProperty("coverImg", str(a, "pic"));
        out.addProperty("source", str(a, "name"));
        out.addProperty("originalLink", str(a, "link"));
        out.addProperty("isComment", 1);
        JsonObject subscribedTo = media(str(a, "uid"));
        out.addProperty("subscribe", subscribedTo == null ? "0" : String.valueOf(num(subscribedTo, "subscribe")));
        JsonArray pics = new JsonArray();
        for (JsonElement e : bodyOf(a)) {
            JsonObject pic = new JsonObject();
            pic.add("pic", e.getAsJsonObject().get("img"));
            pic.add("alt", e.getAsJsonObject().get("title"));
            pics.add(pic);
        }
        JsonObject module = new JsonObject();
        module.addProperty("type", "pics");
        module.add("data", pics);
        out.add("picsModule", module);
        JsonArray recommend = new JsonArray();
        for (JsonObject o : articles(o -> num(o, "status") == 1 && "hdpic".equals(str(o, "category")) && o != a)) {
            if (recommend.size() == 3) break;
            JsonObject rp = new JsonObject();
            for (String k : new String[]{"pic", "title", "articleId", "category"}) rp.add(k, o.get(k));
            rp.addProperty("comment", String.valueOf(num(o, "comment")));
            recommend.add(rp);
        }
        out.add("recommendPic", recommend);
        JsonObject share = new JsonObject();
        for (String k : new String[]{"pic", "intro", "link", "title", "articleId"}) share.add(k, a.get(k));
        out.add("shareInfo", share);
        return out;
    }

    private static JsonArray bodyOf(JsonObject a) {
        String body = str(a, "body");
        return body == null ? new JsonArray() : new JsonParser().parse(body).getAsJsonArray();
    }

    // ---- comments ----

    private Object articleComments(Map<String, String> p, Request r) {
        String commentId = p.get("commentId");
        JsonObject a = s.find("articles", "commentId", commentId);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.list("comments")) {
            if (commentId != null && commentId.equals(str(e.getAsJsonObject(), "commentId"))) {
                all.add(e.getAsJsonObject());
            }
        }
        int from = 0;
        String mid = p.get("mid");
        for (int i = 0; mid != null && i < all.size(); i++) {
            if (mid.equals(str(all.get(i), "mid"))) from = i + 1;
        }
        JsonArray list = new JsonArray();
        JsonArray hot = new JsonArray();
        for (JsonObject c : all.subList(from, Math.min(from + 20, all.size()))) list.add(c);
        if (mid == null) {
            for (JsonObject c : all) if (num(c, "agree") >= 10 && hot.size() < 3) hot.add(c);
        }
        JsonObject out = new JsonObject();
        out.add("cmntList", list);
        out.add("cmntHotList", hot);
        out.addProperty("cmntCount", all.size());
        out.addProperty("cmntStatus", 0);
        out.addProperty("newsTitle", a == null ? null : str(a, "title"));
        out.addProperty("newsUrl", a == null ? null : str(a, "link"));
        return out;
    }

    /** mine: comments the user wrote; else: comments on the user's articles or replies to the user. */
    private Object myComments(Map<String, String> p, boolean mine) {
        String me = me(p);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : s.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            boolean byMe = me.equals(str(c, "wbUserId"));
            JsonObject parent = s.find("comments", "mid", str(c, "parent"));
            JsonObject article = s.find("articles", "commentId", str(c, "commentId"));
            boolean toMe = (parent != null && me.equals(str(parent, "wbUserId")))
                    || (article != null && str(s.obj("user"), "uid").equals(str(article, "uid")));
            if (mine ? byMe : toMe && !byMe) all.add(c);
        }
        int size = Math.max(1, toInt(p.getOrDefault("pageSize", "20")));
        int page = Math.max(1, toInt(p.getOrDefault("page", "1")));
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject c : all.subList(from, to)) list.add(c);
        JsonObject info = new JsonObject();
        info.addProperty("content", all.size());
        info.addProperty("curPage", page);
        info.addProperty("nextPage", to < all.size() ? page + 1 : 0);
        info.addProperty("pageSize", size);
        JsonObject count = new JsonObject();
        count.addProperty("screenName", str(s.obj("user"), "name"));
        count.addProperty("lReply", mine ? 0 : all.size());
        count.addProperty("lCount", all.size());
        JsonObject out = new JsonObject();
        out.add("userCount", count);
        out.add("pageInfo", info);
        out.add("list", list);
        out.add("count", one("show", all.size()));
        return out;
    }

    private Object sendComment(Map<String, String> p, Request r) {
        String content = p.get("content");
        String commentId = p.get("commentId");
        if (content == null || content.trim().isEmpty() || commentId == null) {
            return new Reply(1, send("empty comment", 0));
        }
        JsonObject c = new JsonObject();
        c.addProperty("mid", String.valueOf(s.nextId()));
        c.addProperty("commentId", commentId);
        c.addProperty("newsId", commentId);
        c.addProperty("parent", p.get("toMid"));
        c.addProperty("nick", p.get("nick"));
        c.addProperty("wbUserId", me(p));
        c.addProperty("content", content);
        c.addProperty("title", p.get("title"));
        c.addProperty("url", p.get("link"));
        c.addProperty("time", System.currentTimeMillis() / 1000);
        c.addProperty("agree", 0);
        JsonObject a = s.find("articles", "commentId", commentId);
        if (a != null) {
            c.addProperty("articleId", str(a, "articleId"));
            a.addProperty("comment", num(a, "comment") + 1);
        }
        s.list("comments").add(c);
        return send("success", toInt(p.get("toShare")));
    }

    private String me(Map<String, String> p) {
        String uid = p.get("weiboUid");
        return uid == null || uid.isEmpty() ? str(s.obj("user"), "uid") : uid;
    }

    private static JsonObject send(String message, int share) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("share", share);
        o.addProperty("comment", 1);
        return o;
    }

    private static JsonObject agree(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    // ---- notices ----

    private Object notices(Map<String, String> p, Request r) {
        JsonArray all = s.list("notices");
        String dir = p.get("pullDirection");
        int length = Math.max(1, toInt(p.getOrDefault("length", "20")));
        int from = "up".equals(dir) ? Math.min(toInt(p.get("offset")), all.size()) : 0;
        int to = Math.min(from + length, all.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("pullDirection", dir);
        out.addProperty("offset", to);
        out.addProperty("length", to - from);
        out.add("list", list);
        return out;
    }

    /** A new notice at the top: the article went to review. */
    private void notice(JsonObject article) {
        JsonObject n = new JsonObject();
        n.addProperty("articleId", str(article, "articleId"));
        n.addProperty("pubDate", now());
        n.addProperty("title", str(article, "title"));
        n.addProperty("longTitle", str(article, "title"));
        n.addProperty("status", num(article, "status"));
        n.addProperty("type", 1);
        n.addProperty("time", System.currentTimeMillis());
        JsonArray notices = s.list("notices");
        JsonArray fresh = new JsonArray();
        fresh.add(n);
        fresh.addAll(notices);
        s.root.add("notices", fresh);
    }

    // ---- publish and gallery ----

    private Object uploadPic(Map<String, String> p, Request r) {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        Multipart.Part img = Multipart.find(type, r.body, "img");
        if (img == null || img.data.length == 0) return fail();
        String name = s.nextId() + "_" + (img.filename == null ? "img" : img.filename.replaceAll("[^\\w.]", ""));
        s.files.put(name, img.data);
        String url = r.base() + "/files/" + name;
        JsonObject out = new JsonObject();
        out.addProperty("small", url);
        out.addProperty("medium", url);
        out.addProperty("large", url);
        return out;
    }

    private Object publish(Map<String, String> p, boolean video) {
        String title = p.get("title");
        if (title == null || title.trim().isEmpty()) return fail();
        JsonObject user = s.obj("user");
        JsonObject a = p.containsKey("articleId") ? s.find("articles", "articleId", p.get("articleId")) : null;
        if (a == null) {
            a = new JsonObject();
            String id = String.valueOf(s.nextId());
            a.addProperty("articleId", id);
            a.addProperty("commentId", "cmnt-" + id);
            a.addProperty("link", "/article/" + id);
            a.add("uid", user.get("uid"));
            a.add("name", user.get("name"));
            a.addProperty("draftType", 1);
            JsonArray all = new JsonArray();
            all.add(a);
            all.addAll(s.list("articles"));
            s.root.add("articles", all);
        }
        boolean draft = "1".equals(p.get("draft"));
        a.addProperty("title", title);
        a.addProperty("articleClass", toInt(p.get("articleClass")));
        a.addProperty("articleClassSub", toInt(p.get("articleClassSub")));
        a.addProperty("status", draft ? 3 : 2);
        a.addProperty("pubDate", now());
        JsonArray idx = p.get("idxImg") == null ? new JsonArray() : new JsonParser().parse(p.get("idxImg")).getAsJsonArray();
        a.addProperty("idxImg", idx.toString());
        if (idx.size() > 0) a.add("pic", idx.get(0));
        JsonArray pics = new JsonArray();
        for (JsonElement e : idx) pics.add(one("pic", e));
        a.add("pics", one("list", pics));
        if (video) {
            a.addProperty("category", "video");
            a.addProperty("showStyle", 4);
            a.addProperty("articleType", 4);
            a.addProperty("summary", p.get("summary"));
            JsonObject info = new JsonObject();
            info.addProperty("url", p.get("videoUrl"));
            info.add("pic", a.get("pic"));
            info.addProperty("duration", toInt(p.get("duration")));
            info.addProperty("size", toInt(p.get("size")));
            info.addProperty("width", toInt(p.get("width")));
            info.addProperty("height", toInt(p.get("height")));
            a.add("videoInfo", info);
        } else {
            a.addProperty("category", "hdpic");
            a.addProperty("showStyle", draft ? 1 : 6);
            a.addProperty("articleType", 3);
            a.addProperty("body", p.get("body"));
        }
        if (!draft) notice(a);
        return msg();
    }

    private Object draftDetail(Map<String, String> p, Request r) {
        JsonObject a = s.find("articles", "articleId", p.get("articleId"));
        if (a == null) return fail();
        JsonObject out = new JsonObject();
        for (String k : new String[]{"uid", "articleId", "articleType", "title", "idxImg", "body", "summary", "status"}) {
            out.add(k, a.get(k));
        }
        int cls = num(a, "articleClass");
        int sub = num(a, "articleClassSub");
        out.addProperty("articleCategory", cls);
        out.addProperty("articleCategorySub", sub);
        for (JsonElement e : s.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "value") != cls) continue;
            out.add("articleCategoryName", c.get("name"));
            for (JsonElement se : c.getAsJsonArray("sub")) {
                if (num(se.getAsJsonObject(), "value") == sub) out.add("articleCategorySubName", se.getAsJsonObject().get("name"));
            }
        }
        out.add("articleCreatedate", a.get("pubDate"));
        out.add("articleUppdate", a.get("pubDate"));
        out.add("articlePubdate", a.get("pubDate"));
        if (a.has("videoInfo")) out.addProperty("videoInfo", a.get("videoInfo").toString());
        out.addProperty("articleSource", num(a, "draftType"));
        return out;
    }

    private Object addToGallery(Map<String, String> p, Request r) {
        int type = toInt(p.get("type"));
        if ((type != 1 && type != 2) || p.get("url") == null) return fail();
        JsonObject g = new JsonObject();
        g.addProperty("id", s.nextId());
        g.add("uid", s.obj("user").get("uid"));
        g.addProperty("url", p.get("url"));
        g.addProperty("type", type);
        for (String k : new String[]{"size", "width", "height", "duration"}) g.addProperty(k, toInt(p.get(k)));
        g.addProperty("thumb", type == 2 ? p.get("thumb") : p.get("url"));
        g.addProperty("createAt", now());
        JsonArray all = new JsonArray();
        all.add(g);
        all.addAll(s.list("gallery"));
        s.root.add("gallery", all);
        return msg();
    }

    private Object gallery(Map<String, String> p, Request r) {
        int type = toInt(p.get("type"));
        List<JsonObject> all = new ArrayList<>();
        int pics = 0;
        int videos = 0;
        String picThumb = null;
        String videoThumb = null;
        for (JsonElement e : s.list("gallery")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "type") == 1) {
                if (pics++ == 0) picThumb = str(g, "thumb");
            } else if (videos++ == 0) {
                videoThumb = str(g, "thumb");
            }
            if (type == 0 || num(g, "type") == type) all.add(g);
        }
        int size = Math.max(1, toInt(p.getOrDefault("pageSize", "20")));
        int page = Math.max(1, toInt(p.getOrDefault("page", "1")));
        int from = Math.min((page - 1) * size, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject g : all.subList(from, Math.min(from + size, all.size()))) list.add(g);
        JsonObject out = new JsonObject();
        out.add("list", list);
        if ("1".equals(p.get("folderInfo"))) {
            JsonObject f = new JsonObject();
            f.addProperty("totalCount", pics + videos);
            f.addProperty("picCount", pics);
            f.addProperty("videoCount", videos);
            f.addProperty("totalThumb", s.list("gallery").size() == 0 ? null
                    : str(s.list("gallery").get(0).getAsJsonObject(), "thumb"));
            f.addProperty("picThumb", picThumb);
            f.addProperty("videoThumb", videoThumb);
            out.add("folderInfo", f);
        }
        return out;
    }

    // ---- subscriptions ----

    /** Media accounts the user subscribed to (or, for the hot list, not yet), in the list's shape. */
    private JsonArray subscribed(boolean subscribed) {
        JsonArray out = new JsonArray();
        for (JsonElement c : s.list("media")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject m = e.getAsJsonObject();
                if ((num(m, "subscribe") == 1) != subscribed) continue;
                JsonObject o = new JsonObject();
                o.add("uid", m.get("id"));
                for (String k : new String[]{"name", "pic", "shortIntro", "intro"}) o.add(k, m.get(k));
                o.add("link", m.get("url"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject media(String id) {
        for (JsonElement c : s.list("media")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("list")) {
                if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object subscribe(Map<String, String> p, Request r) {
        String action = p.get("action");
        if (!"add".equals(action) && !"del".equals(action) || p.get("fuid") == null) return fail();
        for (JsonElement id : new JsonParser().parse(p.get("fuid")).getAsJsonArray()) {
            JsonObject m = media(id.getAsString());
            if (m == null) return fail();
            m.addProperty("subscribe", "add".equals(action) ? 1 : 0);
        }
        return msg();
    }

    // ---- cookie server and H5 modules ----

    /** Raw (no envelope) {"retcode":0,"msg":"","data":{"expiretime":s,"<domain>":{cookies}}}. */
    private Object cookie(Map<String, String> p, Request r) {
        JsonObject out = new JsonObject();
        String token = p.get("access_token");
        String domain = p.getOrDefault("domain", ".sina.cn");
        if (token == null || token.isEmpty()) {
            out.addProperty("retcode", 1);
            out.addProperty("msg", "access_token missing");
            return out;
        }
        JsonObject cookies = new JsonObject();
        cookies.addProperty("SUB", "_" + Integer.toHexString(token.hashCode()) + "_" + s.nextId());
        s.obj("cookies").add(token, cookies);
        JsonObject data = new JsonObject();
        data.addProperty("expiretime", System.currentTimeMillis() / 1000 + 86400);
        data.add(domain, cookies);
        out.addProperty("retcode", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        return out;
    }

    private Object h5Modules(Request r) {
        JsonArray modules = new JsonArray();
        for (JsonElement e : s.list("h5modules")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            for (String k : new String[]{"online_url", "pkg_url"}) {
                String url = str(m, k);
                if (url != null && url.startsWith("/")) m.addProperty(k, r.base() + url);
            }
            modules.add(m);
        }
        return one("modules", modules);
    }

    // ---- small helpers ----

    /** A module zip: the files of the module folder at the zip's root. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (File f : dir.listFiles()) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, StandInServer.GSON.toJsonTree(value));
        return o;
    }

    private static Object msg() {
        return one("msg", "success");
    }

    private static Reply fail() {
        return new Reply(1, one("msg", "failure"));
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

/*
 * Stand-in for the app's HTTP servers, which can't be had here: the API server (every "?resource=" route of
 * BaseApi), the cookie server (CookieApi), the H5 module config (H5ModulesApi) and the file host (downloads,
 * uploaded pictures). Serves on 127.0.0.1 with the JDK's HTTP server; keeps what the app sends in a Store
 * loaded at start from stubs/standin/data.json. Other stand-ins add their own contexts through http().
 * The request signature is not checked. Start alone: see README.md.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final Gson GSON = new Gson();

    private final HttpServer mHttp;
    private final Store mStore;
    private ApiRoutes mApi;

    private StandInServer(HttpServer http, Store store) {
        mHttp = http;
        mStore = store;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the content of the data file. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http,
                Store.load(dataFile(), "http://127.0.0.1:" + http.getAddress().getPort()));
        server.mApi = ApiRoutes.register(server);
        SimaRoutes.register(server);
        UploadRoutes.register(server);
        try {
            PushGateway.register(server);
        } catch (java.net.BindException e) {
            // the port above a free one was taken: try another pair
            if (port != 0) throw e;
            return start(0);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    public int port() {
        return mHttp.getAddress().getPort();
    }

    public HttpServer http() {
        return mHttp;
    }

    /** The "?resource=" routes; other stand-in files may add theirs with api().route(...). */
    public ApiRoutes api() {
        return mApi;
    }

    public Store store() {
        return mStore;
    }

    /** Base URL of this server as the app sees it, e.g. http://127.0.0.1:8080 */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** data.json: -Dstandin.data=PATH, else stubs/standin/data.json under the working directory. */
    static File dataFile() {
        return new File(System.getProperty("standin.data", "stubs/standin/data.json"));
    }

    /**
     * Writes the app's debug.cfg (&lt;external storage&gt;/sina/sinamedia/debug.cfg) so that every server base
     * the app uses points at 127.0.0.1:port. Must run before the app first reads utils.debug.DebugConfig.
     */
    public static File writeDebugCfg(int port) throws IOException {
        return writeDebugCfg(new File(android.os.Environment.getExternalStorageDirectory(), "sina/sinamedia"), port);
    }

    public static File writeDebugCfg(File dir, int port) throws IOException {
        File cfg = new File(dir, "debug.cfg");
        cfg.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(cfg)) {
            out.write(("[debug]\nuse_config_host=on\nconfig_host=127.0.0.1\nconfig_port=" + port + "\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return cfg;
    }

    // ---- helpers for route files ----

    /** Query parameters and, for a form POST, the form fields. */
    public static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body != null && type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    public static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    public static void sendJson(HttpExchange ex, Object json) throws IOException {
        String text = json instanceof String ? (String) json : GSON.toJson(json);
        send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The API envelope {"status":status,"reqTime":now,"data":data}. */
    public static JsonObject envelope(int status, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("reqTime", System.currentTimeMillis());
        env.add("data", GSON.toJsonTree(data));
        return env;
    }

    /** Runs alone: java standin.StandInServer [port] [dir to write debug.cfg into]; prints the port. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) writeDebugCfg(new File(args[1]), server.port());
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
    }
}

/*
 * Stand-in for the analytics collector (part of the stand-in server, see StandInServer): POST /mrt.gif takes a
 * batch {"_pk","_uk","_cp",...,"_ep":[events]} as plain JSON, or as Base64 text of its gzip when the request says
 * Content-Encoding: gzip, and keeps each event in the store list "simaEvents" with its batch's _pk and _uk added.
 * It answers 200, or the code in the store's collector.answer when a test sets one. GET /mrt.gif lists what it holds.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

public class SimaRoutes {

    static void register(StandInServer server) {
        Store s = server.store();
        server.http().createContext("/mrt.gif", ex -> collect(s, ex));
    }

    private static void collect(Store s, HttpExchange ex) throws IOException {
        byte[] body = StandInServer.readBody(ex);
        synchronized (s) {
            if ("GET".equals(ex.getRequestMethod())) {
                StandInServer.sendJson(ex, s.list("simaEvents"));
                return;
            }
            int answer = Store.num(s.obj("collector"), "answer");
            if (answer != 0 && answer != 200) {
                StandInServer.send(ex, answer, "text/plain", new byte[0]);
                return;
            }
            try {
                if ("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
                    body = gunzip(Base64.getMimeDecoder().decode(body));
                }
                JsonObject batch = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement e : batch.getAsJsonArray("_ep")) {
                    JsonObject event = e.getAsJsonObject();
                    event.add("_pk", batch.get("_pk"));
                    event.add("_uk", batch.get("_uk"));
                    s.list("simaEvents").add(event);
                }
            } catch (RuntimeException | IOException e) {
                StandInServer.send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            StandInServer.send(ex, 200, "text/plain", new byte[0]);
        }
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}

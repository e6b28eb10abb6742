/*
 * Stand-in for the push gateway of the SDK's own push channel (SPNS), which can't be had here. A TCP server
 * on 127.0.0.1 that plays every hop (gateway, auth, login, data) on one port, with the frame layout of
 * com.sina.push.spns.g.BinMessage: connect (21) -> 11, or straight to login when the aid is known; auth (12)
 * -> 13 with a new aid per device; login (14) -> 15, then the connection stays open: heartbeat interval (17)
 * at once and as the answer to each heartbeat (16), push messages (19) that a test or the HTTP route
 * /standin/push hands in, push feedback (18) kept, click feedback (22) -> 23. Its HTTP side, on the stand-in
 * server: the connection log report (/mobile/v1) and /standin/push. With the stand-in server it listens one
 * port above the server's port, where the app's push setup looks for it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushGateway {
    private static final Map<StandInServer, PushGateway> BY_SERVER = new ConcurrentHashMap<>();
    private final ServerSocket mServer;
    private final Map<String, String> mAids = new ConcurrentHashMap<>();
    private final List<Session> mSessions = new CopyOnWriteArrayList<>();
    private final List<String> mFeedbacks = new CopyOnWriteArrayList<>();
    private volatile int mHeartbeatSeconds = 240;
    private volatile int mLogins;
    private int mNextId;

    private PushGateway(ServerSocket server) {
        mServer = server;
        Thread t = new Thread(this::acceptLoop, "push-gateway");
        t.setDaemon(true);
        t.start();
    }

    public static PushGateway start(int port) throws IOException {
        return new PushGateway(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
    }

    /** Starts the gateway one port above the stand-in server and adds its HTTP routes there. */
    public static PushGateway register(StandInServer server) throws IOException {
        PushGateway gateway = start(server.port() + 1);
        BY_SERVER.put(server, gateway);
        server.http().createContext("/mobile/v1", ex -> {
            StandInServer.readBody(ex);
            StandInServer.send(ex, 200, "text/plain", new byte[0]);
        });
        server.http().createContext("/standin/push", ex -> {
            Map<String, String> p = StandInServer.params(ex, StandInServer.readBody(ex));
            int sent = gateway.push(p.get("title"), p.get("content"), p.get("c"), p.get("type"), p.get("newsid"),
                    p.get("url"));
            StandInServer.sendJson(ex, "{\"sent\":" + sent + "}");
        });
        return gateway;
    }

    /** The gateway registered with a stand-in server. */
    public static PushGateway of(StandInServer server) {
        return BY_SERVER.get(server);
    }

    public int port() {
        return mServer.getLocalPort();
    }

    /** aids of the clients logged in now. */
    public List<String> loggedIn() {
        List<String> aids = new CopyOnWriteArrayList<>();
        for (Session s : mSessions) aids.add(s.aid);
        return aids;
    }

    /** Number of logins so far; a reconnecting client logs in again. */
    public int logins() {
        return mLogins;
    }

    /** Message ids whose push feedback (18) came back, then click feedbacks (22) as "click:" + id. */
    public List<String> feedbacks() {
        return mFeedbacks;
    }

    /**
     * Sends a push message to every logged-in client: extra {title, content, c, type, newsid, url} (null
     * ones left out), with feedback asked. Returns the number of clients it went to.
     */
    public int push(String title, String content, String c, String type, String newsid, String url) {
        JsonObject extra = new JsonObject();
        extra.addProperty("title", title);
        extra.addProperty("content", content);
        extra.addProperty("c", c);
        extra.addProperty("type", type);
        extra.addProperty("newsid", newsid);
        extra.addProperty("url", url);
        String msgId;
        synchronized (this) {
            msgId = "m" + (++mNextId);
        }
        int sent = 0;
        for (Session s : mSessions) {
            JsonObject body = new JsonObject();
            body.addProperty("app-id", s.appId);
            body.add("acts", new JsonArray());
            body.add("extra", extra);
            if (s.send(19, new Frame().str(msgId).str(body.toString()).num(1, 1))) sent++;
        }
        return sent;
    }

    /** Sets the heartbeat interval and tells the logged-in clients. */
    public void heartbeat(int seconds) {
        mHeartbeatSeconds = seconds;
        for (Session s : mSessions) s.send(17, new Frame().num(seconds, 2));
    }

    /** Asks the logged-in clients to close now and reconnect after reconnectWait seconds (-1: never). */
    public void disconnect(int reconnectWait) {
        for (Session s : mSessions) s.send(20, new Frame().num(0, 1).num(0, 2).num(reconnectWait, 2));
    }

    public void stop() throws IOException {
        mServer.close();
        for (Session s : mSessions) s.socket.close();
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                Socket socket = mServer.accept();
                Thread t = new Thread(() -> serve(socket), "push-gateway-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Session session = new Session(socket);
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                in.readUnsignedByte();
                int type = in.readUnsignedByte();
                in.readUnsignedByte();
                byte[] data = new byte[readLength(in)];
                in.readFully(data);
                handle(session, type, new Reader(data));
            }
        } catch (IOException e) {
            // client gone
        } finally {
            mSessions.remove(session);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Session s, int type, Reader r) throws IOException {
        switch (type) {
            case 21: { // connect: aid, gdid, ua, appId:2, ...
                String aid = r.str();
                r.str();
                r.str();
                boolean known = mAids.containsValue(aid);
                s.send(11, new Frame().num(0, 1).num(known ? 0 : 1, 1).num(0, 1).str("127.0.0.1").num(port(), 2));
                break;
            }
            case 12: { // auth: aid, gdid, ...
                r.str();
                String gdid = r.str();
                String aid = mAids.computeIfAbsent(gdid, k -> "aid" + (10000 + mAids.size()));
                s.send(13, new Frame().num(0, 1).str(aid).num(0, 1).str("127.0.0.1").num(port(), 2));
                break;
            }
            case 14: { // login: gdid, appId:2, aid, master:1
                r.str();
                int appId = r.num(2);
                String aid = r.str();
                boolean ok = mAids.containsValue(aid);
                s.send(15, new Frame().num(ok ? 0 : 1, 1));
                if (ok) {
                    s.aid = aid;
                    s.appId = appId;
                    mSessions.add(s);
                    mLogins++;
                    s.send(17, new Frame().num(mHeartbeatSeconds, 2));
                }
                break;
            }
            case 16: // heartbeat
                s.send(17, new Frame().num(mHeartbeatSeconds, 2));
                break;
            case 18: // push feedback: msgId, aid
                mFeedbacks.add(r.str());
                break;
            case 22: { // click feedback: msgId, aid, time:4
                String msgId = r.str();
                mFeedbacks.add("click:" + msgId);
                s.send(23, new Frame().str(msgId).num(0, 1));
                break;
            }
            default:
                break;
        }
    }

    private static int readLength(DataInputStream in) throws IOException {
        int first = in.readUnsignedByte();
        int length = first & 0x3F;
        for (int i = (first >> 6) & 3; i > 0; i--) length = (length << 8) | in.readUnsignedByte();
        return length;
    }

    private static class Session {
        final Socket socket;
        volatile String aid;
        volatile int appId;

        Session(Socket socket) {
            this.socket = socket;
        }

        synchronized boolean send(int type, Frame payload) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(new byte[] {1, (byte) type, 0});
                out.write(payload.lengthPrefix());
                out.write(payload.bytes());
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /** Payload writer: strings with the length prefix, big-endian numbers. */
    private static class Frame {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Frame str(String s) {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            byte[] prefix = prefix(b.length);
            out.write(prefix, 0, prefix.length);
            out.write(b, 0, b.length);
            return this;
        }

        Frame num(int v, int width) {
            for (int i = width - 1; i >= 0; i--) out.write((v >> (8 * i)) & 0xFF);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }

        byte[] lengthPrefix() {
            return prefix(out.size());
        }

        static byte[] prefix(int length) {
            int size = length < 64 ? 1 : length < (1 << 14) ? 2 : length < (1 << 22) ? 3 : 4;
            byte[] p = new byte[size];
            for (int i = size - 1; i >= 0; i--, length >>= 8) p[i] = (byte) length;
            p[0] = (byte) ((p[0] & 0x3F) | ((size - 1) << 6));
            return p;
        }
    }

    /** Payload reader, the mirror of Frame. */
    private static class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        int num(int width) {
            int v = 0;
            for (int i = 0; i < width; i++) v = (v << 8) | (data[pos++] & 0xFF);
            return v;
        }

        String str() {
            int first = data[pos++] & 0xFF;
            int length = first & 0x3F;
            for (int i = (first >> 6) & 3; i > 0; i--) length = (length << 8) | (data[pos++] & 0xFF);
            String s = new String(data, pos, length, StandardCharsets.UTF_8);
            pos += length;
            return s;
        }
    }
}

/*
 * Sends one user info request through a service built by RemoteServiceProvider to a local
 * HttpServer and checks the request URL. The resource must appear in the query, and each common
 * parameter must be present even when its value is empty. The handler records the raw path and
 * query and answers with a small JSON body whose status is 0.
 */
package com.sina.sinamedia.data.remote.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.UserApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetUserInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class RemoteServiceProviderTest {

    @Test
    public void requestCarriesCommonParameters() throws Exception {
        // Written on the server's handler thread and read on the test thread after the blocking
        // call returns.
        final AtomicReference<String> target = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                target.set(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
                byte[] body = "{\"status\":0,\"reqTime\":1,\"data\":{\"uid\":\"42\"}}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                // The declared length must match the bytes written, or the client may wait for
                // more.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            NetBaseBean<NetUserInfo> answer = RemoteServiceProvider.newInstance(base + "/")
                    .getService(UserApi.UserService.class).getUserInfo().toBlocking().first();
            assertEquals(0, answer.status);

            String query = target.get();
            // The slash in user/info may be sent encoded or raw, and both forms are accepted.
            assertTrue(query, query.startsWith("/?resource=user%2Finfo&") || query.startsWith("/?resource=user/info&"));
            for (String name : new String[]{"accessToken", "weiboUid", "from", "chwm", "oldChwm",
                    "connectionType", "deviceId", "osVersion", "deviceModel", "imei", "resolution", "ua", "token"}) {
                // The name must follow ? or & and be followed by = or &. Empty values therefore
                // count, and chwm does not match inside oldChwm.
                assertTrue(name, Pattern.compile("[?&]" + name + "(=|&)").matcher(query).find());
            }
        } finally {
            server.stop(0);
        }
    }
}

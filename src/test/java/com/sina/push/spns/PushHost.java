package com.sina.push.spns;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sina.push.service.SinaSpnsMsgService;
import com.sina.push.spns.receiver.PushMsgRecvService;
import com.sina.push.spns.service.PushConfig;
import com.sina.push.spns.service.SinaPushService;
import com.google.gson.JsonElement;
import com.sina.sinamedia.data.remote.api.BaseApi;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;
import com.sina.sinamedia.push.PushServiceHelper;
import com.sina.sinamedia.utils.debug.DebugConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PushGateway;
import standin.StandInServer;

/**
 * Test host for the push channel: the stand-in server with its push gateway, push started by the
 * app's PushServiceHelper, and the host's part done with Robolectric: starting the services that
 * the SDK and the push service start.
 */
public class PushHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    public final PushGateway gateway;
    private final List<Intent> started = new ArrayList<>();
    private ServiceController<SinaPushService> service;

    public PushHost() throws Exception {
        server = StandInServer.start(0);
        gateway = PushGateway.of(server);
        // the app as started with debug.cfg pointing at the stand-in: its once-only setup is redone
        String cfg = ReflectionHelpers.getStaticField(DebugConfig.class, "DEBUG_FILE_NAME");
        StandInServer.writeDebugCfg(new File(cfg).getParentFile(), server.port());
        ReflectionHelpers.setStaticField(DebugConfig.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(PushServiceHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(BaseApi.class, "BASE_URL", server.base() + "/");
        ReflectionHelpers.setStaticField(BaseApi.class, "sRemoteServiceProvider",
                RemoteServiceProvider.newInstance(server.base() + "/"));
        while (shadowOf(app).getNextStartedService() != null) { } // what the app start started
    }

    /** The push token that the app reported to the stand-in server. */
    public String reportedToken() {
        synchronized (server.store()) {
            JsonElement token = server.store().obj("push").get("token");
            return token == null || token.isJsonNull() ? null : token.getAsString();
        }
    }

    /** Starts push and the push service, and waits until it has logged in to the gateway. */
    public PushHost startAndLogin() throws Exception {
        PushServiceHelper.getInstance().startPush();
        service = Robolectric.buildService(SinaPushService.class, started(PushConfig.EXTRA_GATEWAY_HOST))
                .create().startCommand(0, 1);
        waitFor(() -> gateway.logins() > 0);
        return this;
    }

    /** Hands the next intent for the app's message service (with this extra) to SinaSpnsMsgService. */
    public void deliver(String extra) throws Exception {
        Robolectric.buildService(SinaSpnsMsgService.class, started(extra)).create().startCommand(0, 1);
    }

    public Intent started(String extra) throws Exception {
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
            for (Intent i : started) if (i.hasExtra(extra)) return true;
            return false;
        });
        for (Intent i : started) {
            if (i.hasExtra(extra)) {
                started.remove(i);
                return i;
            }
        }
        throw new AssertionError();
    }

    public void stop() throws Exception {
        if (service != null) service.destroy();
        gateway.stop();
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        throw new AssertionError("timed out");
    }

    static final String AID = PushMsgRecvService.EXTRA_AID;
    static final String PACKET = PushMsgRecvService.EXTRA_PACKET;
}

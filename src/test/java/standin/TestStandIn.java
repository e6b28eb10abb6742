package standin;

import com.sina.sinamedia.data.remote.api.BaseApi;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;
import com.sina.sinamedia.utils.debug.DebugConfig;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Test glue: one stand-in server per Robolectric sandbox, and debug.cfg written where the app's DebugConfig
 * reads it (its path is fixed when the class first loads, the sandbox's storage dir changes per test).
 * Call get() before the test touches the app's network code.
 */
public final class TestStandIn {
    private static StandInServer sServer;

    public static synchronized StandInServer get() throws Exception {
        if (sServer == null) sServer = StandInServer.start(0);
        Field path = DebugConfig.class.getDeclaredField("DEBUG_FILE_NAME");
        path.setAccessible(true);
        StandInServer.writeDebugCfg(new File((String) path.get(null)).getParentFile(), sServer.port());
        Field instance = DebugConfig.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // BaseApi picks its base once per sandbox: an earlier test may have loaded it before debug.cfg was there
        String base = sServer.base() + "/";
        if (!base.equals(BaseApi.BASE_URL)) {
            BaseApi.BASE_URL = base;
            Field provider = BaseApi.class.getDeclaredField("sRemoteServiceProvider");
            provider.setAccessible(true);
            provider.set(null, RemoteServiceProvider.newInstance(base));
        }
        return sServer;
    }

    /** Runs the main looper until done is true (answers arrive on io threads, then post to main). */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the presenter");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}

package standin;

import com.google.gson.JsonObject;
import com.sina.sinamedia.data.local.MediaDataManager;
import com.sina.sinamedia.data.remote.api.BaseApi;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.utils.debug.DebugConfig;
import com.sina.weibo.sdk.WeiboStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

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
    private static JsonObject sSaved;
    private static StandInServer sOwn;
    private static Object sOldProvider;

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

    /**
     * The shared server for a test that changes its data: signOut() gives the data back. The Weibo stand-in signs in
     * as the server's author, and Fresco finds the native library folder that Robolectric leaves unset.
     */
    public static StandInServer signIn() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        StandInServer server = get();
        sSaved = server.store().root.deepCopy();
        WeiboStandIn.accessToken = "token";
        WeiboStandIn.uid = "5001";
        return server;
    }

    /** A server of the test's own, signed out, that the app's API calls reach until signOut(). */
    public static StandInServer own() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        sOwn = StandInServer.start(0);
        sOldProvider = ReflectionHelpers.getStaticField(BaseApi.class, "sRemoteServiceProvider");
        ReflectionHelpers.setStaticField(BaseApi.class, "sRemoteServiceProvider",
                RemoteServiceProvider.newInstance(sOwn.base() + "/"));
        return sOwn;
    }

    /** The app's singletons outlive a test: signs the app out and clears its caches; the servers are as they were. */
    public static void signOut() {
        WeiboStandIn.accessToken = null;
        SinaWeibo.getInstance().clearAccount();
        SinaWeibo.getInstance().unbindWeibo();
        MediaDataManager.getInstance().clearAllCache();
        if (sOwn != null) {
            ReflectionHelpers.setStaticField(BaseApi.class, "sRemoteServiceProvider", sOldProvider);
            sOwn.stop();
            sOwn = null;
        }
        if (sSaved != null) {
            synchronized (sServer.store()) {
                sServer.store().root.entrySet().clear();
                for (String key : sSaved.keySet()) sServer.store().root.add(key, sSaved.get(key));
            }
            sSaved = null;
        }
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

/*
 * Drives the event SDK against a StandInServer acting as its collector. The SDK is pointed at the
 * server and initialised, and its own sending timer is stopped. The test then calls
 * InstantCacheManager.send itself until the expected events show up in the server's simaEvents
 * list. The collector's answer code lives in the server's store, so switching it to 503 makes
 * uploads fail, and the test follows the retry count kept in each row's ext until the row is
 * dropped.
 */
package com.sina.simasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sina.simasdk.cache.db.table.InstantTable;
import com.sina.simasdk.cache.manager.InstantCacheManager;
import com.sina.simasdk.core.SNLogGlobalPrams;
import com.sina.simasdk.event.SIMABaseEvent;
import com.sina.simasdk.event.SIMACommonEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Events go from the SDK's table to the stand-in collector; failed uploads are retried, then dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimaCollectorTest {
    private StandInServer server;

    @Test
    public void eventsReachCollectorAndFailedOnesAreRetriedThenDropped() throws Exception {
        server = StandInServer.start(0);
        try {
            // This must come before initWithParams so that the SDK sends to this server's port.
            SNLogManager.updateDevLogServer("127.0.0.1", server.port());
            assertTrue(SNLogManager.initWithParams(RuntimeEnvironment.getApplication(),
                    new SIMAConfig().setPk("120001").setUk("SinaMedia_1.0").setUid("u1").setDeviceid("dev1")));
            InstantCacheManager.stop(); // the test runs the sender's ticks itself

            new SIMACommonEvent("_LaunCh", "sys").sendtoAll();
            JsonObject launch = awaitEvent("_LaunCh");
            // The launch event carries the pk and uk from the config and the session id the SDK
            // holds.
            assertEquals("120001", launch.get("_pk").getAsString());
            assertEquals("SinaMedia_1.0", launch.get("_uk").getAsString());
            assertEquals(SNLogGlobalPrams.getInstance().sessionId, launch.get("ss_id").getAsString());

            new SIMACommonEvent("pull", "custom").setEventMethod("slide").setCustomAttribute("tab", "hot").sendtoAll();
            // Custom attributes arrive nested under the attribute object.
            assertEquals("hot", awaitEvent("pull").getAsJsonObject("attribute").get("tab").getAsString());
            // Waiting for an empty table makes the next event the only row, so retries() reads
            // that event at index 0.
            tickUntil(() -> InstantTable.getInstance().getCount() == 0);

            setAnswer(503);
            new SIMACommonEvent("lost", "custom").sendtoAll();
            // Each failed upload raises the row's ext, to 1 after the first failure and 2 after
            // the next. After that the row leaves the table without the collector having stored
            // it.
            tickUntil(() -> retries().equals("1"));
            tickUntil(() -> retries().equals("2"));
            tickUntil(() -> InstantTable.getInstance().getCount() == 0);
            assertNull(find("lost"));

            setAnswer(200);
            // Going to background emits _SessionEnd with the same session id that the launch event
            // carried.
            SNLogManager.onApplicationEnterBackground();
            assertEquals(SNLogGlobalPrams.getInstance().sessionId, awaitEvent("_SessionEnd").get("ss_id").getAsString());
        } finally {
            // Runs even after a failed assertion, so neither the SDK nor the server outlives the
            // test.
            SNLogManager.stop();
            server.stop();
        }
    }

    private void setAnswer(int code) {
        // Holds the store's monitor, the same one that find holds while it reads events.
        synchronized (server.store()) {
            server.store().obj("collector").addProperty("answer", code);
        }
    }

    private static String retries() {
        // Returns an empty string when the table has no rows, and otherwise the ext of the first
        // row.
        return InstantTable.getInstance().getExt().isEmpty() ? ""
                : ((SIMABaseEvent) InstantTable.getInstance().getExt().get(0)).getExt();
    }

    private JsonObject find(String ek) {
        synchronized (server.store()) {
            // Returns the first stored event whose ek matches, or null if no such event has
            // arrived.
            for (JsonElement e : server.store().list("simaEvents")) {
                if (ek.equals(e.getAsJsonObject().get("ek").getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject awaitEvent(String ek) throws Exception {
        tickUntil(() -> find(ek) != null);
        return find(ek);
    }

    /** Runs the sender's tick until done holds; a tick while an upload is in flight does nothing. */
    private static void tickUntil(Callable<Boolean> done) throws Exception {
        // done is checked before each tick, so no tick runs once it holds. The 20 s deadline is
        // asserted before every send, with 200 ms between rounds.
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(200)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            InstantCacheManager.send();
        }
    }
}

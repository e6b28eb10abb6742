/*
 * Checks how DebugConfig parses its INI-style file. The test writes the file at the path the class
 * reads, drops the cached singleton so getInstance parses the file afresh, and checks each getter.
 * A key counts only in the section its getter reads, and keys left out fall back to defaults.
 */
package com.sina.sinamedia.utils.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugConfigTest {

    @Test
    public void readsSwitchesFromTheFile() throws Exception {
        // The path is private and fixed when the class loads, so it is read by reflection.
        Field path = DebugConfig.class.getDeclaredField("DEBUG_FILE_NAME");
        path.setAccessible(true);
        File file = new File((String) path.get(null));
        // Creates the folder in case the sandbox's storage has none yet.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        // Keys appear both with and without spaces around "=", the ";" line is a comment, and
        // use_test_guest_id sits under [custom].
        writer.write("; test config\n[debug]\ndebug_mode = on\nprint_log=ON\nuse_test_ad_id=on\n"
                + "use_config_host=on\nconfig_host=127.0.0.1\n"
                + "[custom]\nuse_test_guest_id=on\n");
        writer.close();
        Field instance = DebugConfig.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // A null INSTANCE makes the next getInstance build a new config and read this file rather
        // than return one cached by an earlier test.
        instance.set(null, null);

        DebugConfig config = DebugConfig.getInstance();
        assertTrue(config.isDebugSwitchOn());
        assertFalse(config.isPrintLogSwitchOn());      // only the exact "on" counts
        assertTrue(config.isAppCrashUploadOn());       // default "on" when the key is absent
        assertFalse(config.isPrintLogToFileSwitchOn()); // default "off"
        assertTrue(config.isUseTestGuestId());
        assertFalse(config.isUseTestAdId());           // set in the other section
        assertTrue(config.isUseTestHost());
        assertEquals("127.0.0.1", config.getTestBaseUrl());
        file.delete();
        // Cleared again after the file is deleted, so no later test gets this configuration.
        instance.set(null, null);
    }
}

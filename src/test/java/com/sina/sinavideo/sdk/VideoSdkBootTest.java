/*
 * Checks that starting SinaMediaApplication installs the video player plugin: after waitPlugin the
 * status is Ready, and the plugin file in the host's files directory matches the MD5 saved in
 * preferences. The saved plugin version must be 1, and the pre-download helper must exist.
 */
package com.sina.sinavideo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinavideo.sdk.utils.MD5Utils;
import com.sina.sinavideo.sdk.utils.VDApplication;
import com.sina.sinavideo.sdk.utils.VDSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class VideoSdkBootTest {

    @Test
    public void appStartCopiesThePluginAndLoadsThePlayer() {
        // Blocks until the plugin setup that the application's start began has finished.
        PluginManager.waitPlugin();

        assertEquals(PluginStatus.Ready, VDApplication.getInstance().getPluginStatus());
        // the SDK keeps the context of the first start in this JVM
        Context host = PluginManager.getInstance().getHostContext();
        File plugin = new File(host.getFilesDir(), "sinaplugin/PlayerSDKCore_V3.2.apk");
        assertEquals(VDSharedPreferencesUtil.getPluginMD5(host), MD5Utils.md5sum(plugin.getPath()));
        assertEquals(1, VDSharedPreferencesUtil.getPluginVersion(host));
        assertNotNull(VDApplication.getInstance().getVideoPreDl());
    }
}

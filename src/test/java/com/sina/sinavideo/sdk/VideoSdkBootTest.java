package com.sina.sinavideo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.sina.sinavideo.sdk.utils.MD5Utils;
import com.sina.sinavideo.sdk.utils.VDApplication;
import com.sina.sinavideo.sdk.utils.VDSharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoSdkBootTest {

    @Test
    public void startCopiesThePluginAndLoadsThePlayer() {
        Application app = RuntimeEnvironment.getApplication();
        VDApplication.getInstance().setContext(app);
        VDApplication.getInstance().setDebug(false);
        PluginManager.waitPlugin();

        assertEquals(PluginStatus.Ready, VDApplication.getInstance().getPluginStatus());
        Application host = (Application) PluginManager.getInstance().getHostContext();
        File plugin = new File(host.getFilesDir(), "sinaplugin/PlayerSDKCore_V3.2.apk");
        assertEquals(VDSharedPreferencesUtil.getPluginMD5(host), MD5Utils.md5sum(plugin.getPath()));
        assertEquals(1, VDSharedPreferencesUtil.getPluginVersion(host));
        assertNotNull(VDApplication.getInstance().getVideoPreDl());
    }
}

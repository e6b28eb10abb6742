/*
 * Picks one server base URL when the class loads and builds the single RemoteServiceProvider that
 * subclasses such as CommentApi and FeedApi reuse through getService. The base is the production
 * URL, or the test URL when the debug flag is set, and configHost may then rewrite it. All of this
 * runs in a static initializer, so changing debug settings later has no effect on BASE_URL in the
 * same process.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;
import com.sina.sinamedia.data.sp.DebugConfig;

public class BaseApi {
    private static final String BASE_API_URL = "http://api.example/";
    private static final String TEST_BASE_API_URL = "http://test.api.example/";

    protected static RemoteServiceProvider sRemoteServiceProvider;
    public static String BASE_URL;

    static {
        BASE_URL = BASE_API_URL;

        // Debug builds talk to the test server
        if (DebugConfig.getInstance().isDebug()) {
            BASE_URL = TEST_BASE_API_URL;
        }
        // configHost runs after the debug choice, so a host override replaces whichever base was
        // picked.
        BASE_URL = configHost(BASE_URL);

        sRemoteServiceProvider = RemoteServiceProvider.newInstance(BASE_URL);
    }

    /**
     * With use_config_host on in debug.cfg, a server base becomes http://config_host:config_port, its path
     * unchanged; without it the url stays.
     */
    static String configHost(String url) {
        com.sina.sinamedia.utils.debug.DebugConfig config = com.sina.sinamedia.utils.debug.DebugConfig.getInstance();
        if (!config.isTestHostSwitchOn()) {
            return url;
        }
        String port = config.getDebugConfig(com.sina.sinamedia.utils.debug.DebugConfig.DEBUG_KEY.sConfigPort);
        return url.replaceFirst("^\\w+://[^/]+", "http://" + config.getTestBaseUrl() + (port.isEmpty() ? "" : ":" + port));
    }
}

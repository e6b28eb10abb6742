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

        sRemoteServiceProvider = RemoteServiceProvider.newInstance(BASE_URL);
    }
}

/*
 * Fetches the H5 module configuration file kandian.json from one of three static bases, chosen
 * again on every getService call. Debug builds with H5-online set use the dev base, other debug
 * builds use the simulate config base, and release builds use the production base. Each choice
 * then passes through BaseApi.configHost. Unlike BaseApi, this reads DebugConfig on each call, so
 * a changed flag takes effect on the next call.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetH5Modules;
import com.sina.sinamedia.data.remote.provider.RemoteServiceProvider;
import com.sina.sinamedia.data.sp.DebugConfig;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public class H5ModulesApi {
    private static final String BASE_URL = "http://static.example/wap/zip/config/";
    private static final String TEST_BASE_URL = "http://static.example/wap/zip/config_simulate/";
    private static final String DEV_BASE_URL = "http://dev.example/hybrid/index/";

    public static H5ModulesService getService() {
        H5ModulesService service;

        // The combined check must come before the plain isDebug branch. Otherwise debug builds
        // with H5-online set would fall into the test base.
        if (DebugConfig.getInstance().isDebug() && DebugConfig.getInstance().isH5Online()) {
            service = RemoteServiceProvider.newInstance(BaseApi.configHost(DEV_BASE_URL)).getService(H5ModulesService.class);
        } else if (DebugConfig.getInstance().isDebug()) {
            service = RemoteServiceProvider.newInstance(BaseApi.configHost(TEST_BASE_URL)).getService(H5ModulesService.class);
        } else {
            service = RemoteServiceProvider.newInstance(BaseApi.configHost(BASE_URL)).getService(H5ModulesService.class);
        }

        return service;
    }

    public interface H5ModulesService {
        /**
         * The trailing "?" gives a relative URL with no query that the QueryMap then extends. It
         * resolves under the base's last directory.
         */
        @GET("kandian.json?")
        Observable<NetBaseBean<NetH5Modules>> getH5Modules(@QueryMap Map<String, String> params);
    }
}

/*
 * Reads user info and user config from the shared BaseApi server with two GETs that take no
 * parameters. Both paths are bare queries, so BASE_URL's own path is kept. Each reply is a
 * NetBaseBean holding a NetUserInfo or a NetUserConfig.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetUserConfig;
import com.sina.sinamedia.data.remote.api.bean.NetUserInfo;

import retrofit2.http.GET;

import rx.Observable;

public class UserApi extends BaseApi {
    public static UserService getService() {
        return sRemoteServiceProvider.getService(UserService.class);
    }

    public interface UserService {
        @GET("?resource=user/info")
        Observable<NetBaseBean<NetUserInfo>> getUserInfo();

        @GET("?resource=user/config")
        Observable<NetBaseBean<NetUserConfig>> getUserConfig();
    }
}

/*
 * Asks the shared BaseApi server for upgrade information with a GET that takes no parameters, on
 * the user/upgrade resource. The caller receives the NetBaseBean that holds a NetUpdate.
 */
package com.sina.sinamedia.data.remote.api;

import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetUpdate;

import retrofit2.http.GET;

import rx.Observable;

public class UpdateApi extends BaseApi {
    public static UpdateService getService() {
        return sRemoteServiceProvider.getService(UpdateService.class);
    }

    public interface UpdateService {
        @GET("?resource=user/upgrade")
        Observable<NetBaseBean<NetUpdate>> getUpdateInfo();
    }
}

/*
 * Calls HttpService.serviceApp with the authorization string and a zhName value, both passed to
 * the constructor.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class ServerApi  extends ApiBean {


    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    private String authorization;
    private String zhName;

    public ServerApi(String authorization, String zhName) {
        initSet("ServerApi");
        setShowProgress(false);
        this.authorization = authorization;
        this.zhName = zhName;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // Fields are read at call time, so values changed through the setters apply to the next
        // request built by this instance.
        return apiService.serviceApp(authorization,zhName);
    }
}

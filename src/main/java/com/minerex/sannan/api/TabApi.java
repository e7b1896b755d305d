/*
 * Builds its request from HttpService.queryAll, which takes no arguments, so the request is the
 * same for every instance and call.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class TabApi extends ApiBean{


    private String authorization;

    public TabApi(String authorization) {
        initSet("TabApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.queryAll();
    }

}

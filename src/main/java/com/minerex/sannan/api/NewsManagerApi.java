/*
 * Builds its request from HttpService.managementList, which takes no arguments, so every instance
 * and every call produce the same request.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class NewsManagerApi extends ApiBean {

    private String authorization;

    public NewsManagerApi(String authorization) {
        initSet("NewsManagerApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.managementList();
    }
}

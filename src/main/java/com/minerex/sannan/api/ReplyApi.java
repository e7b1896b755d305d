/*
 * Calls HttpService.newCounsel with only the authorization string given to the constructor; there
 * is no setter, so each instance keeps that value.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class ReplyApi extends ApiBean {


    private String authorization;

    public ReplyApi(String authorization) {
        initSet("ReplyApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.newCounsel(this.authorization);
    }
}

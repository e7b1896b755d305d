/*
 * Builds its request with HttpService.getAdvertisements, a call that takes no arguments, so the
 * resulting request is identical for every instance and every call.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class GgApi  extends ApiBean{

    private String authorization;

    public GgApi(String authorization) {
        initSet("GgApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.getAdvertisements();
    }
}

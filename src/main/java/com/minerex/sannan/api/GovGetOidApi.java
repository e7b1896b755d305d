/*
 * Calls HttpService.getOid with only the authorization string given at construction; there is no
 * setter, so the value stays the same for the life of the instance.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class GovGetOidApi extends ApiBean {

    private String authorization;

    public GovGetOidApi(String authorization) {
        initSet("GovGetOidApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.getOid(this.authorization);
    }
}

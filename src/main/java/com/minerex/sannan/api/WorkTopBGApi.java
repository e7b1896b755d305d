/*
 * Builds a body-less request for HttpService.carouselList that carries only an authorization
 * value.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class WorkTopBGApi extends ApiBean{




    public WorkTopBGApi(String  authorization) {
        initSet("WorkTopBGApi");
        setShowProgress(false);
        this.authorization=authorization;
    }


    @Override
    public Observable getObservable(HttpService apiService) {
        // No body is sent; only the authorization from the constructor, or a later
        // setAuthorization call, reaches carouselList.
        return apiService.carouselList(authorization);
    }


    private String authorization;

    public void setAuthorization(String  authorization) {
        this.authorization = authorization;
    }
}

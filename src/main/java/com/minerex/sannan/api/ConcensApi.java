/*
 * Calls HttpService.appConcerns with the authorization string alone, sending no body or paging.
 * setAuthorization replaces the string, and the new value is used by the next getObservable call.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class ConcensApi extends ApiBean {

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    private String authorization;

    public ConcensApi(String authorization) {
        initSet("ConcensApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.appConcerns(this.authorization);
    }
}

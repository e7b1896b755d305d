/*
 * Calls HttpService.getNewsTypeList with the authorization string and the constant values 1 and
 * 100.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class InforManagerApi extends ApiBean {

    private String authorization;

    public InforManagerApi(String authorization) {
        initSet("InforManagerApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // The numbers are constants, not ApiBean's paging state, so every call sends the same
        // arguments.
        return apiService.getNewsTypeList(authorization,1,100);
    }

}

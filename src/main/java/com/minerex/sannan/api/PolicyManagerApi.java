/*
 * Calls HttpService.getNewsList with the authorization string, a typeId and the constant numbers 1
 * and 5.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class PolicyManagerApi extends ApiBean {

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Zero until setTypeId is called; its value at call time is what is sent.
     */
    private int typeId;


    private String authorization;

    public PolicyManagerApi(String authorization) {
        initSet("PolicyManagerApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.getNewsList(authorization,getTypeId(),1,5);
    }
}

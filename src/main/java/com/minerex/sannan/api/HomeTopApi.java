/*
 * Calls HttpService.homeGetList with the authorization string and an auditSwitch value. Only the
 * authorization can be changed after construction; auditSwitch has no setter and keeps the value
 * passed to the constructor.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class HomeTopApi  extends ApiBean {

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
    private String authorization;
    private String auditSwitch;

    public HomeTopApi(String authorization,String auditSwitch) {
        initSet("HomeTopApi");
        setShowProgress(false);
        this.authorization = authorization;
        this.auditSwitch = auditSwitch;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.homeGetList(authorization,auditSwitch);
    }
}

/*
 * Queries HttpService.selectNewsList with an authorization string and a title, both set in the
 * constructor and replaceable through setters.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class HomeSearchApi  extends ApiBean {

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    private String authorization;
    private String title;

    public HomeSearchApi(String authorization,String title) {
        initSet("HomeSearchApi");
        setShowProgress(false);
        this.authorization = authorization;
        this.title = title;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // Both fields are read at call time, so one instance can run several searches by calling
        // setTitle between requests.
        return apiService.selectNewsList(authorization,title);
    }
}

/*
 * Requests a page from HttpService.appConvenienceMessage with the authorization string and
 * ApiBean's current page and page size.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class ConvenienceApi extends ApiBean {


    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    private String authorization;

    public ConvenienceApi(String authorization) {
        initSet("ConvenienceApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // Paging values are read when the call is built, not at construction, so they can change
        // between requests.
        return apiService.appConvenienceMessage(this.authorization,getCurrentPage(),getPageSize());
    }
}

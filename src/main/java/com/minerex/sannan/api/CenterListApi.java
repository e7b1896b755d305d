/*
 * Requests one page from HttpService.appMessageList using the authorization string and the paging
 * values inherited from ApiBean.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class CenterListApi  extends ApiBean{

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    private String authorization;

    public CenterListApi(String authorization) {
        initSet("CenterListApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // Page and size are read from ApiBean at call time, so whatever paging state is set
        // beforehand picks the page.
        return apiService.appMessageList(this.authorization,getCurrentPage(),getPageSize());
    }
}

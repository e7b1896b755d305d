/*
 * Requests data from HttpService.agreementList, which takes no arguments; the constructor takes
 * none either and only calls initSet and turns the show-progress flag off.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class UserAgreementApi extends ApiBean {

    public UserAgreementApi() {
        initSet("UserAgreementApi");
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.agreementList();
    }

}

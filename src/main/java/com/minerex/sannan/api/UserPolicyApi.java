/*
 * Requests data from HttpService.policyList, which takes no arguments; the constructor only calls
 * initSet and turns the show-progress flag off.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class UserPolicyApi  extends ApiBean {

    public UserPolicyApi() {
        initSet("UserPolicyApi");
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.policyList();
    }

}

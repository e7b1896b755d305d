/*
 * Calls HttpService.appDetail with an authorization string and an int id.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class ServerDetailApi  extends ApiBean {

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String authorization;
    private int id;

    /**
     * Leaves authorization null and id zero until the setters are called, and does not call
     * setShowProgress(false), so the progress setting keeps whatever ApiBean starts with.
     */
    public ServerDetailApi() {
        initSet("ServerDetailApi");

    }

    public ServerDetailApi(String authorization, int id) {
        initSet("ServerDetailApi");
        setShowProgress(false);
        this.authorization = authorization;
        this.id = id;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // Reads both fields at call time.
        return apiService.appDetail(authorization,id);
    }
}

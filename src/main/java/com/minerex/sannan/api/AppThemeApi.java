/*
 * Fetches data through HttpService.getAppTheme, passing only the authorization string. The setter
 * lets one instance be reused after the authorization changes, and the new value applies to the
 * next getObservable call.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class AppThemeApi extends ApiBean {

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    private String authorization;

    public AppThemeApi(String authorization) {
        initSet("AppThemeApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.getAppTheme(authorization);
    }
}

/*
 * Calls HttpService.userInfo with an authorization string and an int userId, supplied either by
 * the two-argument constructor or by the setters.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class UserInfoApi  extends ApiBean {

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private String authorization;
    private int userId;

    /**
     * Both constructors set the show-progress flag to false; with this one, authorization stays
     * null and userId zero until the setters run.
     */
    public UserInfoApi() {
        initSet("UserInfoApi");
        setShowProgress(false);

    }

    public UserInfoApi(String authorization, int userId) {
        initSet("UserInfoApi");
        setShowProgress(false);
        this.authorization = authorization;
        this.userId = userId;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.userInfo(authorization,userId);
    }
}

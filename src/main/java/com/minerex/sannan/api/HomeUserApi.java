/*
 * Calls HttpService.getUseList with the zhName value alone, with no authorization string. zhName
 * is set by the constructor and can be read or replaced through its accessors before getObservable
 * builds the request.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class HomeUserApi  extends ApiBean {

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    private String zhName;



    public HomeUserApi(String zhName) {
        initSet("HomeUserApi");
        setShowProgress(false);
        this.zhName=zhName;

    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.getUseList(zhName);
    }
}

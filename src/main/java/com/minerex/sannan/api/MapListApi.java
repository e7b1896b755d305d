/*
 * Calls HttpService.getMapList with the authorization string, a department value and the constant
 * numbers 1 and 10. Both strings come from the constructor and can be replaced through their
 * setters.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class MapListApi extends ApiBean {

    public void setDepartment(String department) {
        this.department = department;
    }

    private String department;


    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    private String authorization;

    public MapListApi(String authorization,String department) {
        initSet("MapListApi");
        setShowProgress(false);
        this.authorization = authorization;
        this.department=department;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // The numbers are constants, not ApiBean's paging state.
        return apiService.getMapList(this.authorization,department,1,10);
    }
}

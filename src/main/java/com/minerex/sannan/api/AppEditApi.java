/*
 * Posts a list of AppEditDto entries to HttpService.addUserApp as a UTF-8 JSON body, with the
 * authorization string given at construction. The list is read only when getObservable runs, so
 * setAppEditDtos must be called first.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.AppEditDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class AppEditApi extends ApiBean {

    private List<AppEditDto> appEditDtos;

    public List<AppEditDto> getAppEditDtos() {
        return appEditDtos;
    }

    public void setAppEditDtos(List<AppEditDto> appEditDtos) {
        this.appEditDtos = appEditDtos;
    }

    private String authorization;

    public AppEditApi(String authorization) {
        initSet("AppEditApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // Built on each call from the list set at that moment, so later changes to the list reach
        // later requests.
        String content = JsonBinder.toJson(getAppEditDtos());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return apiService.addUserApp(this.authorization,body);
    }
}

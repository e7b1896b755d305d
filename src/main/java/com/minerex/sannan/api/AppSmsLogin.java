/*
 * Sends an AppSmsLoginDto to HttpService.appSmsLogin as a UTF-8 JSON body, with no authorization
 * string. The DTO is read only when getObservable runs, so setDto has to be called before the
 * request is built.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.AppSmsLoginDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class AppSmsLogin extends ApiBean {

    public AppSmsLoginDto getDto() {
        return dto;
    }

    public void setDto(AppSmsLoginDto dto) {
        this.dto = dto;
    }

    private AppSmsLoginDto dto;

    public AppSmsLogin() {
        initSet("AppSmsLogin");
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // Serialised again on every call.
        String content = JsonBinder.toJson(getDto());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return apiService.appSmsLogin(body);
    }
}

/*
 * Posts a LoginDto to HttpService.appLogin as a UTF-8 JSON body, with no authorization string. The
 * DTO is read only when getObservable runs, so setDto must be called first.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.LoginDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class LoginApi extends ApiBean {

    public LoginDto getDto() {
        return dto;
    }

    public void setDto(LoginDto dto) {
        this.dto = dto;
    }

    private LoginDto dto;

    public LoginApi() {
        initSet("LoginApi");
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        String content = JsonBinder.toJson(getDto());
        // A new body is built on every call from the current DTO.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return apiService.appLogin(body);
    }
}

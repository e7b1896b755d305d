/*
 * Posts a RegisterDto to HttpService.register as a UTF-8 JSON body; no authorization string is
 * involved.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.RegisterDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class RegisterApi extends ApiBean {

    public RegisterDto getDto() {
        return dto;
    }

    public void setDto(RegisterDto dto) {
        this.dto = dto;
    }

    private RegisterDto dto;



    public RegisterApi() {
        initSet("RegisterApi");
        setShowProgress(false);

    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // The DTO is read at call time, so setDto must run first; the body is built inline on each
        // call.
        String content = JsonBinder.toJson(getDto());
        return apiService.register(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content));
    }
}

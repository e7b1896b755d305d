/*
 * Posts an AuthMobileDto to HttpService.phoneLogin as a UTF-8 JSON body, with no authorization
 * string.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.AuthMobileDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class PhoneLoginApi extends ApiBean {

    public AuthMobileDto getDto() {
        return dto;
    }

    public void setDto(AuthMobileDto dto) {
        this.dto = dto;
    }

    private AuthMobileDto dto;



    public PhoneLoginApi() {
        initSet("PhoneLoginApi");
        setShowProgress(false);

    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // The DTO is read here, so setDto has to come before this call; the body is created inline
        // and passed straight to phoneLogin.
        String content = JsonBinder.toJson(getDto());

        return apiService.phoneLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),content));
    }
}

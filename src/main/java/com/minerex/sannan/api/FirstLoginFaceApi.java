/*
 * Posts a FirstLoginFaceDto to HttpService.faceConfirmLogin as a UTF-8 JSON body, together with
 * the authorization string given to the constructor. There is no setter for that string, so a
 * different authorization needs a new instance.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.FirstLoginFaceDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class FirstLoginFaceApi extends ApiBean {

    private FirstLoginFaceDto dto;

    public FirstLoginFaceDto getDto() {
        return dto;
    }

    public void setDto(FirstLoginFaceDto dto) {
        this.dto = dto;
    }

    private String authorization;

    public FirstLoginFaceApi(String authorization) {
        initSet("FirstLoginFaceApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // setDto must come first, since the DTO is read only here.
        String content = JsonBinder.toJson(getDto());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return apiService.faceConfirmLogin(authorization, body);
    }
}

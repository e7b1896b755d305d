/*
 * Builds one authorized request for HttpService.login. The caller gives the authorization string
 * to the constructor and a WorkLoginDto to setDto. getObservable serializes the dto to JSON and
 * sends it with the authorization.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.WorkLoginDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class WorkLoginApi extends ApiBean {
    private WorkLoginDto dto;
    private String authorization;

    public WorkLoginDto getDto() {
        return dto;
    }

    public void setDto(WorkLoginDto dto) {
        this.dto = dto;
    }


    public WorkLoginApi(String authorization) {
        initSet("WorkLoginApi");
        setShowProgress(false);
        this.authorization=authorization;

    }


    @Override
    public Observable getObservable(HttpService apiService) {
        // The body is built from the dto at call time, so later setDto calls change what a new
        // request sends; the media type is UTF-8 JSON.
        String json = JsonBinder.toJson(getDto());
        okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return apiService.login(authorization, body);
    }


}

/*
 * Builds one authorized JSON request for HttpService.register. The authorization comes through the
 * constructor and the WorkRegisterDto through setDto. getObservable serializes that dto and hands
 * both values to register.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.WorkRegisterDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class WorkRegisterApi extends ApiBean {
    private WorkRegisterDto dto;
    private String authorization;

    public WorkRegisterDto getDto() {
        return dto;
    }

    public void setDto(WorkRegisterDto dto) {
        this.dto = dto;
    }


    public WorkRegisterApi( String authorization) {
        initSet("WorkRegisterApi");
        setShowProgress(false);
        this.authorization=authorization;

    }


    @Override
    public Observable getObservable(HttpService apiService) {
        // Because the dto is read only here, it must be set before the network layer builds the
        // request; the body is labeled application/json with UTF-8.
        String json = JsonBinder.toJson(getDto());
        okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return apiService.register(authorization,body);

    }


}

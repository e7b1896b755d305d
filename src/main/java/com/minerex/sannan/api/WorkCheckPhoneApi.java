/*
 * Builds one authorized request for HttpService.phoneCheck. The constructor keeps the
 * authorization string, the caller supplies a WorkCheckPhoneDto through setDto, and getObservable
 * turns that dto into a JSON body and hands both to phoneCheck.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.WorkCheckPhoneDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class WorkCheckPhoneApi extends ApiBean {
    private WorkCheckPhoneDto dto;

    private String Authorization;


    public WorkCheckPhoneDto getDto() {
        return dto;
    }

    public void setDto(WorkCheckPhoneDto dto) {
        this.dto = dto;
    }

    public WorkCheckPhoneApi(  String Authorization) {
        initSet("WorkCheckPhoneApi");
        this.Authorization=Authorization;
        setShowProgress(false);

    }


    @Override
    public Observable getObservable(HttpService apiService) {
        // Serialization happens at request time, so whatever dto is set when the network layer
        // calls this is what gets sent, labeled as UTF-8 JSON.
        String json = JsonBinder.toJson(getDto());
        okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        return apiService.phoneCheck(Authorization, body);
    }


}

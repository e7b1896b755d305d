/*
 * Builds one authorized JSON request for HttpService.beforeRegist. The constructor stores the
 * authorization string and the caller sets a WorkBeforDto. getObservable then serializes that dto
 * and passes both values to beforeRegist.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.WorkBeforDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class WorkBeforRegisterApi extends ApiBean {
    private WorkBeforDto dto;
    private String authorization;

    public WorkBeforDto getDto() {
        return dto;
    }

    public void setDto(WorkBeforDto dto) {
        this.dto = dto;
    }


    public WorkBeforRegisterApi(String authorization) {
        initSet("WorkBeforRegisterApi");
        setShowProgress(false);
        this.authorization=authorization;

    }


    @Override
    public Observable getObservable(HttpService apiService) {
        // The dto is read only here, so setDto must be called before the request is built; the
        // body is sent with a UTF-8 JSON media type.
        String json = JsonBinder.toJson(getDto());
        okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return apiService.beforeRegist(authorization,body);
    }


}

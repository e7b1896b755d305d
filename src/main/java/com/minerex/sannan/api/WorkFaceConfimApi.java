/*
 * Builds one authorized JSON request for HttpService.faceConfirm. The constructor stores the
 * authorization value and the caller sets a WorkFaceConfimDto. getObservable serializes that dto
 * into a request body and passes it to faceConfirm along with the authorization.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.WorkFaceConfimDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class WorkFaceConfimApi extends ApiBean {
    private WorkFaceConfimDto dto;
    private String authorization;

    public WorkFaceConfimDto getDto() {
        return dto;
    }

    public void setDto(WorkFaceConfimDto dto) {
        this.dto = dto;
    }


    public WorkFaceConfimApi(String authorization) {
        initSet("WorkFaceConfimApi");
        setShowProgress(false);
        this.authorization=authorization;

    }


    @Override
    public Observable getObservable(HttpService apiService) {
        // setDto must run before this is called, because the dto is only read here; the JSON goes
        // out as a UTF-8 application/json body.
        String json = JsonBinder.toJson(getDto());
        okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return apiService.faceConfirm(authorization,body);

    }


}

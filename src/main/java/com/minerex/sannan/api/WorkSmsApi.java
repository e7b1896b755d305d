/*
 * Builds one authorized request for HttpService.sendCode. The constructor stores the authorization
 * string and the caller sets a WorkSmsDto. getObservable converts that dto to a JSON body and
 * passes it with the authorization to sendCode.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.WorkSmsDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class WorkSmsApi extends ApiBean {

    private WorkSmsDto dto;

    private String authorization;


    public WorkSmsDto getDto() {
        return dto;
    }

    public void setDto(WorkSmsDto dto) {
        this.dto = dto;
    }

    public WorkSmsApi(String authorization) {
        initSet("WorkSmsApi");
        this.authorization=authorization;
        setShowProgress(false);

    }


    @Override
    public Observable getObservable(HttpService apiService) {
        // The dto is serialized when the request is built, not when it is set, so it must be in
        // place before this call.
        String json = JsonBinder.toJson(getDto());
        okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        return apiService.sendCode(authorization,body);
    }


}

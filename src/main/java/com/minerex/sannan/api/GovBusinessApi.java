/*
 * Sends a GovBusinessDto as a UTF-8 JSON body to HttpService.theme, with the authorization string
 * set at construction.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.GovBusinessDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class GovBusinessApi extends ApiBean {

    /**
     * Held until getObservable serialises it; set it with setDto before the request is built.
     */
    private GovBusinessDto dto;

    public GovBusinessDto getDto() {
        return dto;
    }

    public void setDto(GovBusinessDto dto) {
        this.dto = dto;
    }

    private String authorization;

    public GovBusinessApi(String authorization) {
        initSet("GovBusinessApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        String content = JsonBinder.toJson(getDto());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // Each call creates a new RequestBody, so the bean can be reused after the DTO is
        // replaced.
        return apiService.theme(this.authorization,body);
    }
}

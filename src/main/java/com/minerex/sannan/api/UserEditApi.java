/*
 * Posts a UserEditDto to HttpService.userEdit as a UTF-8 JSON body, with the authorization string
 * given at construction.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.UserEditDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class UserEditApi extends ApiBean {

    /**
     * Read only inside getObservable, so setDto must be called before the request is built.
     */
    private UserEditDto dto;

    public UserEditDto getDto() {
        return dto;
    }

    public void setDto(UserEditDto dto) {
        this.dto = dto;
    }

    private String authorization;

    public UserEditApi(String authorization) {
        initSet("UserEditApi");
        setShowProgress(false);
        this.authorization = authorization;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        String content = JsonBinder.toJson(getDto());
        // A new body is made on each call, so the bean can be reused after setDto.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return apiService.userEdit(this.authorization,body);
    }
}

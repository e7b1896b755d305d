/*
 * Posts an ImageCodeSmsDto as a UTF-8 JSON body to HttpService.imgCheck along with the
 * Authorization string given to the constructor.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.entity.ImageCodeSmsDto;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class ImageCodeSmsApi extends ApiBean {

    public ImageCodeSmsDto getDto() {
        return dto;
    }

    public void setDto(ImageCodeSmsDto dto) {
        this.dto = dto;
    }

    private ImageCodeSmsDto dto;

    /**
     * Has no setter, so it stays as given for the life of the instance.
     */
    private String Authorization;

    public ImageCodeSmsApi(String Authorization) {
        initSet("ImageCodeSmsApi");
        this.Authorization = Authorization;
        setShowProgress(false);
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        // The DTO is read only here, so setDto must run first; a new body is built on every call.
        String content = JsonBinder.toJson(getDto());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        return apiService.imgCheck(this.Authorization,body);
    }
}

/*
 * Calls HttpService.getSmsCode with the phone string given to the constructor; no authorization is
 * sent, and with no setter the phone number stays the same per instance.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class SmsCodeApi extends ApiBean {

    public SmsCodeApi(String phone) {
        initSet("SmsCodeApi");
        setShowProgress(false);
        this.phone = phone;
    }

    private String phone;

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.getSmsCode(phone);
    }
}

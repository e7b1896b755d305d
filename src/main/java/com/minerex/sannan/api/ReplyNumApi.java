/*
 * Calls HttpService.currentData with the authorization string and an int state, both set by the
 * constructor.
 */
package com.minerex.sannan.api;

import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

public class ReplyNumApi  extends ApiBean {

    public void setState(int state) {
        this.state = state;
    }

    private String authorization;
    /**
     * Public as well as settable; whatever value it holds when getObservable runs is what is sent.
     */
    public int state;

    public ReplyNumApi(String authorization,int state) {
        initSet("ReplyNumApi");
        setShowProgress(false);
        this.authorization = authorization;
        this.state=state;
    }

    @Override
    public Observable getObservable(HttpService apiService) {
        return apiService.currentData(this.authorization,state);
    }
}

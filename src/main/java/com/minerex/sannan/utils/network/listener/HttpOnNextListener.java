/*
 * Callbacks receiving a request's result or error, tagged by method name.
 */
package com.minerex.sannan.utils.network.listener;

/**
 *  请求结果回调
 *
 * */

public interface HttpOnNextListener {

    void onNext(String resulte,String msg,String method,int code);

    void onError(Throwable e,String method);
}

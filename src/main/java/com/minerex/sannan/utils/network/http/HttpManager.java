/*
 * Sends an ApiBean request. It builds a Retrofit client for the current base URL, runs the call
 * from getObservable on an IO thread and delivers it on the main thread to a ProgressSubscriber,
 * which passes results to the listener. The subscription is bound to the activity's lifecycle.
 */
package com.minerex.sannan.utils.network.http;

import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.minerex.sannan.utils.network.subscribers.ProgressSubscriber;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.ref.SoftReference;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发起请求: 结果在主线程交给 ProgressSubscriber, 随页面生命周期解除
 */
public class HttpManager {

    private HttpOnNextListener onNextListener;

    private RxAppCompatActivity appCompatActivity;

    public HttpManager(HttpOnNextListener onNextListener, RxAppCompatActivity appCompatActivity) {
        this.onNextListener = onNextListener;
        this.appCompatActivity = appCompatActivity;
    }

    public void doHttpDeal(ApiBean api) {
        // A new client is built on every call and reads Constants.URLHEAD each time. The scalars
        // converter hands response bodies over as plain strings.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URLHEAD)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        HttpService httpService = retrofit.create(HttpService.class);
        Observable observable = api.getObservable(httpService)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(appCompatActivity.bindToLifecycle());
        // Soft references let the listener and activity be collected while a request is still
        // running.
        observable.subscribe(new ProgressSubscriber<String>(api, new SoftReference<>(onNextListener), new SoftReference<>(appCompatActivity)));
    }
}

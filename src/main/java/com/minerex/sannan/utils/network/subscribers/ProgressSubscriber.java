/*
 * Subscribes to a raw String response and, if the ApiBean asks for it, shows a ProgressDialog from
 * onStart until onCompleted or onError. onNext picks one of four shapes by api.getMothed(): the
 * raw body with code 0, the parsed rows, the raw body with the parsed code, or the parsed data.
 * Errors show a toast for timeouts and refused connections and are then passed on. Both the
 * listener and the context are held softly, and any callback is skipped once its target is
 * cleared. Cancelling the dialog unsubscribes the request.
 */
package com.minerex.sannan.utils.network.subscribers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.network.Api.ApiBean;
import com.minerex.sannan.utils.network.Api.BaseResultEntity;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;

import java.lang.ref.SoftReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 用于在Http请求开始时显示进度框
 */

public class ProgressSubscriber<T> extends Subscriber<T>  {
    /**
     * Every callback checks this is still set first and silently does nothing otherwise.
     */
    private SoftReference<HttpOnNextListener> mSubscriberOnNextListener;

    /**
     * Used for the dialog and the toasts; once it is cleared, no dialog appears and errorDo
     * returns before reaching the listener.
     */
    private SoftReference<Context> mActivity;

    private ApiBean api;

    private ProgressDialog pd;

    private boolean showPorgress=false;

    /**
     * The dialog is only built here; onStart shows it, so nothing appears until the subscription
     * starts.
     */
    public ProgressSubscriber(ApiBean api, SoftReference<HttpOnNextListener> mSubscriberOnNextListener, SoftReference<Context> mActivity) {
        this.api = api;
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.mActivity = mActivity;
        setShowPorgress(api.isShowProgress());
        if(api.isShowProgress())
            initProgressDialog(api.isCancel());
    }

    /**
     * 初始化ProgressDialog
     *
     * @param cancel 是否可取消
     */
    private void initProgressDialog(boolean cancel) {
        Context context = mActivity.get();
        if (pd == null && context!= null) {
            pd = new ProgressDialog(context);
            pd.setCancelable(cancel);

            // Only a cancelable dialog gets this listener; cancelling it unsubscribes, so a
            // response that arrives later is not delivered.
            if (cancel) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelProgress();
                    }
                });
            }
        }
    }

    private void showProgressDialog() {
        if (!isShowPorgress()) return;
        Context context = mActivity.get();
        if (pd != null && context !=null && !pd.isShowing()) {
            pd.show();
        }
    }

    private void dismissProgressDialog() {
        if (!isShowPorgress()) return;
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Dismissing first closes the dialog even when errorDo then returns early because the
        // context is gone.
        dismissProgressDialog();
        errorDo(e);
    }

    private void errorDo(Throwable e) {
        Context context = mActivity.get();
        if (context == null) return;

        // Timeouts and refused connections show the same toast; HTTP errors, null pointers and
        // every other error show nothing but still reach the listener.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT)
                    .show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT)
                    .show();
        } else if (e instanceof HttpException) {
            // HTTP错误不提示
        } else if(e instanceof NullPointerException) {
            // 不提示
        }

        if(mSubscriberOnNextListener.get() != null){
            mSubscriberOnNextListener.get().onError(e,api.getMothed());
        }
    }

    @Override
    public void onNext(T t) {
        // Every branch casts the item to String, so T must be String, matching HttpService's
        // Observable<String>.
        if (mSubscriberOnNextListener.get() != null ) {
            // These names skip parsing: the raw body arrives as both result and message, with code
            // 0.
            if(api.getMothed().equals("LoginApi")||api.getMothed().equals("PhoneLoginApi")||api.getMothed().equals("SmsCodeApi")||api.getMothed().equals("RegisterApi")||api.getMothed().equals("GovBusinessApi")||api.getMothed().equals("AppSmsLogin")){
                mSubscriberOnNextListener.get().onNext((String)t, (String)t,api.getMothed(),0);
                return;
            }

            // These names receive the parsed rows field, so a body with code 200 and msg "ok"
            // gives onNext(rows, "ok", name, 200).
            if(api.getMothed().equals("ConcensApi")
                    ||api.getMothed().equals("UserAgreementApi")
                    ||api.getMothed().equals("UserPolicyApi")
                    ||api.getMothed().equals("ConvenienceApi")
                    ||api.getMothed().equals("HomeTopApi")
                    ||api.getMothed().equals("CenterListApi")
                    ||api.getMothed().equals("serverApi")
                    ||api.getMothed().equals("AppEditApi")
                    ||api.getMothed().equals("InforManagerApi")
                    ||api.getMothed().equals("PolicyManagerApi")
                    ||api.getMothed().equals("MapListApi")
                    ){
                BaseResultEntity baseEntity = JsonBinder.paseJsonToObj((String) t,BaseResultEntity.class);
                // If parsing returns null, the response is dropped with no callback at all.
                if (baseEntity != null) {
                    mSubscriberOnNextListener.get().onNext(baseEntity.rows, baseEntity.msg,api.getMothed(),baseEntity.code );
                }
                return;
            }


            // These names receive the whole raw body twice plus the parsed code, so callers can
            // branch on the code and read any field themselves.
            if(api.getMothed().equals("WorkCheckPhoneApi")
                    ||api.getMothed().equals("ImageCodeSmsApi")
                    ||api.getMothed().equals("WorkSmsApi")
                    ||api.getMothed().equals("WorkBeforRegisterApi")
                    ||api.getMothed().equals("WorkFaceConfimApi")
                    ||api.getMothed().equals("WorkRegisterApi")
                    ||api.getMothed().equals("WorkLoginApi")
                    ||api.getMothed().equals("FirstLoginFaceApi")
                    ||api.getMothed().equals("GgApi")
                ){
                BaseResultEntity baseEntity = JsonBinder.paseJsonToObj((String) t,BaseResultEntity.class);
                if (baseEntity != null) {
                    mSubscriberOnNextListener.get().onNext((String) t,(String) t,api.getMothed(),baseEntity.code );
                }
                return;
            }
            // Any other name falls through to the parsed data and msg with the parsed code.
            BaseResultEntity baseEntity = JsonBinder.paseJsonToObj((String) t,BaseResultEntity.class);
            if (baseEntity != null) {
                mSubscriberOnNextListener.get().onNext(baseEntity.data, baseEntity.msg,api.getMothed(),baseEntity.code );
            }

        }
    }

    public void onCancelProgress(){
       // The check avoids unsubscribing a subscriber that is already unsubscribed.
       if (!isUnsubscribed()) {
           unsubscribe();
       }
    }

    public boolean isShowPorgress() {
        return showPorgress;
    }

    public void setShowPorgress(boolean showPorgress) {
        this.showPorgress = showPorgress;
    }
}

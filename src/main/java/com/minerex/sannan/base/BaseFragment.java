/*
 * Base class for the app's fragments. It binds views through xUtils injection and logs in again on
 * each resume, using the phone and password kept in the "shannan_setting" preferences. It also
 * offers helpers for navigation, toasts, a loading overlay and a confirm dialog. onCreate must run
 * before onResume, because it builds the LoginDto, LoginApi and HttpManager that the resume login
 * reuses. Replies come back through onNext and onError, which hide the overlay; on success onNext
 * stores the token in Constants.Authorization and the entity JSON under "userInfo", which isLogin
 * reads. Subclasses supply lazyLoad, called whenever the fragment becomes visible.
 */
package com.minerex.sannan.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.minerex.sannan.api.LoginApi;
import com.minerex.sannan.entity.LoginDto;
import com.minerex.sannan.entity.LoginEntity;
import com.minerex.sannan.utils.AESUtils;
import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.JsonBinder;
import com.minerex.sannan.utils.NetworkUtil;
import com.minerex.sannan.utils.SPUtils;
import com.minerex.sannan.utils.network.http.HttpManager;
import com.minerex.sannan.utils.network.listener.HttpOnNextListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.xutils.x;

public abstract class BaseFragment extends Fragment implements HttpOnNextListener {
    public static final String KEY = "key";
    /**
     * Login request built once in onCreate; its method name is what onNext compares against to
     * pick out login replies.
     */
    private LoginApi api;
    protected Context context;
    private LoginDto dto;
    private LoginEntity entity;
    private HttpManager httpManager;
    protected boolean isPrepared;
    protected boolean isVisible;
    private SVProgressHUD loadingUtil;
    private String phone;
    private String pwd;
    private LoginEntity userInfo;
    /**
     * Set by onCreateView so that onViewCreated does not bind the views a second time after xUtils
     * has already inflated and injected the layout.
     */
    private boolean injected = false;
    protected boolean isFirstLoad = true;
    protected boolean isRefresh = false;

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A subclass that overrides onCreateView and inflates its own view leaves injected false,
        // so the views are bound here against getView() instead.
        if (!injected) {
            x.view().inject(this, getView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.dto = new LoginDto();
        this.api = new LoginApi();
        // The cast requires the host activity to be an RxAppCompatActivity; any other host makes
        // onCreate throw ClassCastException.
        this.httpManager = new HttpManager(this, (RxAppCompatActivity) getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Log in again in the background with the stored credentials
        SPUtils.getInstance(getActivity(), "shannan_setting");
        this.phone = (String) SPUtils.get("phone", "");
        SPUtils.getInstance(getActivity(), "shannan_setting");
        this.pwd = (String) SPUtils.get("pwd", "");
        // Both values must be non-empty; if either is missing no request is sent, and whatever
        // token Constants.Authorization already holds stays in place.
        if (!TextUtils.isEmpty(this.phone) && !TextUtils.isEmpty(this.pwd)) {
            // The phone is encrypted with the key the password is stored encrypted with, and the
            // single dto instance is reused on every resume.
            this.dto.setUsername(AESUtils.encrypt(this.phone, "YOUR_AES_KEY_16B"));
            this.dto.setPassword(this.pwd);
            this.api.setDto(this.dto);
            // The reply arrives asynchronously in onNext or onError below, not before this method
            // returns.
            this.httpManager.doHttpDeal(this.api);
        }
    }

    @Override
    public void onNext(String strResult, String msg, String method, int code) {
        // The overlay is hidden for every reply, including replies to other requests and empty
        // results that return early below.
        hideLoadingUtil();
        // Subclass requests report through the same listener, so only replies whose method matches
        // the login api are handled here, and an empty result is ignored.
        if (TextUtils.isEmpty(strResult) || !method.equals(this.api.getMothed())) {
            return;
        }
        this.entity = JsonBinder.paseJsonToObj(strResult, LoginEntity.class);
        // 200 means success: the token becomes the Authorization value for later requests and the
        // whole entity is saved so isLogin returns true; any other code shows the server's msg as
        // a toast.
        if (this.entity.code == 200) {
            Constants.Authorization = this.entity.data.access_token;
            SPUtils.getInstance(getActivity(), "shannan_setting");
            SPUtils.put("userInfo", JsonBinder.toJson(this.entity));
            return;
        }
        showToast(this.entity.msg);
    }

    @Override
    public void onError(Throwable e, String method) {
        hideLoadingUtil();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // lazyLoad runs on every change to visible, not only the first one, and before the
        // superclass records the hint.
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reads the "userInfo" JSON saved by onNext, caches the parsed entity in the userInfo field
     * and reports whether parsing produced an object.
     */
    public boolean isLogin() {
        SPUtils.getInstance(getActivity(), "shannan_setting");
        this.userInfo = JsonBinder.paseJsonToObj((String) SPUtils.get("userInfo", ""), LoginEntity.class);
        return this.userInfo != null;
    }

    public boolean isWorkLogin() {
        SPUtils.getInstance(getActivity(), "shannan_setting");
        // Only checks that some "workEntity" string is stored; its content is not parsed.
        return !TextUtils.isEmpty((String) SPUtils.get("workEntity", ""));
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        // Keeps isVisible in step when the fragment is shown or hidden by a transaction rather
        // than a pager; lazyLoad is not called on this path.
        this.isVisible = !isHidden;
        super.onHiddenChanged(isHidden);
    }

    public void startActivity(Activity mActivity, Class<?> aClass) {
        // Uses the given activity as the Intent's Context instead of the context stored in
        // onCreate.
        startActivity(new Intent(mActivity, aClass));
    }

    public void startActivity(Class<?> aClass, Bundle bundle) {
        Intent intent = new Intent(this.context, aClass);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivity(Class<?> aClass) {
        startActivity(new Intent(this.context, aClass));
    }

    public void startActivity(Class<?> aClass, int extra) {
        Intent intent = new Intent(this.context, aClass);
        // Single int or String extras are always put under "extra_key", so the started activity
        // has to read that key.
        intent.putExtra("extra_key", extra);
        startActivity(intent);
    }

    public void startActivity(Class<?> aClass, String extra) {
        Intent intent = new Intent(this.context, aClass);
        intent.putExtra("extra_key", extra);
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> aClass, int requestCode, int extra) {
        Intent intent = new Intent(this.context, aClass);
        intent.putExtra("extra_key", extra);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Class<?> aClass, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this.context, aClass);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Class<?> aClass, int requestCode) {
        Intent intent = new Intent(this.context, aClass);
        startActivityForResult(intent, requestCode);
    }

    public void initialize() {
    }

    public boolean isNetwork() {
        return NetworkUtil.isConn(this.context);
    }

    public void showToast(String showString) {
        // A null activity means the fragment is detached; the toast is then skipped, even though
        // the stored context still refers to the old activity.
        if (getActivity() != null) {
            Toast.makeText(this.context, showString, Toast.LENGTH_SHORT).show();
        }
    }

    private void initializeLoadingUtil() {
        // Created lazily and at most once per fragment, bound to the activity at first use.
        if (this.loadingUtil == null) {
            this.loadingUtil = new SVProgressHUD(getActivity());
        }
    }

    public void showLoadingUtil(String status) {
        initializeLoadingUtil();
        // A null status falls back to the built-in default text.
        if (status != null) {
            this.loadingUtil.showWithStatus(status, SVProgressHUD.SVProgressHUDMaskType.Black);
        } else {
            this.loadingUtil.showWithStatus("加载中", SVProgressHUD.SVProgressHUDMaskType.Black);
        }
    }

    public void showLoadingUtil() {
        showLoadingUtil(null);
    }

    public void hideLoadingUtil() {
        // Creating the overlay here lets hide be called before any show without a null check.
        initializeLoadingUtil();
        this.loadingUtil.dismissImmediately();
    }

    public void getDatas() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * listener must be non-null, because both button handlers call it without a check.
     */
    public void showDialog(String message, final OnDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onSure();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
        builder.show();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A null or empty param returns the fallback defaultValue.
     */
    public String getDefaultString(String param, String defaultValue) {
        return TextUtils.isEmpty(param) ? defaultValue : param;
    }

    public String getUnNullString(String str) {
        // Null and empty input both become the empty string; any other value is returned
        // unchanged.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * onSure is called for the positive button and onCancel for the negative one; closing the
     * dialog any other way calls neither.
     */
    public interface OnDialogListener {
        void onCancel();

        void onSure();
    }
}

/*
 * Base class for one request. A subclass builds the Retrofit call in getObservable and names
 * itself with initSet; HttpManager and its subscriber read the name and the progress setting from
 * here.
 */
package com.minerex.sannan.utils.network.Api;

import com.minerex.sannan.utils.Constants;
import com.minerex.sannan.utils.network.http.HttpService;

import rx.Observable;

/**
 * 请求的基础设置: 方法名, 进度框, 分页, 图片地址前缀
 */
public abstract class ApiBean {

    /**
     * The name that listeners compare with the methodName passed to onNext.
     */
    private String mothed;

    private boolean showProgress = true;

    /**
     * Starts false, and no method here changes it.
     */
    private boolean cancel = false;

    /**
     * Paging starts at page 1 with the app-wide page size.
     */
    private int currentPage = 1;

    private int pageSize = Constants.PageSize;

    // 相对路径图片的前缀, 取创建时的后台地址
    public String basePhotoUrl = Constants.URLHEAD2;

    /**
     * Given the Retrofit service, returns the call to make; HttpManager adds threading and
     * lifecycle.
     */
    public abstract Observable getObservable(HttpService apiService);

    public void initSet(String mothed) {
        this.mothed = mothed;
    }

    public String getMothed() {
        return mothed;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isCancel() {
        return cancel;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getBasePhotoUrl() {
        return basePhotoUrl;
    }
}

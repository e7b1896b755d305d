/*
 * Carries one service id and its 1-based position; MyAdapter.save builds one per service, in list
 * order.
 */
package com.minerex.sannan.entity;

/**
 * 我的服务中的一项: 服务应用 id 和排序.
 */
public class AppEditDto {

    private int appId;
    private int sort;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

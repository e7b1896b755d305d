// Stand-in for adlibrary (com.uuch.adlibrary.bean.AdInfo): one ad.
package com.uuch.adlibrary.bean;

public class AdInfo {
    private String adId;
    private String activityImg;

    /**
     * Nothing sets adId here, so getAdId gives null.
     */
    public String getAdId() {
        return adId;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }
}

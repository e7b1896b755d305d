/*
 * Carries the registration face check: userName, certNo, the effDate and expDate pair,
 * pictureControlsVersion and the picture itself. Every field is a String passed through unchanged.
 * Date formats and picture size are whatever the caller supplies, since nothing here validates or
 * converts them.
 */
package com.minerex.sannan.entity;

/**
 * 政务网注册: 人脸认证, pictureFile 为 Base64 的 JPEG.
 */
public class WorkFaceConfimDto {

    private String userName;
    private String certNo;
    /**
     * Both dates are free text, and the bean imposes no order between effDate and expDate.
     */
    private String effDate;
    private String expDate;
    private String pictureControlsVersion;
    private String pictureFile;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getEffDate() {
        return effDate;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public String getPictureControlsVersion() {
        return pictureControlsVersion;
    }

    public void setPictureControlsVersion(String pictureControlsVersion) {
        this.pictureControlsVersion = pictureControlsVersion;
    }

    public String getPictureFile() {
        return pictureFile;
    }

    public void setPictureFile(String pictureFile) {
        this.pictureFile = pictureFile;
    }
}

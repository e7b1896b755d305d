/*
 * Groups the person's name, certificate number, loginUserName and a face picture for the face
 * check on first login. The bean does no validation or conversion, so every field stays null until
 * set and is passed on exactly as given.
 */
package com.minerex.sannan.entity;

/**
 * 政务网首次登录的人脸认证, pictureFile 为 Base64 的 JPEG.
 */
public class FirstLoginFaceDto {

    private String userName;
    private String certNo;
    private String loginUserName;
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

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getPictureFile() {
        return pictureFile;
    }

    public void setPictureFile(String pictureFile) {
        this.pictureFile = pictureFile;
    }
}

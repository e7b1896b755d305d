/*
 * Carries login request values in five private String fields, each reached only through its getter
 * and setter. No setter checks or trims its input, so a null or empty value is stored and returned
 * as given.
 */
package com.minerex.sannan.entity;

/**
 * 登录请求对象.
 */

public class WorkLoginDto {

    private String loginUserName;
    /**
     * Held as given in the object; the getter returns it unchanged.
     */
    private String loginPword;
    private String apkVersion;
    private String deviceName;
    private String isAgent;

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getLoginPword() {
        return loginPword;
    }

    public void setLoginPword(String loginPword) {
        this.loginPword = loginPword;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }
}

/*
 * Carries registration values in seven private String fields. Each is reached through a getter and
 * setter that store and return it unchanged, with no null or format check.
 */
package com.minerex.sannan.entity;

/**
 * Silences the inspection that suggests narrower access, so the public accessors stay as they are;
 * it has no effect at run time.
 */
@SuppressWarnings("WeakerAccess")
public class WorkRegisterDto {

    private String lxrName;
    private String lxrCardno;
    private String phone;
    private String validateCode2;
    private String psd; //密码
    /**
     * currentTime is a String, so whatever sets it chooses the format. Nothing here parses or
     * checks it.
     */
    private String currentTime;
    private String user_source;//注册来源

    public String getLxrName() {
        return lxrName;
    }

    public void setLxrName(String lxrName) {
        this.lxrName = lxrName;
    }

    public String getLxrCardno() {
        return lxrCardno;
    }

    public void setLxrCardno(String lxrCardno) {
        this.lxrCardno = lxrCardno;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getValidateCode2() {
        return validateCode2;
    }

    public void setValidateCode2(String validateCode2) {
        this.validateCode2 = validateCode2;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getUser_source() {
        return user_source;
    }

    public void setUser_source(String user_source) {
        this.user_source = user_source;
    }
}

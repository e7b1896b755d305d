/*
 * Carries lxrName, lxrCardno, a phone number and the SMS code sent to that phone for the check
 * made before registration. It is a plain bean: fields stay null until set, and nothing here
 * checks their format or consistency.
 */
package com.minerex.sannan.entity;

/**
 * 政务网注册: 注册前校验联系人和短信验证码.
 */
public class WorkBeforDto {

    private String lxrName;
    private String lxrCardno;
    private String phone;
    private String phoneCode;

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

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}

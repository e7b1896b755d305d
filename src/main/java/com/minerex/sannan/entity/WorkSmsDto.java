/*
 * Holds a phone number and a code as a plain mutable bean, with no logic of its own.
 */
package com.minerex.sannan.entity;

/**
 * 政务网注册: 凭图形验证码发送短信验证码.
 */
public class WorkSmsDto {

    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    /**
     * Stores the value as given, null or empty included, with no check or trimming.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

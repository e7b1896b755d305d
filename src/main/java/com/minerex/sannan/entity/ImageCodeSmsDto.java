/*
 * Carries only the phone number for which a picture verification code is requested.
 */
package com.minerex.sannan.entity;

/**
 * 政务网注册: 获取图形验证码.
 */
public class ImageCodeSmsDto {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

/*
 * Carries only the phone number that is checked before registration goes on.
 */
package com.minerex.sannan.entity;

/**
 * 政务网注册: 检查手机号.
 */
public class WorkCheckPhoneDto {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

/*
 * Holds the username and SMS verification code for a code login request; plain fields with no
 * checks.
 */
package com.minerex.sannan.entity;

/**
 * 短信验证码登录请求对象.
 */
public class AppSmsLoginDto {

    private String username;
    private String code;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

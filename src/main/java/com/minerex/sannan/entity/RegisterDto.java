/*
 * Carries the username, SMS code and password for a registration request. There are no checks, so
 * any field never set stays null.
 */
package com.minerex.sannan.entity;

/**
 * 短信验证码注册请求对象.
 */
public class RegisterDto {

    private String username;
    private String code;
    private String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

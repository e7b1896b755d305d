/*
 * Carries the login username and password; values are stored exactly as set, and the bean performs
 * no encryption itself.
 */
package com.minerex.sannan.entity;

/**
 * 登录请求对象, 账号和密码为 AES 密文.
 */
public class LoginDto {

    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Carries the user id and the new nickname; id is a primitive int, so it defaults to 0 if never
 * set.
 */
package com.minerex.sannan.entity;

/**
 * 用户资料修改.
 */
public class UserEditDto {

    private int id;
    private String nickName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}

package com.minerex.sannan.entity;

/**
 * 实名认证返回的数据
 */
public class WorkLoginEntity {

    public String state;
    public String result;
    public String cardNo;
    public String name;
}

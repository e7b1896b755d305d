/*
 * Holds a code and a result, both Strings, so code is compared as text.
 */
package com.minerex.sannan.entity;

//检查手机号是否注册
public class WorkCheckPhoneEntity {

    public String code;
    public String result;
}

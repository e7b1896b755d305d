/*
 * The outer code is an int, while data.code is a String held next to a phone string.
 */
package com.minerex.sannan.entity;

public class SmsCodeEntity {

    public int code;
    public boolean error;
    public String msg;
    public boolean success;
    public DataDTO data;

    public static class DataDTO {

        public String code;
        public String phone;
    }
}

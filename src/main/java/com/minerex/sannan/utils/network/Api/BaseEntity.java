/*
 * Plain holder for a response's code, data, message, success flag and total.
 */
package com.minerex.sannan.utils.network.Api;

public class BaseEntity {

    /** Code返回 */
    public int code;

    public Object data;

    public String message;

    public boolean success;

    public int total;
}

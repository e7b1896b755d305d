/*
 * Holds a parsed response's code and msg, with data and rows as strings.
 */
package com.minerex.sannan.utils.network.Api;

public class BaseResultEntity {

    /** Code返回 */
    public int code;

    public String msg;

    public String data;

    public String rows;
}

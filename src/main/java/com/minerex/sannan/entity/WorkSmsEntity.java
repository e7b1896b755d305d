/*
 * Plain holder of two public string fields, result and code.
 */
package com.minerex.sannan.entity;

public class WorkSmsEntity {

    public String result;
    public String code;
}

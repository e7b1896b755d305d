/*
 * Holds four strings, state, result, validateCode2 and lxrName, each null until set.
 */
package com.minerex.sannan.entity;

public class WorkBeforeEntity {

    public String state;
    public String result;
    public String validateCode2;
    public String lxrName;
}

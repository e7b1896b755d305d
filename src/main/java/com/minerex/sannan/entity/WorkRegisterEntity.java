/*
 * Plain holder of three public string fields: result, code and state.
 */
package com.minerex.sannan.entity;

public class WorkRegisterEntity{

    public String result;
    public String code;
    public String state;
}

/*
 * Holds only an int code and a msg string; code reads 0 when unset.
 */
package com.minerex.sannan.entity;

public class RegisterEntity {

    public int code;
    public String msg;

}

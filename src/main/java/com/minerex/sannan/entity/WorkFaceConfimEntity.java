/*
 * Holds a result and a msg, both Strings that read null when unset.
 */
package com.minerex.sannan.entity;

/**
 * 获取人脸认证结果返回值
 */
public class WorkFaceConfimEntity {

    public String result;
    public String msg;
}

/*
 * Holds one app entry with names, icon, audit and sort fields. Its int fields read 0 and its
 * String fields null when unset, and ParamsDTO carries no fields.
 */
package com.minerex.sannan.entity;

public class HomeTopEntity {

    public int id;
    public int appType;
    public String zhName;
    public String tlName;
    public String icon;
    public String appStatic;
    public ParamsDTO params;
    public int auditState;
    public int topSort;
    public String createTime;
    public String createBy;
    public String updateTime;
    public int auditSwitch;
    public int delFlag;

    public static class ParamsDTO {
    }
}

/*
 * List row mapped from JSON: title and content with department, type, mode, push and state fields;
 * params has no fields, so its contents are dropped when parsed.
 */
package com.minerex.sannan.entity;

public class CenterListEntity {
    public String content;
    public String createBy;
    public String createTime;
    public int delFlag;
    public String deptCode;
    public String deptName;
    public int id;
    public int mode;
    public ParamsDTO params;
    public String pushTime;
    public String pushUser;
    public int state;
    public String title;
    public int typeId;
    public String typeName;
    public String updateTime;

    public static class ParamsDTO {
    }
}

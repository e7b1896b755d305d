/*
 * JSON-mapped list item with title, content, a type id and type name, mode, department and push
 * fields; params has no fields, so its contents are discarded when parsed.
 */
package com.minerex.sannan.entity;

public class ConvenienceEntity {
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
    public String updateBy;
    public String updateTime;

    public static class ParamsDTO {
    }
}

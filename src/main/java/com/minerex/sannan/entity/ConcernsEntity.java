/*
 * JSON-mapped item with title, content, source, release time, department, push and state fields;
 * params has no fields, so its contents are dropped.
 */
package com.minerex.sannan.entity;

public class ConcernsEntity {
    public String content;
    public String createBy;
    public String createTime;
    public int delFlag;
    public String deptCode;
    public String deptName;
    public int id;
    public ParamsDTO params;
    public int push;
    public String pushUser;
    public String releaseTime;
    public String source;
    public int state;
    public String title;
    public String updateTime;

    public static class ParamsDTO {
    }
}

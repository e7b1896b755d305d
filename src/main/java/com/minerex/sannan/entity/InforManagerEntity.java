/*
 * Holds one record with department code and name, a name and a tibetanName. state, upState and
 * delFlag are ints that read 0 when unset.
 */
package com.minerex.sannan.entity;

//消息数据
public class InforManagerEntity {
    public int id;
    public String deptCode;
    public String deptName;
    public String name;
    public String tibetanName;
    public String sortNum;
    public int state;
    public int upState;
    public int delFlag;
    public String createTime;
    public String createBy;
    public ParamsDTO params;

    public static class ParamsDTO {
    }
}

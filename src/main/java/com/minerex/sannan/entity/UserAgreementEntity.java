/*
 * Holds one agreement text with title, content, publisher and edition. createBy, createTime,
 * updateBy, remark and searchValue are typed Object and need a type check before use.
 */
package com.minerex.sannan.entity;

public class UserAgreementEntity {

    public int id;
    public String title;
    public String content;
    public String publisher;
    public String releaseTime;
    public Object createBy;
    public Object createTime;
    public Object updateBy;
    public String updateTime;
    public Object remark;
    public String delFlag;
    public ParamsDTO params;
    public Object searchValue;
    public String publish;
    public String edition;

    public static class ParamsDTO {
    }
}

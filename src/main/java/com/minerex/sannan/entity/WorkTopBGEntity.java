/*
 * Plain holder of an item's id, texts, cover, order number, link and flag, plus an empty nested
 * ParamsDTO type.
 */
package com.minerex.sannan.entity;

public class WorkTopBGEntity {

    public int id;
    public String createBy;
    public String updateTime;
    public String type;
    public String title;
    public String category;
    public String cover;
    public String createTime;
    public int orderNum;
    public ParamsDTO params;
    public String link;
    public String delFlag;

    public static class ParamsDTO {
    }
}

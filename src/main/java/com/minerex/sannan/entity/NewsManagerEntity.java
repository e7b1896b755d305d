/*
 * Holds one news item with Chinese and Tibetan titles and contents, plus source, author, state and
 * image URL. Apart from newsManagementId and params, every field is a String that reads null when
 * unset.
 */
package com.minerex.sannan.entity;

public class NewsManagerEntity {

    public int newsManagementId;
    public String nesReleaseTime;
    public String newsChineseTitle;
    public String newsTibetanTitle;
    public String newsChineseContent;
    public String newsTibetanContent;
    public String newsSource;
    public String newsAuthor;
    public String newsState;
    public String newsImgUrl;
    public String createTime;
    public String updateTime;
    public String delFlag;
    public ParamsDTO params;

    public static class ParamsDTO {
    }
}

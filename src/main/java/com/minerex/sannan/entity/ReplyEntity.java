package com.minerex.sannan.entity;

//评论界面数据
public class ReplyEntity {

    public String userName;//用户名
    public String replyUserName;//回复的用户名
    public String replyContent;//评论内容
    public String cType;//类型
    public String title;//标题
    /**
     * rId and cId are ints and read 0 when unset.
     */
    public int rId;
    public int cId;
}

/*
 * Holds one message set through its constructor. localImg is an int rather than a URL, and the
 * public fields can still be changed afterwards.
 */
package com.minerex.sannan.entity;

//消息数据
public class MessageEntity {

    public String type;//类型
    public String time;//时间
    public String title;//标题
    public String message;//信息
    public int localImg;//图片数据


    public MessageEntity(String type, String time, String title, String message, int localImg) {
        this.type = type;
        this.time = time;
        this.title = title;
        this.message = message;
        this.localImg = localImg;
    }
}

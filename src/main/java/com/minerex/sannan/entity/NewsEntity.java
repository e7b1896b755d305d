/*
 * The constructor sets title, time and localImg but not img, so the String img stays null until
 * something assigns it.
 */
package com.minerex.sannan.entity;

//咨询数据
public class NewsEntity {
    public String title;//标题
    public String time;//时间
    public int localImg;//图片数据

    public String img;

    public NewsEntity(String title, String time, int localImg) {
        this.title = title;
        this.time = time;
        this.localImg = localImg;
    }
}

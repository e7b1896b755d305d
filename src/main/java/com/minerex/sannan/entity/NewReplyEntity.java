/*
 * Holds a zw and hw string pair with an int img, all three set by the one constructor.
 */
package com.minerex.sannan.entity;

//咨询评论界面数据
public class NewReplyEntity {

    public String zw;//中文
    public String hw;//藏文
    public int img;//图片

    public NewReplyEntity(String zw, String hw, int img) {
        this.zw = zw;
        this.hw = hw;
        this.img = img;
    }
}

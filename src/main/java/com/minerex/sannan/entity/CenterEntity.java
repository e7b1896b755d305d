/*
 * Menu entry with the cnName and tlName labels, a show flag and a local image resource id, all set
 * through the constructor.
 */
package com.minerex.sannan.entity;

public class CenterEntity {
    public String cnName;
    public boolean isShow;
    public int img;
    public String tlName;

    public CenterEntity(String cnName, String tlName, boolean isShow, int img) {
        this.cnName = cnName;
        this.tlName = tlName;
        this.isShow = isShow;
        this.img = img;
    }
}

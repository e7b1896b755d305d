/*
 * Card item built from a title, a Chinese title and a local drawable id; img stays null unless it
 * is assigned after construction.
 */
package com.minerex.sannan.entity;

public class CardEntity {
    public String CHNTitle;
    public String img;
    public int localImg;
    public String title;

    public CardEntity(String title, String CHNTitle, int localImg) {
        this.title = title;
        this.CHNTitle = CHNTitle;
        this.localImg = localImg;
    }
}

/*
 * Holds a state string and an imageData string. Nothing here decodes or checks imageData.
 */
package com.minerex.sannan.entity;

public class ImageCodeSmsEntity {

    public String state;
    public String imageData;
}

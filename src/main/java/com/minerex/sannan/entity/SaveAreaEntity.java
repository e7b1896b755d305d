/*
 * Keeps the id, pid, name and open fields of a GovGetOidEntity node, without isCheck or children.
 */
package com.minerex.sannan.entity;

//市地县乡村选定的数据
public class SaveAreaEntity {

    public String id;
    public String pid;
    public String name;
    public boolean open;

}

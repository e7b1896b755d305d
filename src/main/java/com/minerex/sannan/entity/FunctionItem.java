package com.minerex.sannan.entity;

/**
 * 服务图块：中文名、藏文名和本地背景图
 */
public class FunctionItem {
    public String name;
    public String zwName;
    /**
     * drawable 资源 id
     */
    public int localIcon;
}

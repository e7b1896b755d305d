/*
 * Holds six int counters, paired by the prefixes ts, jy and zx, each 0 until set.
 */
package com.minerex.sannan.entity;

public class ReplyNumEntity {

    public int tsNum;
    public int jyNum;
    public int zxNum;
    public int tsReplyNum;
    public int jyReplyNum;
    public int zxReplyNum;
}

/*
 * Wraps a single msg string and nothing else; msg is null until assigned.
 */
package com.minerex.sannan.entity;

public class JsonEntity {

    public String msg;

}

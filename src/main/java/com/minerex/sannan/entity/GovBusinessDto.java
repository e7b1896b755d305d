/*
 * Payload carrying a single district oid string.
 */
package com.minerex.sannan.entity;

public class GovBusinessDto {
    public String districtOid;
}

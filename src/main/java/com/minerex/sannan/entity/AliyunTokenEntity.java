/*
 * Holds the result of a token request: code and msg, request ids, the vendor name and carrier
 * failure data kept as a raw string.
 */
package com.minerex.sannan.entity;

public class AliyunTokenEntity {
    public String carrierFailedResultData;
    public String code;
    public String msg;
    public int requestCode;
    public String requestId;
    public String vendorName;
}

/*
 * Holds one user profile. Here appStatus and delFlag are ints, while LoginEntity's user info has
 * them as Strings, so the two cannot be copied field by field without conversion. govStatus and
 * govIsStatus are typed Object.
 */
package com.minerex.sannan.entity;

public class UserInfoEntity {


    public int id;
    public String nickName;
    public String name;
    public String chineseName;
    public String cardNumber;
    public String department;
    public String mobile;
    public int shielding;
    public String tar;
    public String registrationTime;
    public int appStatus;
    public int appType;
    public int useStatus;
    public String createTime;
    public String updateTime;
    public int delFlag;
    public String companyCertification;
    public Object govStatus;
    public Object govIsStatus;
    public int isRealName;
    public ParamsDTO params;

    public static class ParamsDTO {
    }

}

/*
 * Models a login response: code, error, msg and success at the top, plus a data block with
 * access_token, expires_in, userType and a nested user profile. data and userInfo both start null,
 * so a reader must check each one before going deeper.
 */
package com.minerex.sannan.entity;

public class LoginEntity {

    public int code;
    /**
     * error and success are separate booleans with no rule tying them together; both read false
     * when unset.
     */
    public boolean error;
    public String msg;
    public boolean success;
    public DataDTO data;

    public static class DataDTO {

        public String access_token;
        public int expires_in;
        public int userType;
        public UserInfoDTO userInfo;

        public static class UserInfoDTO {

            public int id;
            public String nickName;
            public String appUsername;
            public String appPassword;
            public String chineseName;
            public String cardNumber;
            public String job;
            public String department;
            public String mobile;
            public String address;
            public int shielding;
            public String tar;
            public String registrationTime;
            public String appStatus;
            public int appType;
            public int isRealName;
            public String uniformSocialCoding;
            public String name;
            public String enterpriseName;
            public String enterpriseType;
            public String county;
            public String isLegal;
            public String createBy;
            public String createTime;
            public String updateBy;
            public String updateTime;
            public String remark;
            public String delFlag;
            /**
             * Typed Object, so govStatus may hold any value and needs a type check before use.
             */
            public Object govStatus;
            public String searchValue;
            public ParamsDTO params;
            public String tibetanName;
            public int useStatus;

            public static class ParamsDTO {
            }
        }
    }


}

/*
 * Session returned by an SMS login: an access token with expires_in, the user type and a reduced
 * user record; params has no fields, so its contents are discarded.
 */
package com.minerex.sannan.entity;

public class AppSmsLoginEntity {
    public String access_token;
    public int expires_in;
    public UserInfoDTO userInfo;
    public int userType;

    public static class UserInfoDTO {
        public String appPassword;
        public String appStatus;
        public int appType;
        public int id;
        public int isRealName;
        public String mobile;
        public ParamsDTO params;
        public int useStatus;

        public static class ParamsDTO {
        }
    }
}

/*
 * Gson-mapped response of a one-tap mobile login. The top level carries an int code, msg and
 * success flags, and data holds two parts: the Aliyun number-verification reply (its body and HTTP
 * headers) and the app user session. Gson matches fields by name, so renaming a field breaks its
 * mapping unless @SerializedName is added.
 */
package com.minerex.sannan.entity;

import com.google.gson.annotations.SerializedName;

public class AliyunLoginEntity {
    public int code;
    /**
     * Nests the verification service's reply under aliyun and the logged-in session under user.
     */
    public DataDTO data;
    public boolean error;
    public String msg;
    public boolean success;

    public static class DataDTO {
        public AliyunDTO aliyun;
        public UserDTO user;

        public static class AliyunDTO {
            public BodyDTO body;
            public HeadersDTO headers;

            public static class BodyDTO {
                /**
                 * A string status from the verification service, separate from the top-level int
                 * code.
                 */
                public String code;
                public GetMobileResultDTODTO getMobileResultDTO;
                public String message;
                public String requestId;

                public static class GetMobileResultDTODTO {
                    /**
                     * The phone number that the verification service resolved.
                     */
                    public String mobile;
                }
            }

            public static class HeadersDTO {
                /**
                 * Hyphenated header keys are not valid Java identifiers, so each is mapped onto a
                 * flattened field name through SerializedName.
                 */
                @SerializedName("access-control-allow-origin")
                public String accesscontrolalloworigin;
                @SerializedName("access-control-expose-headers")
                public String accesscontrolexposeheaders;
                public String connection;
                @SerializedName("content-length")
                public String contentlength;
                @SerializedName("content-type")
                public String contenttype;
                public String date;
                public String etag;
                @SerializedName("keep-alive")
                public String keepalive;
                @SerializedName("x-acs-request-id")
                public String xacsrequestid;
                @SerializedName("x-acs-trace-id")
                public String xacstraceid;
            }
        }

        public static class UserDTO {
            public String access_token;
            public int expires_in;
            public UserInfoDTO userInfo;
            public int userType;

            public static class UserInfoDTO {
                public String address;
                public String appPassword;
                public String appStatus;
                public int appType;
                public String appUsername;
                public String cardNumber;
                public String chineseName;
                public String county;
                public String createBy;
                public String createTime;
                public String delFlag;
                public String department;
                public String enterpriseName;
                public String enterpriseType;
                /**
                 * Typed as Object so Gson accepts whatever JSON type arrives here, including null,
                 * a string, a number or an object.
                 */
                public Object govStatus;
                public int id;
                public String isLegal;
                public int isRealName;
                public String job;
                public String mobile;
                public String name;
                public String nickName;
                public ParamsDTO params;
                public String registrationTime;
                public String remark;
                public String searchValue;
                public int shielding;
                public String tar;
                public String tibetanName;
                public String uniformSocialCoding;
                public String updateBy;
                public String updateTime;
                public int useStatus;
                public String version;

                /**
                 * Has no fields, so any keys under params are dropped during parsing.
                 */
                public static class ParamsDTO {
                }
            }
        }
    }
}

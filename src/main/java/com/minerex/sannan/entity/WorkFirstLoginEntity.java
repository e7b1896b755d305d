/*
 * Holds a first-login response: state, token, userId, userOid, idCard, a usersGuidUrl and a result
 * block with the full user record. Every field in ResultDTO is a String, including flags and dates
 * such as loginFirst, userStatus, modifyDate, effDate and expDate. Any check on them therefore
 * compares text, and any date use needs parsing first.
 */
package com.minerex.sannan.entity;

public class WorkFirstLoginEntity {


    public String usersGuidUrl;
    public String userId;
    public String userOid;
    /**
     * Null until set. All of ResultDTO's fields sit one level down, so a reader must check result
     * before reaching them.
     */
    public ResultDTO result;
    public String state;
    public String token;
    public String idCard;

    /**
     * Holds user, company, legal-person, lxr and verification fields in one flat class, with no
     * nesting or grouping between them.
     */
    public static class ResultDTO {

        public String oid;
        public String realLevel;
        public String userLogin;
        public String userQuesA;
        public String userQuesAnswA;
        public String userType;
        public String userQuesB;
        public String userQuesAnswB;
        public String loginFirst;
        public String isManeger;
        public String tel;
        public String userStatus;
        public String modifyDate;
        public String realNameAuditStatus;
        public String scanningAttaId;
        public String identityUserId;
        public String windowHandleStatus;
        public String accreditMenu;
        public String loginStatus;
        public String address;
        public String nickName;
        public String companyName;
        public String idVerifyStatus;
        public String companyCardno;
        public String companyCertType;
        public String companyNetUserId;
        public String legalPeopleName;
        public String legalPeopleNation;
        public String legalPeopleSex;
        public String legalPeopleCardno;
        public String bankNo;
        public String userImg;
        public String caCertNo;
        public String effDate;
        public String expDate;
        public String lxrName;
        public String lxrSex;
        public String lxrEmail;
        public String lxrCardno;
        public String lxrPhone;
        public String certTypeName;
        public String idcardPicAttaId;
        public String handPicAttaId;
        public String gjCountry;
        public String tmCardNo;
        public String lxrNation;
        public String bussinessScope;
        public String firstLoginIsCheckFace;
        public String developerFlag;
        public String developerApplyReason;
        public String developerAuditOpinion;
        public String developerAuditStatus;
        public String isDelete;
        public String workUnit;


    }
}
